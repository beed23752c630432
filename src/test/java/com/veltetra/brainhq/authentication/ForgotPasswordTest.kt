/*
 * From the auth screen, moves to sign-in and then to the password-reset fragment, and submits a
 * registered email. It expects the sent message, with the form back on the sign-in fragment and
 * the email field still holding the address.
 */
package com.veltetra.brainhq.authentication

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    @Test
    fun resetRequestReturnsToSignInWithTheEmail() {
        val server = StartApp.startHost()
        try {
            Session.account(server, "bo@example.com", "secret123")
            val auth = Session.authScreen() as FragmentActivity
            Session.click(auth, R.id.toLoginButton)
            Session.click(auth, R.id.toPwButton)
            assertTrue(auth.supportFragmentManager.findFragmentById(R.id.auth_content) is AuthPasswordFragment)
            Session.type(auth, R.id.loginEmail, "bo@example.com")
            Session.click(auth, R.id.submitButton)
            // Serves only as a wait of up to 2000 for the reset request to finish; its result is
            // not checked.
            StartApp.nextStarted(auth, 2000)
            assertEquals("We have sent you an email with a link to reset your password.", Session.lastMessage())
            assertTrue(auth.supportFragmentManager.findFragmentById(R.id.auth_content) is AuthSigninFragment)
            // The address typed on the reset fragment must carry over to the sign-in fragment's
            // email field.
            assertEquals("bo@example.com", auth.findViewById<EditText>(R.id.loginEmail).text.toString())
        } finally {
            server.stop()
        }
    }
}
