/*
 * Opens the subscription screen directly in the store's container and waits until its offer list
 * has two entries, then checks their texts. It picks the yearly offer and confirms that, with the
 * purchase sheet left unpaid, nothing is validated and the user's access stays none.
 */
package com.veltetra.brainhq.subscription

import androidx.recyclerview.widget.RecyclerView
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.store.SubscriptionInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.Held
import start.StartApp
import testutil.Screens
import testutil.Session
import testutil.Trainer

@RunWith(RobolectricTestRunner::class)
class PurchaseScreenTest {
    @Test
    fun thePurchaseScreenListsTheOffersAndChoosingOneEndsUnpaid() {
        val (server, dash) = Session.signedIn()
        try {
            val store = Screens.store(dash)
            // The store's call for a locked exercise (U.subscribed() answers true, so no screen takes that branch here).
            SubscriptionInfoFragment.to(store, R.id.store_fragment_container)
            // await keeps trying until the list exists and its adapter holds both offers, because
            // they are not there when the screen first opens.
            val list = Trainer.await { store.findViewById<RecyclerView>(R.id.payGroup)?.takeIf { it.adapter!!.itemCount == 2 } }
            // The yearly card's $5.00 matches $59.99 spread over 12 months, 4.999, rounded to
            // cents.
            assertEquals(listOf(listOf("Yearly", "$5.00", "Billed yearly at $59.99"), listOf("Monthly", "$11.99", "Billed monthly at $11.99")),
                (0..1).map { StartApp.texts(Screens.item(list, it)) })
            Screens.item(list, 0).performClick()
            Screens.idle(1000)
            // The Play Store's sheet was left unpaid: nothing validated, no license.
            assertNull(Session.lastMessage())
            assertEquals("none", Held.usr(server, "ann@example.com").getString("access_type"))
        } finally {
            server.stop()
        }
    }
}
