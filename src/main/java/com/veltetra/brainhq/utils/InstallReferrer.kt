/*
 * Reads the Play install referrer once, caches it in Prefs, and turns its key=value pairs into a
 * Bundle handed to U.maybeSaveUtm. maybeSaveReferrer is the entry point: it returns at once after
 * ignoreReferrer, reparses the cached string when one exists, and otherwise connects
 * asynchronously so that handleSuccess can fetch, cache and parse the value. saveUTM splits the
 * pairs, and sanitizeAndTransformUTM fills source and medium defaults from gclid and replaces
 * values that contain both "not" and "set".
 */
package com.veltetra.brainhq.utils

import android.os.Bundle
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.models.U

object InstallReferrer  {

    private const val TAG = "bhq:InstallReferrer"
    private const val REFERRER_PREF = "com.veltetra.brainhq.utils.referrer"
    /**
     * Set only by ignoreReferrer and never cleared here, so it must be set before
     * maybeSaveReferrer runs to have any effect.
     */
    private var bIgnore = false

    fun ignoreReferrer() {
        bIgnore = true
    }

    fun maybeSaveReferrer() {

        if (bIgnore) {
            Logs.c(TAG, "Ignoring Install referrer")
            return
        }

        // A cached referrer is parsed again on every call, so U.maybeSaveUtm receives it again
        // without a new service connection.
        if (Prefs.has(REFERRER_PREF)) {
            saveUTM(Prefs[REFERRER_PREF])
            return
        }

        val client = InstallReferrerClient.newBuilder(BrainHQApp.brainHQContext).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Any other response code does nothing, so nothing is cached and a later call
                // tries to connect again.
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        handleSuccess(client)
                        client.endConnection()
                    }
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }

    fun handleSuccess(client: InstallReferrerClient) {
        // A failure to read the details is logged and treated like a missing referrer, so nothing
        // is cached.
        val response: ReferrerDetails? = try {
            client.installReferrer
        } catch (e: Exception) {
            Logs.c(TAG, e.message.toString())
            null
        }

        if (response == null) {
            return
        }

        val referrer = response.installReferrer
        Logs.c(TAG, referrer)
        // Caching before parsing sends later calls down the Prefs branch.
        Prefs[REFERRER_PREF] = referrer
        saveUTM(referrer)
        Logs.c(TAG, "Install referrer saved: $referrer")

    }

    private fun saveUTM(referrer: String) {
        val params = HashMap<String, String>()
        // For "utm_source=x&foo&a=b=c", only utm_source=x is kept, because "foo" and "a=b=c" do
        // not split into exactly two parts. A repeated key keeps its last value.
        referrer.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach {
            // Trailing empty parts are dropped, so "k=" yields one part and is skipped.
            val kv = it.split("=".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
            kv.let { keyValue ->
                if( keyValue.size == 2 ) {
                    params[ keyValue[ 0 ] ] = keyValue[ 1 ]
                }
            }
        }
        U.maybeSaveUtm(sanitizeAndTransformUTM(params))
    }

    private fun sanitizeAndTransformUTM(map: HashMap<String, String>): Bundle {

        val b = Bundle()

        // populate base gclid
        if (map.containsKey("gclid")) {
            if (!map.containsKey("utm_source")) {
                map["utm_source"] = "google"
            }
            if (!map.containsKey("utm_medium")) {
                map["utm_medium"] = "cpc"
            }
            // utm_content is always replaced by the gclid, even when the referrer already set it.
            map["utm_content"] = map.getValue("gclid")
        }

        map.forEach {
            // The test is a substring match, so "(not set)" becomes "unknown", and so does any
            // value that contains both words anywhere.
            val sanitize = if (it.value.contains("not") && it.value.contains("set")) "unknown" else it.value
            b.putString(it.key, sanitize)
        }
        return b
    }

}
