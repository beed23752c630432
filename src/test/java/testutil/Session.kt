/*
 * Brings the app from its launcher to a signed-in state and provides the small UI steps other
 * helpers reuse. signedIn starts the host, follows started activities to the auth screen, fills in
 * and submits the sign-up form, and follows on to the dashboard. onDevice does the same on a
 * partner device but must meet no form. follow is the loop both rely on, and account creates a
 * second user by calling the server directly.
 */
package testutil

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.authentication.AuthActivity
import com.veltetra.brainhq.dashboard.DashMainActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import java.time.Duration
import start.GreatCallHost
import start.StartApp

/** signedIn(): starts the host, creates an account through the app's own form from the launcher, returns the server and the open DashMainActivity. */
object Session {
    /**
     * The defaults give the login and password that other tests later use to read this account
     * back from the server.
     */
    fun signedIn(email: String = "ann@example.com", pw: String = "secret123"): Pair<BackendServer, Activity> {
        val server = StartApp.startHost()
        val a = authScreen()
        fillSignUp(a, email, pw)
        click(a, R.id.submitButton)
        // After submit, follow opens each activity the auth screen starts until a DashMainActivity
        // is reached.
        return server to follow(a) { it is DashMainActivity }
    }

    /** On a partner device (GreatCallHost): starts the host, and from the launcher to the dashboard, which the device signs in to with no form. */
    fun onDevice(): Pair<BackendServer, Activity> {
        val server = StartApp.startHost()
        // The partner launcher and the credential provider are installed before the launcher
        // intent is opened, so they exist from the app's first start.
        GreatCallHost.install()
        // check fails the test if an AuthActivity shows up along the way, since this device must
        // reach the dashboard without a form.
        return server to follow(StartApp.open(StartApp.launchIntent())) { check(it !is AuthActivity) { "a form" }; it is DashMainActivity }
    }

    /** From the launcher to the auth screen (the host must be started). */
    fun authScreen(): Activity = follow(StartApp.open(StartApp.launchIntent())) { it is AuthActivity }

    /** Opens each activity the app starts from [a] until [done] holds for one (the one left behind paused and stopped, as Android does); fails if the app stops starting them. */
    fun follow(a: Activity, done: (Activity) -> Boolean): Activity {
        var cur = a
        while (!done(cur)) {
            // nextStarted waits up to 10 s; a null means nothing was started, and the error names
            // the activity that got stuck.
            val i = StartApp.nextStarted(cur, 10000) ?: error("nothing started after ${cur.javaClass.simpleName}")
            // Pausing and stopping the current activity before opening the next one gives the
            // activity left behind the lifecycle Android would give it.
            InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(cur); callActivityOnStop(cur) }
            cur = StartApp.open(i)
        }
        return cur
    }

    /**
     * setText fills the field directly, with no key events involved.
     */
    fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /** Types Ann Lee's sign-up into the create-account form on [a]. */
    fun fillSignUp(a: Activity, email: String, pw: String) {
        // The names are fixed, and only the email and the password vary between callers.
        for ((id, text) in listOf(R.id.regFirstName to "Ann", R.id.regLastName to "Lee", R.id.loginEmail to email, R.id.regPassword to pw))
            type(a, id, text)
    }

    /** Clicks the view, then lets 5 s pass on the clock, as a person would wait (the auth screens slide; here that takes ~3 s). */
    fun click(a: Activity, id: Int) {
        a.findViewById<android.view.View>(id).performClick()
        // 50 steps of 100 ms move the looper clock forward 5 s without any real waiting.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    /** The message of the last dialog shown, or null. */
    fun lastMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The intent a tapped link sends: the activity is the one the manifest's intent filters resolve it to. */
    fun link(uri: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(StartApp.app.packageName)
        .let { it.setClassName(it.`package`!!, StartApp.app.packageManager.resolveActivity(it, 0)!!.activityInfo.name) }

    /** An account made elsewhere (another device): signed up at the server directly. */
    fun account(server: BackendServer, email: String, pw: String) {
        // The account is made with OkHttp straight against the signup route, which leaves the
        // app's signed-in user unchanged.
        val body = JSONObject().put("login", email).put("password", pw).toString().toRequestBody("application/json".toMediaType())
        // use closes the response, and check fails the test on any unsuccessful status.
        OkHttpClient().newCall(Request.Builder().url(server.root() + "/api/v2/signup/mobv2").post(body).build()).execute().use { check(it.isSuccessful) }
    }
}
