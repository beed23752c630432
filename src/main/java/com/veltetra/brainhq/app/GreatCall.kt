package com.veltetra.brainhq.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.veltetra.brainhq.authentication.AuthActivity
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.Callback2
import com.veltetra.brainhq.services.PermissionReceiver
import com.veltetra.brainhq.services.ServiceReceiver
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.LocalStorage
import com.veltetra.brainhq.utils.Logs

import org.json.JSONException
import org.json.JSONObject

/**
 * Decides when to prompt the no-email account for an email, and reads device credentials for SSO.
 * State is held in process memory, so it resets when the process restarts.
 */
object GreatCall {
    private const val GC_LOCALSTORAGE_EMAIL_PROMPT = "greatcall_no_email_prompt"
    private const val TAG = "bhq:GreatCall"

    private var havePrompted = false

    const val GC_PERMISSIONS = 0x0B0B


    fun promptForEmail(): Boolean {
        if (!isNoEmailUser()) return false

        // The in-memory opt-out from setNoPromptForEmail(false) is checked before the stored
        // per-user one.
        if (havePrompted) return false

        // Stored per user id, so another account on the same device can still be prompted. Only
        // the exact string "true" suppresses the prompt.
        val do_we = LocalStorage.inst().get(U.currentUid(), GC_LOCALSTORAGE_EMAIL_PROMPT)
        if (do_we == "true") return false

        return true
    }


    /**
     * If bPermanent is true, store this preference for all time, across logins and app invocations.  If not,
     * store this for the lifetime of this app.
     *
     * @param bPermanent
     */
    fun setNoPromptForEmail(bPermanent: Boolean) {
        if (bPermanent) {
            LocalStorage.inst().put(U.currentUid(), GC_LOCALSTORAGE_EMAIL_PROMPT, "true")
        } else {
            havePrompted = true
        }
    }


    /**
     * Return true if the current user's email starts with "jb" and ends with the no-email domain.
     *
     * @return true or false if we've decided the current email account belongs to a greatcall user
     * who needs to set their email.
     *
     */
    private fun isNoEmailUser(): Boolean {
        // anyone beginning with "jb", ending with the no-email domain.
        val email = U.email()
        return ((email.startsWith("jb")
                && email.endsWith("@mail.example")))
    }


    private var _IMEI = ""
    private var _MDN = ""

    /**
     * Refresh the cached IMEI and MDN for this GreatCall device.
     */
    fun refreshCredentials(
        a: Activity,
        succ: Callback<String>,
        fail: Callback<String>
    ) {

        val deviceType = checkGreatCallDevice()
        // -1 from checkGreatCallDevice means no known launcher was found.
        if (deviceType == -1) {
            fail.call("not GC device")
            return
        }

        // are we cached? if yes, return immediately.
        if ((_IMEI != "") and (_MDN != "")){
            succ.call("cached")
            return
        }

        // at this point, we're a gc device and we don't have imei and mdn numbers. Grab them!

        // t6: query the GreatCall content provider
        if (deviceType >= 6) {
            // t6 reads from the content provider and needs no runtime permission. succ fires even
            // if both values came back empty.
            queryCredentialsT6(a.contentResolver)
            succ.call("using content provider")
            return
        }

        // t5: need to request permissions for these read details

        // if permissions exist, go for it.
        if (ContextCompat.checkSelfPermission(a, Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED) {
            queryCredentialsT5()
            succ.call("permissions exist")
            return
        }

        // The cast happens before the dialog is shown. An activity that is not a
        // PermissionReceiver throws here.
        val receiver = a as PermissionReceiver

        // at this point, we're not cached and we don't have permissions. Get permissions!
        ActivityUtils.showMsg(a, "",
            "For security reasons, to set your email, you will need to grant us permission to access" +
                    " your phone data on the next screen.",
            true
        ) { dialog, _ ->
            dialog.dismiss()

            // The callback is registered before the request so the asynchronous grant result finds
            // it.
            receiver.setOnGotPermission { s ->
                queryCredentialsT5()
                succ.call(s)
            };
            ActivityCompat.requestPermissions(a,
                arrayOf(Manifest.permission.READ_PHONE_STATE), GC_PERMISSIONS)

        }
    }

    fun getCredentials(): JSONObject {
        val j = JSONObject()
        try{
            // Before any query these are empty strings.
            j.put("device_id", _IMEI)
            j.put("mdn", _MDN)
        }catch (e: JSONException){
            Logs.c(TAG, "Error is getCredentials: $e")
        }
        return j
    }


    /**
     * Whether a GreatCall SSO has already been attempted or suppressed.
     */
    private var triedGreatCall = false


    fun getSSOText(): String {
        var s = Txt2.get("greatcall-sso-button-txt")
        // Only type 6 gets the t6 text. The generic text is passed as the second argument.
        if(checkGreatCallDevice() == 6) {
             s = Txt2.get(
                "greatcall-t6-sso-button-txt",
                s)
        }
        return s
    }



    fun alreadySSOed(): Boolean {
        return triedGreatCall
    }

    fun suppressSSO() {
        triedGreatCall = true
    }

    fun unsupressSSO() {
        triedGreatCall = false
    }


    /**
     * maybeSSO() is a friendlier routine from others in this class. If it thinks it might
     * be a good time to SSO, then it might ask the user for permission (if on a t5) or goes ahead
     * and calls doSSO(). If it thinks it is not the right time, it does nothing.
     *
     * @return true if maybe we'll be doing a SSO after this call, false otherwise.
     */
    fun maybeSSO(sr: ServiceReceiver.Interface): Boolean {
        val a = sr.activity

        if (alreadySSOed()) return false
        // Set before any check, so a non-device or a pending permission dialog also counts as
        // tried. Later calls return false until unsupressSSO.
        triedGreatCall = true

        val deviceType = checkGreatCallDevice()
        if(deviceType == -1) return false

        if (deviceType < 6) {
            if (ContextCompat.checkSelfPermission(a, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityUtils.showMsg(
                    a,
                    "",
                    "To allow you to log in to BrainHQ using your Greatcall ID, you will need to grant us permission to access your phone data on the next screen.",
                    true
                ) { dialog, _ ->
                    dialog.dismiss()
                    ActivityCompat.requestPermissions(
                        a,
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                        GC_PERMISSIONS
                    )
                }

                // Returns true without calling doSSO. The permission result arrives through the
                // activity under request code GC_PERMISSIONS.
                return true
            }
        }
        doSSO(sr)
        return true
    }



    fun doSSO(sr: ServiceReceiver.Interface) {
        // only proceed once an SSO attempt has been started or suppressed.
        if (triedGreatCall) {
            val deviceType = checkGreatCallDevice()
            Log.i(TAG, "maybe touch type: $deviceType")
            if (deviceType != -1)
                RequestAcctInfo(sr, deviceType).execute(sr)
        }
    }

    /**
     * True if this is a greatcall device
     */
    fun isGreatCallDevice() = checkGreatCallDevice() != -1

    /**
     * -1 means you're not a GC device
     * 4 means TOUCH4
     * 5 means TOUCH5
     * 6 means TOUCH6
     */
    private fun checkGreatCallDevice(): Int {
        val a = BrainHQApp.brainHQContext

        var rv = -1
        if (a == null) return rv
        //check for touch5/touch6
        val pman = a.packageManager
        try {
            val t5Intent = Intent().setClassName(
                "com.greatcall.launcher",
                "com.greatcall.launcher.home.LauncherActivity"
            )
            if (DeprUtils.resolveActivity(
                    pman,
                    t5Intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                ) != null
            ) {
                // Q is API 29. The same launcher reports 6 there and 5 below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) rv = 6 else rv = 5
            }
        } catch (ex: java.lang.Exception) {
            Logs.c(TAG, "isGreatCallDevice:failed with 5")
        }
        //check for touch4
        try {
            val t4Intent = Intent().setClassName(
                "com.greatcall.homescreen.touch4",
                "com.greatcall.homescreen.HomeScreen"
            )
            if (DeprUtils.resolveActivity(
                    pman,
                    t4Intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                ) != null
            ) {
                // Runs after the t5 check, so if both launchers resolve, 4 wins.
                rv = 4
            }
        } catch (ex: java.lang.Exception) {
            Logs.c(TAG, "isGreatCallDevice:failed with 4")
        }
        return rv
    }



    private const val CR_MDN_URI =
        "content://com.greatcall.lively.brainhq/mdn"

    private const val CR_IMEI_URI =
        "content://com.greatcall.lively.brainhq/imei"


    private fun queryCredentialsT6(
        cr : ContentResolver
    ){
        // Defaults are empty, so a missing row, missing "value" column or exception clears the
        // cached value to "".
        var imei = ""
        var mdn = ""
        try{
            // MDN


            var c = cr.query(Uri.parse(CR_MDN_URI),
                null,null, null,null)
            if (c != null && c.moveToFirst()){
                if (c.getColumnIndex("value") >= 0) {
                    mdn = c.getString(c.getColumnIndex("value"))
                    // we already got the value out, so close the cursor.
                    c.close()
                }
            }

            // IMEI

            c = cr.query(Uri.parse(CR_IMEI_URI),
                null,null, null,null)
            if (c != null && c.moveToFirst()){
                if (c.getColumnIndex("value") >= 0) {
                    imei = c.getString(c.getColumnIndex("value"))
                    c.close()
                }
            }
        }catch (e: Exception){
            Logs.c(TAG, "Error querying content provider: $e")
            //not registering an error should be okay because of default values
        }
        // Assigned after the try, so both fields are overwritten even when the query throws.
        _MDN = mdn
        _IMEI = imei
    }


    private fun queryCredentialsT5(
    ){
        val a = BrainHQApp.brainHQContext
        val telephonyMgr = a?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        val mdn = getMDN(telephonyMgr) ?: ""
        val imei = getIMEI(telephonyMgr) ?: ""

        _MDN = mdn
        _IMEI = imei
    }

    private fun getMDN(mgr : TelephonyManager?): String? {
        try {
            val lineNumber = mgr?.line1Number ?: return null // mdn
            // Keeps dialable characters only, e.g. "+1 555-123-4567" becomes "+15551234567".
            return PhoneNumberUtils.stripSeparators(lineNumber)
        } catch (e: SecurityException) {
            // Without READ_PHONE_STATE this becomes null, and the caller stores "".
            return null
        }
    } // getMDN

    @SuppressLint("HardwareIds")
    private fun getIMEI(mgr : TelephonyManager?): String? {
        mgr ?: return null
        try {
            // Looked up by reflection. A missing method, a failed call or a null result (the
            // non-null cast throws) is caught and gives null.
            val method = mgr.javaClass.getMethod("getImei")
            Logs.c(TAG, "GREATCALL: Getting IMEI!")
            return method.invoke(mgr) as String
        } catch (e: Exception) {
            Logs.c(TAG, "getIMEI2 failed with $e")
            return null
        }
    } // getIMEI


    /**
     * This class reads the device's IMEI and MDN and then asks BrainHQ to log us in with them.
     * On success it calls refreshBootstrap.
     */
    private class RequestAcctInfo
        (serviceReceiver: ServiceReceiver.Interface, @Volatile var deviceType: Int) {
        val ssoFail: Callback2<String, String>

        init {
            val a = serviceReceiver.activity

            // Every failure sends the user to the login screen. The second argument is ignored.
            ssoFail = Callback2<String, String> { resCode, _ ->
                Logs.c("bhq:GreatCall:Error", resCode)
                AuthActivity.toLogin(a)
            }
        }

        fun execute(sr: ServiceReceiver.Interface) {
            try {
                // update with current device details
                if (deviceType >= 6) {
                    // Queries again on every execute, replacing any cached values.
                    queryCredentialsT6(sr.activity.contentResolver)
                }else{
                    queryCredentialsT5()
                }

                Logs.c(
                    TAG, "calling greatcall sso with device type " + deviceType
                )

                BHQClient.greatcallSSO(_IMEI, _MDN, deviceType,
                    Callback<String> { s ->
                        var newUsr = false
                        Logs.c(TAG, "looks like we SUCCEEDED! ")
                        try {
                            // A missing or unparsable "new_usr" is treated as an existing user.
                            newUsr = JSONObject(s).getBoolean("new_usr")
                        } catch (e: Exception) {
                            Logs.c(TAG, "Error in greatcallSSO: $e")
                        }
                        if (newUsr) ActivityUtils.setPendingReg()
                        // Bootstrap is refreshed for new and existing users alike.
                        sr.refreshBootstrap()
                    },
                    ssoFail)
            } catch (e: Exception) {
                Log.i(TAG, "RequestAcctInfo Fail$e")
                // Local exceptions are reported with the code "400".
                ssoFail.call("400", e.toString())
            }
        }
    } // RequestAcctInfo



} // GreatCall
