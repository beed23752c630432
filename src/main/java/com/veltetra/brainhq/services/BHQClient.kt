/*
 * Wraps the app's calls to its backend API. Each request method builds an OkHttp request against
 * root() plus "/api/v2/", attaches headers from stdHeaders (bearer token and app version) or
 * baHeaders, and enqueues it on the shared HttpClient. Results come back through makeHandler,
 * which gives the body string to a Callback or a status code and body to a Callback2. When a
 * logged-in request gets a 401, the handler calls refreshToken, whose success re-enqueues the same
 * built request once with retry turned off. Tokens and the chosen server root live in Prefs:
 * checkForAccessToken writes the tokens, and setRoot changes the root and resets the client.
 */
package com.veltetra.brainhq.services

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.Recaptcha
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.bridge.DataBridge
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.Time
import java.io.FileInputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.Call
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.BufferedSink
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object BHQClient {

    private const val TAG = "bhq:BHQClient"

    //   ----   External Values ----

    val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
    /**
     * Candidate server roots. root() falls back to PROD when none is stored, and DEV uses the
     * Android emulator's alias for the host machine's loopback.
     */
    const val PROD = "https://secure.app-service.example"
    const val DEV = "http://10.0.2.2:5000"
    const val TEST = "https://sandbox.app-service.example"
    const val EXTERNAL_HOST = "https://app-service.example"

    const val LOGIN = "username"
    const val PASSWORD = "password"
    /**
     * CODE and GDPR are Prefs keys. setRoot copies the CODE value when switching to TEST, and
     * checkPW uses the presence of GDPR to pick its URL.
     */
    const val CODE = "cheat_code"
    const val GDPR = "force_gdpr"

    //   ----   internal values ----

    private const val TOK = "access_token"
    private const val RTOK = "refresh_token"
    /**
     * Appended to root() by tryBHQSSO to form the browser SSO link.
     */
    private const val SSO_PATH = "/moboth/android?sso=y"
    /**
     * Prefs key holding the server root chosen through setRoot.
     */
    private const val APP_SERVER = "app-server"

    /**
     * Sends dat as a URL-encoded form. The elvis on each value covers nulls that reach this map
     * from Java callers.
     */
    fun post(path: String,
             dat: Map<String, String>,
             succ: Callback<String>?,
             fail: Callback2<String, String>?
    ) {

        Logs.c(TAG, "POSTING: " + makeUrl(path))

        val formBodyBuilder = FormBody.Builder()
        dat.forEach { (k, v) -> formBodyBuilder.add(k, v ?: "")  }

        val mpRequestBody = formBodyBuilder.build()

        val requestBuilder = Request.Builder()
        stdHeaders().forEach { (k, v) -> requestBuilder.header(k, v.toString()) }
        val request = requestBuilder
                .url(makeUrl(path))
                .post(mpRequestBody)
                .build()

        // The first attempt has retry=true and a retry callback that re-enqueues this same Request
        // with a retry=false handler, so a second 401 goes straight to fail instead of refreshing
        // again.
        HttpClient.getInstance()!!
                .newCall(request)
                .enqueue(makeHandler(path, succ, fail,
                        true, Callback<String>
                            { Logs.c(TAG, "RETRYING POST:" + makeUrl(path))
                                HttpClient.getInstance()!!.newCall(request).enqueue(makeHandler(path, succ, fail, false)) }
                ))
    }

    /**
     * Same flow as post, but dat is serialised as a JSON body. An exception while building or
     * enqueuing reaches fail synchronously as "400", on the caller's thread rather than OkHttp's.
     */
    @JvmStatic fun postJSON(path: String, dat: JSONObject, succ: Callback<String>, fail: Callback2<String, String>) {
        Logs.c(TAG, "POSTING JSON: " + makeUrl(path))
        try {
            val body = dat.toString().toRequestBody(JSON)
            val requestBuilder = Request.Builder()
            stdHeaders().forEach { (k, v) -> requestBuilder.header(k, v.toString()) }
            val request = (requestBuilder
                    .url(makeUrl(path))
                    .post(body)
                    .build())
            HttpClient.getInstance()!!
                    .newCall(request)
                    .enqueue(makeHandler(path, succ, fail,
                            true, Callback<String>
                                { Logs.c(TAG, "RETRYING JSON POST:" + makeUrl(path))
                                    HttpClient.getInstance()!!.newCall(request).enqueue(makeHandler(path, succ, fail, false)) }
                    ))
        } catch (e: Exception){
            fail.call("400", e.toString())
        }
    }

    /**
     * Uses only the caller's headers, without stdHeaders, and retry=false, so a 401 goes straight
     * to fail without a token refresh.
     */
    private fun postJSON(path: String,
                         dat: JSONObject,
                         hdrs: Map<String, String>,
                         succ: Callback<String>,
                         fail: Callback2<String, String>
    ) {
        Logs.c(TAG, "POSTING JSON: " + makeUrl(path))
        try {
            val body = dat.toString().toRequestBody(JSON)
            val requestBuilder = Request.Builder()
            hdrs.forEach { (k, v) -> requestBuilder.header(k, v.toString()) }
            val request = (requestBuilder
                    .url(makeUrl(path))
                    .post(body)
                    .build())
            HttpClient.getInstance()!!
                    .newCall(request)
                    .enqueue(makeHandler(path, succ, fail, false))
        } catch (e: Exception){
            fail.call("400", e.toString())
        }
    }

    /**
     * Entries in dat become query parameters, so get("foo", {a=1}) requests root/api/v2/foo?a=1.
     * The !! throws if makeUrl yields a string that does not parse as a URL.
     */
    @JvmStatic fun get(path: String,
            dat: Map<String, String>?,
            succ: Callback<String>?,
            fail: Callback2<String, String>?
    ) {

        Logs.c(TAG, "GETTING: " + makeUrl(path))

        val urlBuilder = makeUrl(path).toHttpUrlOrNull()!!.newBuilder()
        dat?.forEach { (k, v) -> urlBuilder.addQueryParameter(k, v) }
        val requrl = urlBuilder.build()

        val requestBuilder = Request.Builder()
        stdHeaders().forEach { (k, v) -> requestBuilder.header(k, if (v == null) "" else v) }
        val request = requestBuilder
                .url(requrl)
                .get()
                .build()
        HttpClient.getInstance()!!
                .newCall(request)
                .enqueue(makeHandler(path, succ, fail,
                        true, Callback<String>
                            { Logs.c(TAG, "RETRYING GET:" + makeUrl(path))
                                HttpClient.getInstance()!!.newCall(request).enqueue(makeHandler(path, succ, fail, false)) }
                ))
    }

    /**
     * Login state is only the presence of an access token in Prefs. makeHandler also checks it
     * before trying a token refresh on a 401.
     */
    fun loggedIn(): Boolean {
        Logs.c(TAG, "Logged in? " + Prefs.has(TOK))
        return Prefs.has(TOK)
    }

    /**
     * Sends the refresh token to the server, with "missing" when none is stored, and ignores the
     * outcome. postJSON builds the request synchronously, so that request still carries the bearer
     * header, and the tokens are cleared before it completes.
     */
    @Throws(JSONException::class)
    fun logout() {
        if (Prefs.has(TOK)) {
            val jso = JSONObject()
            jso.put(RTOK, Prefs.get(RTOK, "missing"))
            postJSON("logout", jso, Callback<String> { }, Callback2<String, String> { _, _ -> })
        }
        Prefs.set(TOK, null)
        Prefs.set(RTOK, null)
    }

    fun init() {
        HttpClient.reset()
    }

    /**
     * Password-grant form post to auth/u. The wrapper from checkForAccessToken stores any tokens
     * in the reply before succ runs. succ runs even if the reply holds no tokens.
     */
    fun login(login:String, password:String, succ:Callback<String>, fail:Callback2<String, String>?) {
        val map= HashMap<String, String>()
        map["grant_type"] = "password"
        map["username"] = login
        map["password"] = password
        map["locale"] = Txt2.deviceLocale()
        post("auth/u", map, checkForAccessToken(succ), fail)
    }

    /**
     * Posts a refresh_token grant to "auth". On success the new tokens are stored and then
     * onSuccess runs, which from makeHandler is the retry of the original request. A 401 means the
     * refresh token itself was refused.
     */
    fun refreshToken(onSuccess: Callback<String>?, onFailure: Callback2<String, String>?, onUnauthorized: Callback<String>?) {
        Logs.c(TAG, "REFRESHING TOKEN")
        val formBodyBuilder = FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", Prefs.get(RTOK))

        val formBody = formBodyBuilder.build()
        val requestBuilder = Request.Builder()
        stdHeaders().forEach { (k, v) -> requestBuilder.header(k, v.toString()) }
        val request = requestBuilder
                .url(makeUrl("auth"))
                .post(formBody)
                .build()

        // On a 401 the client either hands control to onUnauthorized or logs out and restarts the
        // app. Any other status is passed to onFailure when one is given.
        val customfail = Callback2<String, String> { status, data ->
            if(status == "401") {
                Logs.c(TAG, "Token Refresh Authorization failed.")
                // A caller-supplied handler takes over instead of logging out
                if (onUnauthorized != null) {
                    Logs.c(TAG, "Unauthorized override. Not logging out.");
                    onUnauthorized.call(data)
                }
                else {
                    Logs.c(TAG, "Logging Out")
                    BHQActivity.logout()
                    BrainHQApp.restart()
                }
            }
            else if (onFailure != null) {
                onFailure.call(status, data)
            }
        }
        // A no-op default keeps the checkForAccessToken wrapper in place, so tokens are still
        // stored when the caller passes no success callback.
        var customSucc = (if (onSuccess != null) {onSuccess} else { Callback<String> { } })

        // retry=false, so a 401 from the refresh itself goes to customfail rather than starting
        // another refresh.
        HttpClient.getInstance()!!
                .newCall(request)
                .enqueue(makeHandler("auth", checkForAccessToken(customSucc),
                        customfail, retry=false))
    }

    /**
     * optin is sent as the string "on" or "off", and the post goes to add_login/<uid>. If building
     * the JSON fails, the method returns without calling either callback.
     */
    fun addLogin(fnam: String?, lnam: String?, login:String?, optin:Boolean, succ:Callback<String>, fail:Callback2<String, String>) {
        val jso = JSONObject()
        try {
            jso.put("first_name", fnam)
                    .put("last_name", lnam)
                    .put("email", login)
                    .put("optin", (if (optin) "on" else "off"))
        }
        catch (e: JSONException) {
            Logs.c(TAG, "JSON Error in addLogin" )
            return
        }
        postJSON(joinPath("add_login",
                U.uid()),jso, succ, fail)
    }

    /**
     * partner defaults to "free_bhq" and email consent to true, sent as "on"/"off" in "wm".
     * raw_upd is copied only when params holds it as a JSON array.
     */
    fun signup(fnam:String, lnam:String, login:String, pw:String, params:JSONObject,
               succ:Callback<String>, fail:Callback2<String, String>) {
        val jso = JSONObject()
        try {
            val partner = params.optString("partner", "free_bhq")
            val consent = params.optBoolean("emailConsent", true)
            jso.put("first_name", fnam)
                    .put("last_name", lnam)
                    .put("login", login)
                    .put("password", pw)
                    .put("partner", partner)
                    .put("device", "android")
                    .put("password_confirmation", pw)
                    .put("neu", "new-B-2439")
                    .put("locale", Txt2.deviceLocale())
                    .put("wm", (if (consent) "on" else "off"))
            val rawUpd = params.optJSONArray("raw_upd")
            if (rawUpd != null) jso.put("raw_upd", rawUpd)
        }
        catch (e: JSONException) {
            Logs.c(TAG, "JSON Error in signup" )
            return
        }

        // A recaptcha token, when one is produced, is added as captcha_v2. On the other path the
        // signup is posted without it. Both paths store any tokens returned for the new account.
        Recaptcha.executeAction( "signup",
                {
                    try {
                        jso.put("captcha_v2", it)
                    } catch (e: JSONException) {
                        Logs.c(TAG, "JSON Error in recaptcha: ${e.message}")
                    }
                    postJSON("signup/mobv2", jso, checkForAccessToken(succ), fail)
                },
                {
                    postJSON("signup/mobv2", jso, checkForAccessToken(succ), fail)
                })
    }

    /**
     * The reply must hold boolean consent_by_ip and pw_valid fields. If either is missing or not a
     * boolean, fail gets "400" with the parse message instead of succ.
     */
    fun checkPW(login:String, pw:String, succ:Callback2<Boolean, Boolean>, fail:Callback2<String, String>) {
        val jso = JSONObject()

        try {
            jso.put("login", login)
                    .put("password", pw)
        }
        catch (e: JSONException) {
            Logs.c(TAG, "${e.message}" )
        }

        postJSON(if ( Prefs.has(GDPR)) "prevalidate/pwgdpr?override_ip=ipv4203.0.113.10" else
                "prevalidate/pwgdpr",
            jso,
            { s -> try {
                val jsoResponse = JSONObject(s)
                val consentByIp= jsoResponse.getBoolean("consent_by_ip")
                val pwValid= jsoResponse.getBoolean("pw_valid")
                Logs.c(TAG, "consent_by_ip: $consentByIp, pw_valid: $pwValid")
                succ.call(consentByIp, pwValid)

            } catch (e: JSONException) {
                fail.call("400", e.message ?: "Unknown error")
            } },
            fail)
    }

    /**
     * Wrapped with checkForAccessToken like login, so tokens in the reply are stored. A reply
     * without them only logs and still reaches succ.
     */
    fun resetPW(login:String, succ:Callback<String>, fail:Callback2<String, String>) {
        val jso = JSONObject()

        try {
            jso.put("login", login)
        }
        catch (e: JSONException) {

        }

        postJSON("reset_pw",jso, checkForAccessToken(succ), fail)
    }

    /**
     * device_type is put as a number, not a string. Any tokens in the reply are stored before
     * succ.
     */
    fun greatcallSSO(id:String, mdn:String, type:Int, succ:Callback<String>, fail:Callback2<String, String>) {
        val jso = JSONObject()

        try {
            jso.put("device_id", id)
                    .put("mdn", mdn)
                    .put("device_type", type)
        }
        catch (e: JSONException) {

        }

        postJSON("greatcallsso",jso, checkForAccessToken(succ), fail)
    }

    /**
     * The time zone offset is sent as a string under "tzo", posted to tg_v4/<uid>.
     */
    @JvmStatic fun getTimegardenMenu(succ: Callback<String>, fail: Callback2<String, String>) {
        val tzo = Time.getTimeZoneOffset()
        val jso = JSONObject()

        try {jso.put("tzo", tzo.toString())}
        catch (e: JSONException) {}

        postJSON(joinPath("tg_v4",
                U.uid()), jso, succ, fail)
    }

    /**
     * Posts the caller's JSON unchanged to set_focus/<uid>.
     */
    fun setFocus(dat: JSONObject, succ:Callback<String>, fail:Callback2<String, String>) {
        postJSON(joinPath("set_focus",
                U.uid()),dat, succ, fail)
    }

    /**
     * Posts the caller's JSON unchanged to ch_login_sso/<uid>.
     */
    fun chLoginSSO(dat: JSONObject, succ:Callback<String>, fail:Callback2<String, String>) {
        postJSON(joinPath("ch_login_sso",
                U.uid()),dat, succ, fail)
    }

    @JvmStatic fun getSocialCheckinPath(path: SocialCheckIn.SocialCheckinServerPath): String {
        return getSocialPath(path.string);
    }

    /**
     * Returns a path relative to /api/v2/, not a full URL. For uid "42" and path "feed" it gives
     * "soc/42/feed". A null path becomes the text "null" through Kotlin string concatenation.
     */
    @JvmStatic fun getSocialPath(path: String?): String {
        return "soc/" + U.uid() + "/" + path;
    }

    /**
     * Builds a help request from the arguments plus account fields read from U. A JSON error is
     * ignored, and whatever fields were already added are still posted.
     */
    fun postHelp(name: String, email: String, description: String,
                 succ: Callback<String>, fail: Callback2<String, String>) {

        val jso = JSONObject()

        try {
            jso.put("email", email)
                    .put("name", name)
                    .put("product", "brainhq_android_app")
                    .put("partner", U.getString("partner"))
                    .put("access", U.getString("access_type"))
                    .put("subject", "android - help")
                    .put("description", description)
                    .put("study", U.getString("study"))
                    .put("country", U.getString("country"))
                    .put("locale", U.locale())
        }
        catch (e: JSONException) {
        }

        postJSON("help", jso, succ, fail);
    }

    /**
     * The receipt array is sent as a string under "dat", not as a nested JSON array.
     */
    fun postReceipt(receipt: JSONArray, succ: Callback<String>, fail: Callback2<String, String>) {
        val jso = JSONObject()
        try {
            jso.put("dat", receipt.toString())
        } catch (e: JSONException){

        }

        postJSON("play_store_sync", jso, succ, fail)
    }

    /**
     * Uploads the native log files as one zip. Native libraries must be loaded first; otherwise
     * fail gets an empty status. The client is derived from the shared one with a 60-second write
     * timeout for the larger body.
     */
    fun postLog(succ:Callback<String>?, fail:Callback2<String, String>?) {
        if (!DataBridge.getInstance().libsLoaded())
            return if (fail != null) (fail.call("", "UnsatisfiedLinkError Exception")) else Unit
        val path = "log/" + U.uid()
        val builder = HttpClient.getInstance()!!.newBuilder()
        builder.writeTimeout(60, TimeUnit.SECONDS)
        val client = builder.build()
        val files = ArrayList<String>()

        // Log paths are fetched by index until one comes back null or empty. If indexes 0 and 1
        // have paths and 2 returns empty, two files are sent.
        var i = 0
        var e = DataBridge.getInstance().getLogFilePath(i)
        while (!e.isNullOrEmpty()) {
            files.add(e)
            e = DataBridge.getInstance().getLogFilePath(++i)
        }

        if (files.isNotEmpty()) {

            // The zip is streamed while OkHttp writes the body, so its size is unknown and the
            // upload is chunked. writeTo runs again for the retry, re-reading the files.
            val requestBody = object : RequestBody() {
                override fun contentType(): MediaType? {
                    return "application/json; charset=utf-8".toMediaTypeOrNull()
                }

                override fun contentLength(): Long {
                    return -1 // We don't know the compressed length in advance!
                }

                override fun writeTo(sink: BufferedSink) {
                    val buffer = ByteArray(1024)
                    val out = ZipOutputStream(sink.outputStream())
                    try {
                        for (name in files) {
                            // Each zip entry is named after the last non-empty path segment, so
                            // "a/b/app.log" becomes "app.log". A second file with the same name
                            // makes putNextEntry throw, and the catch below ends the archive at
                            // that point.
                            val pathArr = name.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val fname = pathArr[pathArr.lastIndex]

                            val input = FileInputStream(name)
                            out.putNextEntry(ZipEntry(fname))
                            var read: Int
                            while (input.read(buffer).also { read = it } > 0) {
                                out.write(buffer, 0, read)
                            }
                            out.closeEntry()
                            input.close()
                        }
                    } catch (e: Exception) {
                        Logs.c(TAG, "Exception $e")
                    } finally {
                        out.close()
                    }

                }

            }

            val requestBuilder = Request.Builder()
            stdHeaders().forEach { (k, v) -> requestBuilder.header(k, v.toString()) }
            val request = (requestBuilder
                    .url(makeUrl(path))
                    .post(requestBody)
                    .build())
            client.newCall(request)
                    .enqueue(makeHandler(path, succ, fail,
                            true, Callback<String>
                                { Logs.c(TAG, "RETRYING LOG POST:" + makeUrl(path))
                                    client.newCall(request).enqueue(makeHandler(path, succ, fail, false)) }
                    ))
        } else {
            // Having no log files counts as success, with the message "No logs".
            succ?.call("No logs")
        }

    }

    /**
     * Requests account deletion through the same help endpoint as postHelp, using the user's
     * stored email and full name and a fixed description passed through Txt2.get.
     */
    fun postDelete(succ:Callback<String>, fail:Callback2<String, String>) {
        val jso = JSONObject()
        try {
            jso.put("email", U.email())
                .put("name", "${U.firstName()} ${U.lastName()}")
                .put("product", "brainhq_android_app")
                .put("partner", U.getString("partner"))
                .put("access", U.getString("access_type"))
                .put("subject", "android - help")
                .put("description", Txt2.get("This message was prepared by a Posit employee, " +
                    "and sent by the user logged into the Android app with this account.  The user would like " +
                    "you to delete their account.  Maybe verify they didn't write to you since this request was " +
                    "made and try to cancel this request, and maybe check the language they speak before replying."))
                .put("study", U.getString("study"))
                .put("country", U.getString("country"))
                .put("locale", U.locale())
        }
        catch (e: JSONException) {
            Logs.c(TAG, "Something went wrong with your JSON to delete the account: ${e}")
            fail.call("4xx", "JSON Exception")
        }
        postJSON("help", jso, succ, fail)
    }

    /**
     * When Custom.overrideEvts() is set, posts to anonbulk/<uid> with basic-auth headers and no
     * token retry. Otherwise posts to upd/usr/<uid>/bulk with the bearer headers. A null dat
     * leaves "upd" out, because org.json's put with a null value removes the key.
     */
    fun bulkUpd(uid: String, dat: JSONArray?, succ: Callback<String>, fail:Callback2<String, String>) {
        try {
            if (Custom.overrideEvts()) {
                postJSON(joinPath("anonbulk", uid),
                        JSONObject().put("upd", dat),
                        baHeaders(),
                        succ, fail)
            } else {
                postJSON(joinPath("upd/usr", uid, "bulk"),
                        JSONObject().put("upd", dat),
                        succ, fail)
            }
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }
    }

    //    -----   internal   -----

    private fun makeHandler (path: String,
                             onSuccess: Callback<String>?,
                             onFailure: Callback2<String, String>?,
                             retry: Boolean = true,
                             onTokRefSucc: Callback<String>? = null,
                             onTokRefLogout: Callback<String>? = null): okhttp3.Callback {
        // startTime is taken when the handler is made, just before enqueue, so the logged duration
        // includes queueing. Each retry gets a fresh handler and a fresh time.
        val safePath = path
        val startTime = System.currentTimeMillis()
        return object : okhttp3.Callback {

            // Connection-level I/O failures are reported as status "400" with the exception text.
            // Both callbacks run on OkHttp's background thread.
            override fun onFailure(call: Call, e: IOException) {
                Logs.c(TAG, "ERROR WITH REQUEST: '"+safePath+"' --> I/O exception: "+e)
                if (onFailure != null) onFailure.call("400", e.toString())
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {

                Logs.c(TAG, "RAW ->" + response.networkResponse)
                Logs.c(TAG, "Headers ->" + response.headers )

                if (!response.isSuccessful) {
                    Logs.c(TAG, "ERROR WITH REQUEST: " + safePath + " (" + response.code + ")")
                    var data: String
                    try {
                        // The error body is read so fail can receive the server's message. If
                        // reading fails, fail gets an empty string instead.
                        data = response.body!!.string()
                    } catch (e: Exception) {
                        Logs.c(TAG, "couldn't parse error message")
                        data = ""
                    }

                    // Only the first attempt of a logged-in request refreshes on a 401. The retry
                    // callback becomes refreshToken's success path, so the original onFailure
                    // hears only non-401 refresh failures.
                    if (loggedIn() && retry && response.code == 401) {
                        refreshToken(onTokRefSucc, onFailure, onTokRefLogout)
                    } else {
                        val code = response.code
                        Logs.c(TAG, "failed with status: $code")
                        if (onFailure != null) onFailure.call(code.toString(), data)
                    }

                } else  {
                    Logs.c(TAG, "successful call to: $safePath in ${System.currentTimeMillis() - startTime}ms")
                    try {
                        // Only UnsupportedEncodingException and Error are caught here. Other
                        // exceptions from reading the body or from onSuccess go back to OkHttp,
                        // which the @Throws declares.
                        val body = response.body!!.string()
                        if (onSuccess != null) onSuccess.call(body)
                    } catch (e: UnsupportedEncodingException) {
                        Logs.c(TAG, "error encoding body; TODO: handle this")
                    } catch (e: Error) {
                        Logs.c(TAG, "UNEXPECTED ERROR with path ($safePath):${e.message}")
                    }

                }
            }
        }
    }

    /**
     * Wraps a success callback so tokens in the response are stored before succ receives the
     * unchanged body.
     */
    private fun checkForAccessToken(succ:Callback<String>):Callback<String> =
            Callback { res : String ->
                Logs.c(TAG, "checking for access token: ")
                checkForAccessToken(res)
                succ.call(res)
            }

    /**
     * Stores the same value as both access and refresh token.
     */
    @JvmStatic fun setRawToken(tok: String?) {
        Prefs.set(TOK, tok)
        Prefs.set(RTOK, tok)
    }

    /**
     * getString throws if either field is missing, so a reply with only access_token stores
     * nothing. Tokens are saved only when the access token is non-empty. Non-JSON replies are
     * ignored apart from a log line for an HTML page.
     */
    private fun checkForAccessToken(rawRes: String) {
        Logs.c(TAG, "Checking for access token.." )
        try {
            val json = JSONObject(rawRes)
            val tok = json.getString(TOK)
            val rtok = json.getString(RTOK)

            if (tok.isNotEmpty()) {
                Logs.c(TAG, "got access token." )
                Prefs.set(TOK, tok)
                Prefs.set(RTOK, rtok)
            }

        } catch (e: JSONException) {
            if (rawRes.startsWith("<!DOCTYPE html>")) {
                Logs.c(TAG, "We got the HTML sign in page sent to us, " +
                        "not the access token, maybe it will work if you try again?")
            }
        } catch (e: Error) {
            Logs.c(TAG, "JSON exception${e}")
        }

    }

    /**
     * joinPath("upd/usr", "42", "bulk") gives "upd/usr/42/bulk". Slashes already inside elements
     * are kept.
     */
    private fun joinPath(vararg elements: String): String
        = TextUtils.join("/", elements)

    /**
     * Reads the root on every call, so with nothing stored makeUrl("auth") gives PROD +
     * "/api/v2/auth".
     */
    private fun makeUrl(path: String): String
        = (root()) + "/api/v2/" + path

    /**
     * Switching to TEST copies the CODE preference under "umbrella_aardvark". Any other root
     * removes that key. The client is reset before the new root is stored.
     */
    fun setRoot(to:String) {
        if (to == TEST) {
            Prefs.set("umbrella_aardvark", Prefs.get(CODE))
        }
        else {
            Prefs.remove("umbrella_aardvark")
        }

        HttpClient.reset()
        Prefs.set(APP_SERVER, to)
    }

    fun root():String {
        return Prefs.get(APP_SERVER, PROD)
    }

    /**
     * Any root other than PROD or TEST, including EXTERNAL_HOST, reports "dev".
     */
    fun envName():String {
        return when {
            root() == PROD -> "prod"
            root() == TEST -> "test"
            else -> "dev"
        }
    }

    /**
     * The hash goes after "#" as a URL fragment, which an HTTP client does not send to the server.
     */
    fun ssoUrl(hash:String):String {
        val url = makeUrl("login/mobile#" + hash)
        return url
    }


    /**
     * Public bearer header only, without the app-version header that stdHeaders adds.
     */
    fun authHeaders(): Map<String, String>
        = HashMap<String, String>().also {
            h -> h["Authorization"] = "Bearer " + Prefs.get(TOK)
        }

    /**
     * Reads the token each time it is called, so a request carries whatever token is stored when
     * it is built, not when it is sent or retried.
     */
    private fun stdHeaders(): Map<String, String>
    = HashMap<String, String>().also {
        h -> h["Authorization"] = "Bearer " + Prefs.get(TOK)
        h["Android-App-Version"] = BrainHQApp.getVersion()
    }

    /**
     * Splits a "login:password" string on ":" and fills any missing part with "invalid". "a:b"
     * gives login a and password b, and "a" gives password "invalid". Credentials.basic encodes
     * the pair as a Basic Authorization value.
     */
    private fun baHeaders():Map<String, String>
    = HashMap<String, String>().also {
        h->
            val mPartner = ""
            val parts = mPartner.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val login = if (parts.isEmpty()) "invalid" else parts[0]
            val pw = if (parts.size > 1) parts[1] else  "invalid"
            h["Authorization"] = Credentials.basic(login, pw)
            h["Android-App-Version"] = BrainHQApp.getVersion()
    }

    fun showError(c:Context?):BHQClient.ShowError
            = BHQClient.ShowError(c)

    /**
     * Maps failure status codes to Txt2 message keys and shows the translated text. Lookup uses
     * only the status; the body in param2 is ignored. "0" starts as "err-offline", offline()
     * replaces that key, and res() adds per-status keys. For example, res("401", "err-login") then
     * call("401", body) shows Txt2.get("err-login"), and call("500", body) shows "err-generic".
     */
    class ShowError(private val c:Context?):Callback2<String, String> {
        private val responses = HashMap<String, String>()

        fun offline(key:String):ShowError {
            this.responses["0"] = key
            return this
        }

        fun res(res:String, key:String):ShowError {
            this.responses[res] = key
            return this
        }

        override fun call(param1: String, param2: String) {
            ActivityUtils.showMsg (c,
                    "",
                    Txt2.get(if (responses.containsKey(param1))  responses[param1]
                                ?: ""
                                    else DEFAULT_KEY)
            )
        }

        companion object {
            private const val DEFAULT_KEY = "err-generic"
        }

        init {
            responses["0"] = "err-offline"
        }
    }

    /**
     * Opens root() + SSO_PATH in the browser and always returns true, whether or not a browser
     * handled the link.
     */
    fun tryBHQSSO(activity:Activity):Boolean {
        ActivityUtils.toBrowserLink(activity, root()+SSO_PATH)
        return true
    }

}
