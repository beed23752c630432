/*
 * Helpers for dashboard tests that play the user's other devices and a returning user. evt and
 * level build events, and send and post deliver them with the app's saved access token, so they
 * reach the server as the same account. pause then lets the app's background work run, and reopen
 * brings the dashboard back under a controller the test can pause and resume.
 */
package testutil

import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.Time
import org.json.JSONArray
import org.json.JSONObject
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.android.controller.ActivityController
import server.BackendServer
import start.StartApp
import java.util.Calendar
import java.util.UUID

/** Dashboard tests: what the user's devices send the backend replacement, and the app opened again up to its dashboard. */
object Dash {
    /**
     * put mutates the passed data object, adding a fresh random guid so that each built event
     * carries its own id.
     */
    fun evt(mod: String, op: String, data: JSONObject): JSONObject =
        JSONObject().put("mod", mod).put("op", op).put("data", data.put("guid", UUID.randomUUID().toString()))

    /** Level (grid 0, [x], 0) of [ex] completed [daysAgo] days ago, as EventQueue.blockComplete sends it. */
    fun level(daysAgo: Int, ex: String, suite: String, x: Int, thresh: Double, stars: Int): JSONObject {
        // The date is moved back daysAgo days from now, so 0 gives today and 1 gives yesterday;
        // Time.mmddyy formats it as local_date.
        val day = Calendar.getInstance().apply { add(Calendar.DATE, -daysAgo) }.time
        // The single thresh is written both as thresh and as best_thresh, while set_no and y are
        // always 0.
        return evt("suitestate", "block_complete", JSONObject().put("local_date", Time.mmddyy(day)).put("task", ex)
            .put("suite", suite).put("set_no", 0).put("x", x).put("y", 0).put("thresh", thresh).put("best_thresh", thresh)
            .put("stars", stars).put("ctx", "trainer"))
    }

    /** Posts [body] to the replacement's [route] with the signed-in user's token, as BHQClient does; returns the answer. */
    fun post(server: BackendServer, route: String, body: JSONObject): JSONObject = Soc.post(server, route, body, Prefs["access_token"])

    /** Sends events of the signed-in user (from another device) to the replacement. */
    fun send(server: BackendServer, vararg upd: JSONObject) = post(server, "upd/usr/${U.uid()}/bulk", JSONObject().put("upd", JSONArray(upd.toList())))

    /** The user's record as the replacement holds it. */
    fun usr(server: BackendServer): JSONObject = post(server, "bootstrap_sync", JSONObject()).getJSONObject("usr")

    /** Lets [ms] pass on the clock and for the app's background work, as a person waits for the screen. */
    fun pause(ms: Long = 2000) {
        // The deadline is real time. Each pass advances the looper clock 50 ms and also sleeps 10
        // ms, so other threads can progress too. With the default 2000 ms that is at most about
        // 200 passes, or roughly 10 s of looper time.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
    }

    /** Opens the app from the launcher and follows it to the dashboard, which is kept under the test's controller (to pause and resume it). */
    fun reopen(): ActivityController<DashMainActivity> {
        var i = StartApp.launchIntent()
        // Every activity on the way is opened and the intent it starts is followed, until an
        // intent targets DashMainActivity; the !! fails if nothing starts within 10 s.
        while (i.component!!.className != DashMainActivity::class.java.name) i = StartApp.nextStarted(StartApp.open(i), 10000)!!
        // The dashboard is built from that intent by Robolectric instead of through StartApp.open,
        // so the returned controller drives its lifecycle.
        return Robolectric.buildActivity(DashMainActivity::class.java, i).setup().also { StartApp.front(it.get()) }
    }
}
