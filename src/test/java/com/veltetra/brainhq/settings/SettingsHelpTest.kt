/*
 * Checks the help form twice on one screen. A Send with the message box empty must post no ticket
 * to the test server. A Send with text must post exactly one ticket carrying the message, the
 * signed-in user's email and name and a fixed subject, show a dialog and clear the box.
 */
package com.veltetra.brainhq.settings

import android.view.View
import android.widget.EditText
import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.Held
import testutil.Screens
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class SettingsHelpTest {
    @Test
    fun anEmptyMessageSendsNothingAndATypedOneBecomesATicket() {
        val (server, s) = SettingsNav.open()
        try {
            val v = SettingsNav.item(s, SettingsActivity.ITEM_HELP).requireView()
            val send = v.findViewById<View>(R.id.sendFeedback)
            send.performClick()
            Screens.idle(1000)
            assertEquals(0, Held.help(server, "ann@example.com").size)
            v.findViewById<EditText>(R.id.editTextFeedback).setText("The exercises are fun.")
            send.performClick()
            // The confirmation dialog marks the end of the send, so the tickets are read only once
            // it shows; single() fails if the earlier empty Send had posted one too.
            SettingsNav.until { ShadowDialog.getLatestDialog()?.isShowing == true }
            val t = Held.help(server, "ann@example.com").single()
            assertEquals(listOf("The exercises are fun.", "ann@example.com", "Ann Lee", "android - help"),
                listOf(t.optString("description"), t.optString("email"), t.optString("name"), t.optString("subject")))
            assertEquals("", v.findViewById<EditText>(R.id.editTextFeedback).text.toString())
        } finally {
            server.stop()
        }
    }
}
