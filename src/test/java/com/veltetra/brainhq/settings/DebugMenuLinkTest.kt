/*
 * Creates an account on the server and opens a login deep link carrying its token and setup=true.
 * The test follows the started activities to the debug menu, whose email field must show that
 * account's address.
 */
package com.veltetra.brainhq.settings

import android.widget.TextView
import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Session
import testutil.Soc

/** The sign-in link with setup=true signs the user in with its token and opens the debug menu over the dashboard. */
@RunWith(RobolectricTestRunner::class)
class DebugMenuLinkTest {
    @Test
    fun theSetupLinkSignsInAndOpensTheMenu() {
        val server = StartApp.startHost()
        try {
            val tok = Soc.account(server, "bo@example.com", "Bo").tok
            // Nothing signed in before this link, so the token is all that identifies the user.
            val link = Session.link("brainhq://login?tok=$tok&setup=true")
            val d = Session.follow(StartApp.open(link)) { it is DebugMenuActivity }
            assertEquals("bo@example.com", d.findViewById<TextView>(R.id.settings_email).text.toString())
        } finally {
            server.stop()
        }
    }
}
