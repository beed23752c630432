/*
 * Signs in on a partner device through Session.onDevice, which leaves the app on the dashboard
 * with an account the server created for a login built from GreatCallHost.MDN. The test checks
 * that the sign-up event reaches the server exactly once. It then signs out from settings,
 * restarts the app and takes the sign-in form's device sign-in button, which must reopen the same
 * account without reporting a second sign-up.
 */
package com.veltetra.brainhq.app

import com.veltetra.brainhq.authentication.AuthActivity
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.models.U
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.Held
import server.events
import start.GreatCallHost
import start.StartApp
import testutil.Session
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class DeviceSignInTest {
    @Test
    fun aPartnerDeviceSignsInToItsNewAccountWithNoFormAndLaterToTheSameOne() {
        val (server, dash) = Session.onDevice()
        try {
            val login = "jb${GreatCallHost.MDN}@mail.example"
            val uid = Held.usr(server, login).optString("uid")
            assertEquals(listOf(login, uid), listOf(U.email(), U.uid()))
            // new_usr: the app reports the sign-up, once
            fun signups() = server.events(login).count { it.optString("op") == "reg" }
            // Polls until the event has arrived, so the next assertion proves it arrived only once
            // rather than not yet.
            SettingsNav.until { signups() > 0 }
            assertEquals(1, signups())

            // signed out in settings
            val settings = SettingsNav.from(dash)
            Session.click(settings, R.id.logOutBtn)
            Session.follow(settings) { it is AuthActivity }

            // the next start (what the screens before it started is gone with them): the sign-in form offers the
            // device's sign-in, which opens the same account
            while (shadowOf(StartApp.app).nextStartedActivity != null) Unit
            val routing = Session.follow(StartApp.open(StartApp.launchIntent())) { it is RoutingActivity }
            val auth = Session.follow(routing) { it is AuthActivity }
            Session.click(auth, R.id.toLoginButton)
            Session.click(auth, R.id.ssoButton)
            StartApp.backTo(routing)
            Session.follow(routing) { it is DashMainActivity }
            assertEquals(listOf(login, uid), listOf(U.email(), U.uid()))
            // Gives a second sign-up time to appear, up to 2000, so that a count still at 1 shows
            // the device sign-in reported none.
            SettingsNav.until(2000) { signups() > 1 }
            assertEquals(1, signups())
        } finally {
            server.stop()
        }
    }
}
