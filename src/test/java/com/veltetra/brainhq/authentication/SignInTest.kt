/*
 * Registers an account, opens the sign-in fragment and submits a wrong password. That must keep
 * the form, with no activity within 3000, and show the mismatch message. The correct password,
 * typed into the same field, must then open the dashboard.
 */
package com.veltetra.brainhq.authentication

import androidx.fragment.app.FragmentActivity
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.dashboard.DashMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.StartApp
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test
    fun wrongPasswordStaysOnTheFormThenTheRightOneOpensTheDashboard() {
        val server = StartApp.startHost()
        try {
            Session.account(server, "bo@example.com", "secret123")
            val auth = Session.authScreen() as FragmentActivity
            Session.click(auth, R.id.toLoginButton)
            assertTrue(auth.supportFragmentManager.findFragmentById(R.id.auth_content) is AuthSigninFragment)
            Session.type(auth, R.id.loginEmail, "bo@example.com")
            Session.type(auth, R.id.regPassword, "wrong-pass")
            Session.click(auth, R.id.submitButton)
            assertNull(StartApp.nextStarted(auth, 3000))
            assertEquals("That email and password don't match an account.", Session.lastMessage())
            assertTrue(auth.supportFragmentManager.findFragmentById(R.id.auth_content) is AuthSigninFragment)
            // The error dialog is dismissed so the retry starts from the form alone. The email is
            // not typed again, so the field must keep it across the failed attempt.
            ShadowDialog.getLatestDialog().dismiss()
            Session.type(auth, R.id.regPassword, "secret123")
            Session.click(auth, R.id.submitButton)
            assertTrue(Session.follow(auth) { it is DashMainActivity } is DashMainActivity)
        } finally {
            server.stop()
        }
    }
}
