package com.veltetra.brainhq.app

import android.app.Application
import android.util.Log
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import com.google.android.recaptcha.RecaptchaException
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object Recaptcha {
    private const val TAG = "bhq:Recaptcha"

    const val PROD = "prod"
    const val TEST_GOOD = "sandbox - good"
    const val TEST_BAD = "sandbox - bad"

    // Action names mapped to Recaptcha's predefined LOGIN and SIGNUP actions;
    // any other action name is sent as a custom action.
    const val SIGNUP = "signup"
    const val LOGIN = "login"

    private const val PROD_KEY = "YOUR_PROD_RECAPTCHA_SITE_KEY"
    private const val TEST_KEY_GOOD = "YOUR_TEST_GOOD_RECAPTCHA_SITE_KEY"
    private const val TEST_KEY_BAD = "YOUR_TEST_BAD_RECAPTCHA_SITE_KEY"

    private const val CAPTCHA_KEY = "captcha-key"
    private const val VERSION = "android_v2"

    private var recaptchaClient: RecaptchaClient? = null
    private val recaptchaScope = CoroutineScope(Dispatchers.IO)

    internal lateinit var which: String
    internal lateinit var application: Application
 
    // store the application to use for recaptcha clients
    fun createRecaptchaClient(app: Application) {
        application = app
    }

    fun initRecaptchaClient()
    {
        chooseKey()
        // The fetch runs on the IO scope and is not awaited. recaptchaClient stays null until it
        // finishes, and stays null if it throws.
        recaptchaScope.launch { fetchClient() }
    }

    // Sets which, the site key that clients are fetched with, from the stored choice.
    private fun chooseKey()
    {
        val key = Prefs.get(CAPTCHA_KEY, PROD)
        // In the prod environment the stored choice is ignored and the prod key is always used.
        // Elsewhere a stored "prod" falls back to the good test key, and an unknown name maps to
        // "".
        val key2 = if( BHQClient.envName() == PROD )
            PROD_KEY
        else {
            if( key == PROD ) TEST_KEY_GOOD
            else              strToKey(key)
        }

        // The site_key that executeAction reports comes from here, so it matches the key the
        // client was fetched with.
        which = key2

        Log.w(TAG, "Initializing recaptcha: "+keyToStr(key2))
    }

    // Fetches a client for which and keeps it. When the fetch throws, the result is null and
    // cbFail, if given, gets the exception's message.
    private suspend fun fetchClient(cbFail: Callback<String>? = null): RecaptchaClient? {
        return try {
            com.google.android.recaptcha.Recaptcha.fetchClient(application, which)
                .also { recaptchaClient = it }
        } catch (e: RecaptchaException) {
            Log.w(TAG, "Recaptcha Exception - ${e.message}")
            cbFail?.call(e.message ?: "")
            null
        }
    }

    // set the recaptcha type to be used
    fun setKey(str: String)
    {
        val key = strToKey(str)
        // Unknown names are dropped, so the preference only ever holds one of the three names.
        if( key != "" )
            Prefs.set(CAPTCHA_KEY, str)
    }

    // getter matching setKey; returns the human-readable name, not the key
    fun getKey(): String
    {
        // This default follows the same prod/test split as initRecaptchaClient.
        val def =  if( BHQClient.envName() == PROD ) PROD else TEST_GOOD
        return Prefs.get(CAPTCHA_KEY, def)
    }

    // translate from the human value to the key
    private fun strToKey(sz: String): String
    {
        return when(sz) {
            PROD      -> PROD_KEY
            TEST_GOOD -> TEST_KEY_GOOD
            TEST_BAD  -> TEST_KEY_BAD
            else      -> ""
        }
    }

    // translate from the key to the human-readable key name
    private fun keyToStr(k: String): String =
        when(k) {
            PROD_KEY      -> PROD
            TEST_KEY_GOOD -> TEST_GOOD
            TEST_KEY_BAD  -> TEST_BAD
            else      -> ""
        }

    // run an action
    // caller must hand in a valid action
    fun executeAction(
        type: String,
        cbSucc: Callback<JSONObject>,
        cbFail: Callback<String>
    )
    {
        // Without a client the key is chosen again; the client is then fetched below, once,
        // before the action runs.
        if( recaptchaClient == null ) {
            chooseKey()
        }

        val action =
            when(type) {
                LOGIN  -> RecaptchaAction.LOGIN
                SIGNUP -> RecaptchaAction.SIGNUP
                else   -> RecaptchaAction.custom(type)
            }

        // Both callbacks run on the IO dispatcher, not the main thread.
        recaptchaScope.launch {
            val client = recaptchaClient ?: fetchClient(cbFail) ?: return@launch
            client.execute(action).onSuccess { token ->
                val obj = JSONObject()
                obj.put("version", VERSION)
                obj.put("token", token)
                obj.put("site_key", which )
                // LOGIN and SIGNUP report their predefined action names, and anything else reports
                // the custom type string.
                obj.put("expected_action", action.action )
                cbSucc.call(obj)
            }.onFailure { e ->
                Logs.c(TAG, "Recaptcha Exception - ${e.message}")
                // A failure without a message reaches cbFail as "".
                cbFail.call(e.message ?: "")
            }
        }
    }
}
