/*
 * Opens join links in three cases, none of which may add anyone to the signed-in user's team. A
 * link another account has already used gives an error dialog. The user's own link closes to a
 * fresh timeline. Declining a valid link hides the fragment container.
 */
package com.veltetra.brainhq.dashboard.dashIcons

import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.Held
import testutil.Session
import testutil.Soc
import testutil.Trainer

@RunWith(RobolectricTestRunner::class)
class SocJoinRefusedTest {
    @Test
    fun usedLinkShowsAnErrorOwnLinkAndDeclineJoinNothing() {
        val (server, dash) = Session.signedIn()
        try {
            val bob = Soc.account(server, "bob@example.com", "Bob")
            val cy = Soc.account(server, "cy@example.com", "Cy")
            val used = Soc.link(server, bob)
            Soc.join(server, cy, used)
            Soc.click(Soc.openLink(dash, used), R.id.go_button)
            Soc.dialogTitled("Something went wrong")
            Soc.ok()
            // own link: the page closes to the timeline without a message
            val time = Soc.shown<DashSocCheckTime>(dash)
            Soc.click(Soc.openLink(dash, Soc.link(server, Soc.me())), R.id.go_button)
            // A timeline instance other than the one captured before shows the page was closed and
            // shown again.
            Trainer.await { Soc.shown<DashSocCheckTime>(dash).takeIf { it !== time } }
            Soc.click(Soc.openLink(dash, Soc.link(server, bob)), R.id.delete_button)
            // Declining is complete once the fragment container is no longer shown.
            Trainer.await { dash.findViewById<android.view.View>(R.id.fragment_container).takeIf { !it.isShown } }
            assertEquals(emptyList<String>(), Held.team(server, "ann@example.com"))
        } finally {
            server.stop()
        }
    }
}
