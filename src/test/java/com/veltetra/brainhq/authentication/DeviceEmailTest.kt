/*
 * On a partner-device account the dashboard opens AuthActivity to ask for an email. The test
 * submits three emails: a malformed one, refused by the form; one already held by another account,
 * refused by the server with a generic message; and a free one. The free email is stored by the
 * server and kept by the app, after which the prompt finishes and does not return.
 */
package com.veltetra.brainhq.authentication

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.models.U
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.Held
import start.StartApp
import testutil.Screens
import testutil.Session
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class DeviceEmailTest {
    @Test
    fun theDashboardAsksADeviceAccountForAnEmailRefusesAMalformedOrTakenOneAndKeepsAGoodOne() {
        val (server, dash) = Session.onDevice()
        try {
            val prompt = Session.follow(dash) { it is AuthActivity }
            Session.type(prompt, R.id.loginEmail, "cy at example")
            Session.click(prompt, R.id.submitButton)
            assertEquals("Please enter a valid email address.", Session.lastMessage())
            ShadowDialog.getLatestDialog().dismiss()

            // one that another account has is refused by the server
            Session.account(server, "bo@example.com", "secret123")
            Session.type(prompt, R.id.loginEmail, "bo@example.com")
            Session.click(prompt, R.id.submitButton)
            // The server's answer arrives asynchronously, so the test waits for any message before
            // checking it.
            SettingsNav.until { Session.lastMessage() != null }
            assertEquals("Something went wrong", Session.lastMessage())
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The same prompt is reused for the next try after the error dialog is accepted.
            Screens.idle()

            Session.type(prompt, R.id.loginEmail, "cy@example.com")
            Session.click(prompt, R.id.submitButton)
            SettingsNav.until { Session.lastMessage() == "Done." }
            assertEquals("Done.", Session.lastMessage())
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Screens.idle()
            assertTrue(prompt.isFinishing)
            // The local account and the server's record for the new email must both hold the
            // address.
            assertEquals(listOf("cy@example.com", "cy@example.com"), listOf(U.email(), Held.usr(server, "cy@example.com").optString("email")))

            // back on the dashboard, the prompt does not come back
            StartApp.backTo(dash)
            // Within 3000 the dashboard must not start AuthActivity again; starting nothing (null)
            // also passes.
            assertNotEquals(AuthActivity::class.java.name, StartApp.nextStarted(dash, 3000)?.component?.className)
        } finally {
            server.stop()
        }
    }
}
