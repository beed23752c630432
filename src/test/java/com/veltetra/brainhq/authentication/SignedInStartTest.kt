/*
 * After a signed-in session, starts the app again from the launcher. Routing must reach the
 * dashboard, and the stored access token must have been replaced by a new one.
 */
package com.veltetra.brainhq.authentication

import com.veltetra.brainhq.app.RoutingActivity
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.utils.Prefs
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class SignedInStartTest {
    @Test
    fun aStartWhileSignedInRefreshesTheTokenAndOpensTheDashboard() {
        val (server, _) = Session.signedIn()
        try {
            val token = Prefs.get("access_token")
            shadowOf(StartApp.app).clearNextStartedActivities() // the screens the first session started are gone
            val routing = Session.follow(StartApp.open(StartApp.launchIntent())) { it is RoutingActivity }
            // Stops on either screen, so a wrong turn to AuthActivity fails at the cast rather
            // than waiting for a dashboard that never comes.
            Session.follow(routing) { it is AuthActivity || it is DashMainActivity } as DashMainActivity
            assertNotEquals(token, Prefs.get("access_token"))
        } finally {
            server.stop()
        }
    }
}
