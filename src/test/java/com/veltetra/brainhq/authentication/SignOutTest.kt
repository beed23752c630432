/*
 * Signs in, opens settings from the dashboard and logs out there. The app must reach AuthActivity
 * and report itself logged out, and a fresh start must land on the auth screen again.
 */
package com.veltetra.brainhq.authentication

import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.settings.SettingsActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    @Test
    fun logOutInSettingsLeadsToTheAuthScreenAndTheNextStartAsksAgain() {
        val (server, dash) = Session.signedIn()
        try {
            Session.click(dash, R.id.settingsBtn)
            val settings = Session.follow(dash) { it is SettingsActivity }
            Session.click(settings, R.id.logOutBtn)
            Session.follow(settings) { it is AuthActivity }
            assertFalse(BHQClient.loggedIn())
            // Reaching the auth screen again confirms that the sign-out held.
            Session.authScreen()
        } finally {
            server.stop()
        }
    }
}
