/*
 * Checks the order of the prompts the dashboard shows on resume. Events sent to the server set
 * require_tc and add a reminder, so the reopened dashboard asks for the terms first and offers the
 * reminders second. The high-contrast setting is then switched on for its warning and off again,
 * and the next resume starts the questionnaire. The answer helper reads each dialog's message and
 * presses its button.
 */
package com.veltetra.brainhq.dashboard

import android.content.DialogInterface
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.veltetra.brainhq.dashboard.questionnaire.QuestionnaireActivity
import com.veltetra.brainhq.models.U
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.StartApp
import testutil.Dash
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class DashDialogsTest {
    @Test
    fun resumeShowsTermsThenReminderPromptThenHighContrastWarningThenQuestionnaire() {
        val (server, _) = Session.signedIn()
        try {
            Dash.send(server, Dash.evt("prof", "update_props", JSONObject().put("require_tc", true)),
                Dash.evt("notif", "add", JSONObject().put("val", "E:14:00:02")))
            val c = Dash.reopen()
            val dash = c.get()
            assertEquals("Please agree to the updated Terms of Service.", answer(DialogInterface.BUTTON_POSITIVE, "Agree"))
            assertEquals("Get your reminders on this device too?", answer(DialogInterface.BUTTON_POSITIVE, "Yes"))
            Dash.pause()
            // The reminder was sent with an E prefix and, once Yes is taken, must come back with
            // an A prefix both locally and on the server.
            assertTrue(U.notifs.contains("A:14:00:02"))
            val usr = Dash.usr(server)
            assertFalse(usr.getBoolean("require_tc"))
            assertTrue(usr.getString("notifs").contains("A:14:00:02"))
            Settings.Secure.putInt(dash.contentResolver, "high_text_contrast_enabled", 1)
            // Pausing and resuming runs the dashboard's resume checks again under the changed
            // setting.
            c.pause().resume()
            assertTrue(answer(DialogInterface.BUTTON_POSITIVE, "Ignore").contains("High contrast text"))
            Settings.Secure.putInt(dash.contentResolver, "high_text_contrast_enabled", 0)
            c.pause().resume()
            assertEquals(QuestionnaireActivity::class.java.name, StartApp.nextStarted(dash, 2000)!!.component!!.className)
        } finally {
            server.stop()
        }
    }

    /** The message of the dialog shown, after pressing its [button], which must read [label]. */
    private fun answer(button: Int, label: String): String {
        // Gives the dialog time to appear. The message is read before the click because an
        // AlertDialog button closes the dialog by default.
        Dash.pause(500)
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(d.isShowing)
        val msg = d.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(label, d.getButton(button).text.toString())
        d.getButton(button).performClick()
        return msg
    }
}
