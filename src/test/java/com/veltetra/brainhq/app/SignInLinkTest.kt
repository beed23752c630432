/*
 * Opens a login link carrying the token that Soc.account obtained from the server, and follows the
 * activity chain until the dashboard appears.
 */
package com.veltetra.brainhq.app

import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.models.U
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Session
import testutil.Soc

/** The sign-in link: the app opens from it signed in with the token the server issued. */
@RunWith(RobolectricTestRunner::class)
class SignInLinkTest {
    @Test
    fun aSignInLinkWithTheServersTokenLandsOnTheDashboardSignedIn() {
        val server = StartApp.startHost()
        try {
            val bo = Soc.account(server, "bo@example.com", "Bo")
            Session.follow(StartApp.open(Session.link("https://secure.brainhq.com/mob/login?tok=${bo.tok}"))) { it is DashMainActivity }
            // The uid signed in locally must be the one the server issued with that token, which
            // shows the link's token was used.
            assertEquals(bo.uid, U.uid())
        } finally {
            server.stop()
        }
    }
}
