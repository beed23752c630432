/*
 * Follows the invite flow from the check-in page. Tapping go starts an intent whose wrapped share
 * intent carries the invite subject and text, and a dialog explains push notifications; accepting
 * it requests POST_NOTIFICATIONS. The test then waits for the push token to be stored on the
 * server's user record and to match the app's stored token. Finally a second account joins with
 * the link that ends the invite text, which puts that account on the inviter's team.
 */
package com.veltetra.brainhq.dashboard.dashIcons

import android.Manifest
import android.content.Intent
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.models.U
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.Held
import start.StartApp
import testutil.Session
import testutil.Soc
import testutil.Trainer

@RunWith(RobolectricTestRunner::class)
class SocInviteTest {
    @Test
    fun inviteAsksForNotificationsAndSharesALinkAFriendCanJoin() {
        val (server, dash) = Session.signedIn()
        try {
            Soc.tapCheckInPage(dash, "TRAIN WITH FRIENDS", "TAP TO LEARN MORE")
            Soc.click(Soc.shown<DashSocCheckInvite>(dash).requireView(), R.id.go_button)
            // The started intent wraps the share intent in EXTRA_INTENT, so the inner intent is
            // the one checked.
            val share = StartApp.nextStarted(dash, 5000)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
            assertEquals("Help Ann stay motivated", share.getStringExtra(Intent.EXTRA_SUBJECT))
            assertTrue(text, text.startsWith("Ann is inviting you to join their BrainHQ training team!"))
            assertTrue(Session.lastMessage()!!.startsWith("Push notifications let you know"))
            Soc.ok()
            assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(dash).lastRequestedPermission.requestedPermissions)
            // the push token (from the host's Play services) is kept on the user and sent to the server
            val devid = Trainer.await { Held.usr(server, "ann@example.com").optString("devids").takeIf { it.isNotEmpty() } }
            assertEquals(U.getString(U.FCM_TOKEN), devid)
            val bob = Soc.account(server, "bob@example.com", "Bob")
            // The join link is the last line of the invite text.
            Soc.join(server, bob, text.substringAfterLast("\n"))
            assertEquals(listOf("bob@example.com"), Held.team(server, "ann@example.com"))
        } finally {
            server.stop()
        }
    }
}
