/*
 * With a signed-in session and a second account whose invite link Soc.link builds, checks where a
 * tapped invite leads. A link that needs a newer app leads to the store app. A link that needs the
 * installed version leads to the dashboard's join page.
 */
package com.veltetra.brainhq.app

import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.dashboard.dashIcons.DashSocCheckJoin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Session
import testutil.Soc

/** A tapped check-in invite, as Firebase's dynamic-links package hands it to the app: the join page, or the update page when the link needs a newer app. */
@RunWith(RobolectricTestRunner::class)
class CheckinLinkTest {
    private fun tapped(link: String, minVersion: Int) = Session.link(link).also {
        // Serializes DynamicLinkData into the intent under the extra key the dynamic-links package
        // reads, with minVersion as the app version the link requires.
        SafeParcelableSerializer.serializeToIntentExtra(DynamicLinkData("https://brainhq.page.link/x", link, minVersion, 0L, Bundle(),
            Uri.parse("https://play.google.com/store/apps/details?id=com.veltetra.brainhq.app")), it, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
    }

    @Test
    fun anInviteOpensTheJoinPageAndOneNeedingANewerAppOpensTheUpdatePage() {
        val (server, dash) = Session.signedIn()
        try {
            StartApp.nextStarted(dash, 10000) // the questionnaire the dashboard offers a new user, left unopened
            val link = Soc.link(server, Soc.account(server, "bob@example.com", "Bob"))
            // One above the installed version, so the app hands the tap off to the store instead.
            val update = StartApp.nextStarted(StartApp.open(tapped(link, BrainHQApp.getVersionApk() + 1)), 5000)!!
            assertEquals("com.android.vending", update.`package`)
            // Follows the activities the tap starts until the dashboard is reached.
            val again = Session.follow(StartApp.open(tapped(link, BrainHQApp.getVersionApk()))) { it is DashMainActivity }
            StartApp.front(again)
            val join = Soc.shown<DashSocCheckJoin>(again).requireView()
            // The title names the inviting account.
            assertEquals("BECOME PART OF Bob's TRAINING TEAM", join.findViewById<TextView>(R.id.title).text.toString())
        } finally {
            server.stop()
        }
    }
}
