/*
 * Starts with no session, stores a friend's check-in link, then signs up through the auth screen.
 * The dashboard that follows opens the join page for that friend. Tapping go joins the team and
 * shows a confirmation message. The timeline then lists both members, and the server shows the new
 * account on the friend's team.
 */
package com.veltetra.brainhq.dashboard.dashIcons

import android.net.Uri
import com.veltetra.brainhq.dashboard.DashMainActivity
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.brainhq.app.LinkManager
import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.Held
import start.StartApp
import testutil.Screens
import testutil.Session
import testutil.Soc
import testutil.Trainer

@RunWith(RobolectricTestRunner::class)
class SocJoinTest {
    @Test
    fun aFriendsLinkOpensTheJoinPageAfterStartAndJoinsTheirTeam() {
        // Only the server is started here; the sign-up below creates the user's account, unlike
        // the tests that begin from Session.signedIn.
        val server = StartApp.startHost()
        try {
            val bob = Soc.account(server, "bob@example.com", "Bob")
            // The link a tapped invite resolves to, kept by CheckinLinkHandlerActivity before the app starts.
            LinkManager.setCheckinUrl(Uri.parse(Soc.link(server, bob)))
            val auth = Session.authScreen()
            for ((id, text) in listOf(R.id.regFirstName to "Ann", R.id.regLastName to "Lee", R.id.loginEmail to "ann@example.com", R.id.regPassword to "secret123"))
                Session.type(auth, id, text)
            Session.click(auth, R.id.submitButton)
            val dash = Session.follow(auth) { it is DashMainActivity }
            val join = Soc.shown<DashSocCheckJoin>(dash).requireView()
            assertEquals("BECOME PART OF Bob's TRAINING TEAM", join.findViewById<android.widget.TextView>(R.id.title).text.toString())
            Soc.click(join, R.id.go_button)
            Trainer.await { Session.lastMessage()?.takeIf { it.startsWith("You joined your friend's training team.") } }
            Soc.ok()
            val list = Soc.shown<DashSocCheckTime>(dash).requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // The adapter count is awaited because the list fills after the page opens. Only the
            // first two rows are checked below, each by its first text.
            Trainer.await { list.adapter!!.itemCount.takeIf { it == 3 } }
            // Both rows read No Check In because neither account has trained yet.
            assertEquals(listOf("ANN\nNo Check In", "BOB\nNo Check In"), (0..1).map { StartApp.texts(Screens.item(list, it)).first() })
            assertEquals(listOf("ann@example.com"), Held.team(server, "bob@example.com"))
        } finally {
            server.stop()
        }
    }
}
