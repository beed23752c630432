/*
 * Builds a team of three: two accounts join through the signed-in user's link, one of them records
 * training, and the timeline is opened from the check-in page. The test checks the row order and
 * sends a reaction that must land in that teammate's inbox with the sender's uid and title. It
 * then removes the third row with a left swipe and deletes the whole team, so every member ends
 * with an empty team.
 */
package com.veltetra.brainhq.dashboard.dashIcons

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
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
class SocTimelineTest {
    @Test
    fun timelineShowsTeammatesCheckInsSendsAnEmojiRemovesOneAndLeaves() {
        val (server, dash) = Session.signedIn()
        try {
            val me = Soc.me()
            val bob = Soc.account(server, "bob@example.com", "Bob")
            val cy = Soc.account(server, "cy@example.com", "Cy")
            Soc.join(server, bob, Soc.link(server, me))
            Soc.join(server, cy, Soc.link(server, me))
            Soc.train(server, bob)
            Soc.tapCheckInPage(dash, "MOST RECENT CHECK-IN", "Bob Doe\nJust now")
            val time = Soc.shown<DashSocCheckTime>(dash)
            val list = time.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // The adapter count is awaited before rows are read, since the list fills after the
            // page opens.
            Trainer.await { list.adapter!!.itemCount.takeIf { it == 4 } }
            val rows = (0..2).map { StartApp.texts(Screens.item(list, it)).first() }
            // the most recent check-in heads the list; the others have none yet
            assertEquals(listOf("BOB\nJust now", "ANN\nNo Check In", "CY\nNo Check In"), rows)
            val bobRow = Screens.item(list, 0)
            Soc.click(bobRow, R.id.soc_button)
            Soc.click(bobRow, R.id.fire)
            Trainer.await { Held.inbox(server, "bob@example.com").firstOrNull() }.let {
                assertEquals(listOf(me.uid, "Ann", "\ud83d\udd25"), listOf(it.getString("from"), it.getString("title"), it.getString("body")))
            }
            // Row 2 is the third account, listed without a check-in, so the swipe and the OK that
            // follows remove that account, which the server then shows with an empty team.
            time.swipeController!!.onSwiped(list.getChildViewHolder(Screens.item(list, 2)), ItemTouchHelper.LEFT) // as ItemTouchHelper does at a swipe's end
            Soc.ok()
            Trainer.await { Held.team(server, "cy@example.com").takeIf { it.isEmpty() } }
            assertEquals(listOf("bob@example.com"), Held.team(server, "ann@example.com"))
            // The team-wide delete button is on the timeline's own view, not on a row.
            Soc.click(time.requireView(), R.id.delete_button)
            assertEquals("Tapping OK will permanently delete your team.", Session.lastMessage())
            Soc.ok()
            Trainer.await { Held.team(server, "bob@example.com").takeIf { it.isEmpty() } }
            assertEquals(emptyList<String>(), Held.team(server, "ann@example.com"))
        } finally {
            server.stop()
        }
    }
}
