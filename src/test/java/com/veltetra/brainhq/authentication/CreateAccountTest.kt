/*
 * Holds two create-account checks. Session.signedIn with an email signs up through the form and
 * must land on the dashboard holding that email. A password typed into the sign-up form must
 * survive the activity being paused, stopped and brought back twice, and then still submit
 * successfully.
 */
package com.veltetra.brainhq.authentication

import android.widget.EditText
import androidx.test.platform.app.InstrumentationRegistry
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.models.U
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {
    @Test
    fun createAccountFormSignsUpAndOpensTheDashboard() {
        val (server, dash) = Session.signedIn("new@example.com")
        try {
            assertTrue(dash is DashMainActivity)
            assertEquals("new@example.com", U.email())
        } finally {
            server.stop()
        }
    }

    @Test
    fun theTypedPasswordStaysWhenTheUserLeavesAndComesBackTwice() {
        val server = StartApp.startHost()
        try {
            val a = Session.authScreen()
            Session.fillSignUp(a, "back@example.com", "secret123")
            repeat(2) {
                // Drives only pause and stop through the instrumentation, as when the user
                // switches away. StartApp.backTo then returns the same activity to the front.
                InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(a); callActivityOnStop(a) }
                StartApp.backTo(a)
            }
            // The field must still hold the typed text after both round trips, not an empty or
            // reset value.
            assertEquals("secret123", a.findViewById<EditText>(R.id.regPassword).text.toString())
            Session.click(a, R.id.submitButton)
            assertTrue(Session.follow(a) { it is DashMainActivity } is DashMainActivity)
        } finally {
            server.stop()
        }
    }
}
