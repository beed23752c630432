/*
 * Creates an account only to obtain a real token, then stops the server before the link is opened,
 * so the token sign-in cannot complete.
 */
package com.veltetra.brainhq.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Session
import testutil.Soc

/** A sign-in link with exit_on_logout=true: when the sign-in can't complete (the server is gone), the app shows the failure, not its login form. */
@RunWith(RobolectricTestRunner::class)
class ExitOnLogoutLinkTest {
    @Test
    fun whenTheSignInFailsTheAppShowsTheFailureInsteadOfTheLoginForm() {
        val server = StartApp.startHost()
        val tok = Soc.account(server, "bo@example.com", "Bo").tok
        server.stop()
        val routing = Session.follow(StartApp.open(Session.link("brainhq://login?tok=$tok&exit_on_logout=true"))) { it is RoutingActivity }
        // No activity follows routing within 5000, so neither the login form nor the dashboard
        // opens, and the failure shows only as the dialog message.
        assertEquals(null, StartApp.nextStarted(routing, 5000))
        assertEquals("Something went wrong", Session.lastMessage())
    }
}
