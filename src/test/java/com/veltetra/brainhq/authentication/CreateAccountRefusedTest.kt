/*
 * Fills the create-account form once, then submits three emails in turn. An empty and a malformed
 * email must be refused by the form, and one already registered must be refused by the server.
 * Every try must start no activity within 2000 and show its own message.
 */
package com.veltetra.brainhq.authentication

import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.StartApp
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class CreateAccountRefusedTest {
    @Test
    fun badEmailIsRefusedByTheFormAndATakenOneByTheServer() {
        val server = StartApp.startHost()
        try {
            // Registers the email that the third try must collide with.
            Session.account(server, "taken@example.com", "secret123")
            val auth = Session.authScreen()
            Session.type(auth, R.id.regFirstName, "Ann")
            Session.type(auth, R.id.regLastName, "Lee")
            Session.type(auth, R.id.regPassword, "secret123")
            for ((email, msg) in listOf("" to "Please enter a valid email address.", "ann@" to "Please enter a valid email address.",
                    "taken@example.com" to "An account with this email already exists.")) {
                Session.type(auth, R.id.loginEmail, email)
                Session.click(auth, R.id.submitButton)
                assertNull(StartApp.nextStarted(auth, 2000))
                assertEquals(msg, Session.lastMessage())
                // The dialog is dismissed before the next submit, so each try's message comes from
                // a dialog that try raised.
                ShadowDialog.getLatestDialog().dismiss()
            }
        } finally {
            server.stop()
        }
    }
}
