/*
 * Drives the questionnaire that a new account is sent to after sign-in, page by page. Helpers find
 * the current pager page by its fragment tag, tap an answer card by its text, and run the main
 * looper between steps. Answers are checked in the view model's result JSON and again on the
 * server, read back by signing in over HTTP and calling bootstrap sync. A relaunch must not start
 * the questionnaire again.
 */
package com.veltetra.brainhq.dashboard.questionnaire

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.dashboard.DashMainActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import start.StartApp
import testutil.Session
import java.time.Duration

/** A new account is asked the questionnaire after sign-up; its answers reach the replacement; it isn't asked again. */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireTest {
    /**
     * Set at the start of the test; every helper below reads the current page through it.
     */
    private lateinit var q: QuestionnaireActivity

    @Test
    fun newAccountAnswersTheQuestionnaireOnce() {
        val (server, dash) = Session.signedIn()
        try {
            q = StartApp.open(StartApp.nextStarted(dash, 10000)!!) as QuestionnaireActivity
            idle(2000)
            tap("Recover")                      // the follow-up page shows only for this answer
            assertEquals("When did it happen?", shown()[0])
            click(R.id.backBtn)
            tap("Stay sharp")
            tap("Memory")
            // Only the title and any Skip button are kept, so other texts on the page do not
            // affect the check.
            assertEquals(listOf("Anything else you care about?", "Skip"), shown().filterIndexed { i, s -> i == 0 || s == "Skip" })
            tap("Driving")
            assertTrue("Submit" in shown())
            tap("Driving")
            click(R.id.submitButton)            // reads "Skip" again: moves on with an empty answer
            assertEquals("[]", q.retrieveVM().resJSON.get("ftux_areas").toString())
            assertEquals("Thank you!", shown()[0])
            click(R.id.submitButton)
            assertTrue(q.isFinishing)
            val again = Session.follow(StartApp.open(StartApp.launchIntent())) { it is DashMainActivity }
            idle(1000)
            // Drains every activity the relaunched dashboard started and fails if any of them is
            // the questionnaire.
            assertTrue(generateSequence { shadowOf(again).nextStartedActivity }.none { it.component!!.className == q.javaClass.name })
            val usr = usr(server)
            assertEquals(listOf("memory", "edge"), listOf(usr.optString("ftux_suite"), usr.optString("ftux_reason")))
        } finally {
            server.stop()
        }
    }

    /**
     * Advances the main looper in 20 ms steps until ms is used up, sleeping 5 ms between steps so
     * other threads can post results; the default 600 gives 30 steps.
     */
    private fun idle(ms: Long = 600) = repeat((ms / 20).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(5) }

    /**
     * FragmentStateAdapter tags each page fragment with f followed by its item id, which by
     * default is the position, so the current item finds the shown page.
     */
    private fun page(): View = q.supportFragmentManager.findFragmentByTag("f" + q.findViewById<ViewPager2>(R.id.qairePager).currentItem)!!.requireView()

    private fun shown(): List<String> = StartApp.texts(page())

    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf()

    /** Taps the row (its card) that shows [text]. */
    private fun tap(text: String) {
        var v = views(page()).first { it is TextView && it.text.toString() == text }
        // Climbs to the backgroundLarge ancestor because the click is taken by the card, not the
        // text. If no such ancestor exists, the cast fails once the root is passed.
        while (v.id != R.id.backgroundLarge) v = v.parent as View
        v.performClick()
        idle()
    }

    private fun click(id: Int) {
        page().findViewById<Button>(id).performClick()
        idle()
    }

    /** The user's record at the replacement, as its bootstrap sends it. */
    private fun usr(server: BackendServer): JSONObject {
        // Posts to the server's v2 API and parses the JSON reply; the default empty token still
        // sends a Bearer header.
        fun post(path: String, body: RequestBody, tok: String = "") = OkHttpClient().newCall(Request.Builder().url(server.root() + "/api/v2/" + path)
            .header("Authorization", "Bearer $tok").post(body).build()).execute().use { JSONObject(it.body!!.string()) }
        // A password grant returns the access token used for the bootstrap call.
        val tok = post("auth/u", FormBody.Builder().add("grant_type", "password").add("username", "ann@example.com").add("password", "secret123").build())
        return post("bootstrap_sync", "{}".toRequestBody(), tok.getString("access_token")).getJSONObject("usr")
    }
}
