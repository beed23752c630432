/*
 * Chooses the Memory focus from the settings Focus list, checks its description and science pages,
 * and sets it. Settings then finishes, and the server record holds the focus. The test then
 * relaunches the app to the dashboard, checks U.focus(), and opens the trainer to see that its
 * first exercise comes from the chosen focus.
 */
package com.veltetra.brainhq.store

import android.view.View
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.Held
import start.StartApp
import testutil.Screens
import testutil.Session
import testutil.SettingsNav
import testutil.Trainer

@RunWith(RobolectricTestRunner::class)
class FocusTest {
    @Test
    fun aFocusChosenInSettingsIsKeptAfterARestartAndLeadsTheTrainer() {
        val (server, settings) = SettingsNav.open()
        try {
            // A lambda, so each call reads the container's texts as they are after the latest
            // navigation.
            val shown = { StartApp.texts(settings.findViewById(R.id.settings_fragment_container)) }
            SettingsNav.item(settings, SettingsActivity.ITEM_FOCUS)
            assertEquals(listOf("Back", "Focus", "Trainers", "Personal trainer", "General", "Focus areas", "Train what matters most to you", "Memory"), shown())
            // Position 4 is the Memory card, the last text in the list checked above.
            Screens.item(settings.findViewById(R.id.RecyclerView), 4).performClick()
            Screens.idle()
            assertEquals(listOf("Back", "Memory", "Set focus", "Description", "Science", "Overview", "Exercises that train remembering what you see and hear.",
                "Science", "Recall of lists, pairs and details.", "Benefits", "Remembering names, lists and places"), shown())
            settings.findViewById<View>(R.id.scienceButton).performClick()
            Screens.idle()
            assertTrue(shown().contains("PAIR RECALL"))
            settings.findViewById<View>(R.id.setFocusButton).performClick()
            // Setting the focus closes settings, and the test waits for that before it reads the
            // server record.
            SettingsNav.until(10000) { settings.isFinishing }
            assertTrue(settings.isFinishing)
            assertEquals("memory", Held.usr(server, "ann@example.com").getJSONObject("foc").getString("which"))
            // The app opened again (past the questionnaire the first dashboard offered, left unanswered).
            while (StartApp.nextStarted(settings, 300) != null) continue
            val dash = Session.follow(StartApp.open(StartApp.launchIntent())) { it is DashMainActivity }
            assertEquals("memory", U.focus())
            // The trainer's day now starts from the focus's exercises (without one it starts with Double Decision).
            val t = Trainer.open(dash)
            Screens.idle()
            assertEquals(listOf("Back", "PAIR RECALL"), StartApp.texts(t.window.decorView).take(2))
        } finally {
            server.stop()
        }
    }
}
