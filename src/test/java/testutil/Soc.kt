/*
 * Plays the other team members of the check-in feature as plain HTTP calls to the server, and
 * steps the signed-in user through the dashboard's check-in screens. An Acct pairs a user id with
 * a bearer token. account creates one, link asks for a check-in link, join redeems that link's tok
 * parameter, and train posts the block_complete that counts as a check-in. The UI helpers wait
 * with Trainer.await for fragments, pages and dialogs before tapping them.
 */
package testutil

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.app.LinkManager
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.dashboard.dashIcons.DashIconPagerAdapter
import com.veltetra.brainhq.dashboard.dashIcons.DashSocCheckJoin
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.Prefs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import start.StartApp

/** Team check-in: other users' apps as HTTP calls to the backend replacement, and the steps on the dashboard's check-in screens. */
object Soc {
    /**
     * uid comes from the signup reply's resource_owner, and tok is sent back as the bearer token
     * on later calls.
     */
    class Acct(val uid: String, val tok: String)

    /**
     * Every path is placed under /api/v2/, and the reply body is parsed as JSON whatever its
     * status; use closes the response.
     */
    fun post(s: BackendServer, path: String, body: JSONObject = JSONObject(), tok: String = ""): JSONObject =
        OkHttpClient().newCall(Request.Builder().url(s.root() + "/api/v2/" + path).header("Authorization", "Bearer $tok")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()).execute().use { JSONObject(it.body!!.string()) }

    /**
     * These accounts all share one password and one last name; only the email and the first name
     * differ.
     */
    fun account(s: BackendServer, email: String, first: String): Acct =
        post(s, "signup/mobv2", JSONObject().put("login", email).put("password", "secret123").put("first_name", first).put("last_name", "Doe"))
            .let { Acct(it.getString("resource_owner"), it.getString("access_token")) }

    /** The user signed in to the app, as its app calls the server. */
    fun me() = Acct(U.uid(), Prefs["access_token"])

    /**
     * The link is read from the reply's ok field.
     */
    fun link(s: BackendServer, a: Acct): String = post(s, "soc/${a.uid}/checkin/get_link", tok = a.tok).getString("ok")

    /**
     * Only the link's tok query parameter is sent to the server; the rest of the URL is not used.
     */
    fun join(s: BackendServer, a: Acct, link: String): JSONObject =
        post(s, "soc/${a.uid}/checkin/join", JSONObject().put("tok", Uri.parse(link).getQueryParameter("tok")), a.tok)

    /** [a] finishes a block of training (their app's queued event): that is their check-in. */
    fun train(s: BackendServer, a: Acct) = post(s, "upd/usr/${a.uid}/bulk", JSONObject().put("upd", JSONArray().put(JSONObject()
        .put("mod", "suitestate").put("op", "block_complete").put("data", JSONObject().put("guid", "g-" + a.uid).put("suite", "attention").put("task", "ufov").put("stars", 1)))), a.tok)

    /** The shown fragment of type [T] on the dashboard's check-in overlay, once shown. */
    inline fun <reified T : Fragment> shown(dash: Activity): T =
        Trainer.await { (dash as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it is T && it.view?.isShown == true } as T? }

    /** Swipes the dashboard's icon pager to the check-in page, waits until it shows [texts], and taps it. */
    fun tapCheckInPage(dash: Activity, vararg texts: String) {
        // The page is set directly instead of swiped, and the fragment tagged f1 is then awaited.
        dash.findViewById<ViewPager2>(R.id.dashViewPager).currentItem = DashIconPagerAdapter.DASH_SOC_CHECK_PAGE_INDEX
        // The page is clicked only after its texts equal the given strings, exactly and in order.
        Trainer.await { (dash as FragmentActivity).supportFragmentManager.findFragmentByTag("f1")?.view?.takeIf { StartApp.texts(it) == texts.toList() } }.performClick()
    }

    /** A check-in link opened while the app runs: kept as pending (CheckinLinkHandlerActivity), then the dashboard comes back. */
    fun openLink(dash: Activity, link: String): View {
        // The link is placed on LinkManager directly, and pausing then resuming the dashboard
        // gives it the chance to act on the pending link before the join fragment is awaited.
        LinkManager.setCheckinUrl(Uri.parse(link))
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(dash); callActivityOnResume(dash) }
        return shown<DashSocCheckJoin>(dash).requireView()
    }

    /** The title of the latest dialog once it is [title]. */
    fun dialogTitled(title: String) = Trainer.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()?.takeIf { it == title } }

    /**
     * Waits until a view with that id exists under v, then clicks it.
     */
    fun click(v: View, id: Int) = Trainer.await { v.findViewById<View>(id) }.performClick()

    /** Taps the latest dialog's positive button (OK). */
    fun ok() {
        // button1 is the dialog's positive button, and the wait only accepts a dialog that is
        // showing.
        Trainer.await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.findViewById<View>(android.R.id.button1).performClick()
        // Idling runs what the click posted, so the dialog's effect is done by the time ok
        // returns.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
