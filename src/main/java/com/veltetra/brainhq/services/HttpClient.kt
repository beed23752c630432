/*
 * Holds one shared OkHttpClient built with a UAInterceptor that carries a user-agent string made
 * from the app version, Android build fields and an optional suffix saved in Prefs. The client is
 * built when the object is first accessed and again on reset. Because the string is read only at
 * build time, reset is how a changed Prefs suffix takes effect. It also asks Google Play services
 * to install or update the security provider.
 */
package com.veltetra.brainhq.services

import android.content.Context
import android.os.Build

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs

import okhttp3.OkHttpClient

object HttpClient {

    // requires initialization of the the app, for Prefs to be available so we can
    // retrieve the UA string from a prior session.


    private const val TAG = "bhq:HttpClient"

    const val OK = 0

    private var Instance: OkHttpClient? = null

    fun getInstance(): OkHttpClient? {
        return Instance
    }

    fun setInstance(client: OkHttpClient?) {
        Instance = client
    }

    init {
        Logs.c(
            TAG,
            "** DANGER ** Someone is trying to instantiate the HttpClient instead of just using the singleton"
        )
        Instance = createClient()
    }

    private fun createClient(): OkHttpClient? {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(UAInterceptor(getUA()))
        return builder.build()
    }

    /**
     * Prefs key whose stored value is appended to the user-agent.
     */
    const val UA = "umbrella_aardvark"

    fun reset() {
        Instance = null // clobber
        Instance = createClient()
    }

    /**
     * A stored value x gives android-app/version/release/sdk/codename/manufacturer/device/model/x;
     * with nothing stored, the suffix and its slash are left off.
     */
    fun getUA(): String {
        val UA = Prefs.get(UA, "")
        val androidUA = "android-app/" + BrainHQApp.getVersion() + "/" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + "/" + Build.VERSION.CODENAME + "/" + Build.MANUFACTURER + "/" + Build.DEVICE + "/" + Build.MODEL
        return if (UA != "") "$androidUA/$UA" else androidUA
    }

    /**
     * Returns OK (0) when the provider is installed or current, -1 after showing a repair
     * notification, and -2 when Play services is unavailable; a null context throws
     * NullPointerException instead of returning a code.
     */
    fun maybeUpdateGMSProvider(context:Context?) : Int {
        try {
            ProviderInstaller.installIfNeeded(context!!)
        } catch (e: GooglePlayServicesRepairableException) {
            Logs.c(TAG, "Error GPSRepairable: " + e.message)
            val gApi = GoogleApiAvailability.getInstance()
            gApi.showErrorNotification(context!!,e.connectionStatusCode)
            return -1
        } catch (e: GooglePlayServicesNotAvailableException) {
            return -2
        }
        return OK
    }
}
