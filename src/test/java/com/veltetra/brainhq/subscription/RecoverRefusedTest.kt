/*
 * Checks two ways the recover-subscription button in settings can refuse. First, the device's Play
 * Store holds a purchase that the server's sale record lacks, and the result is a generic error
 * dialog. Second, the same token is recorded as sold to a second account made elsewhere, and the
 * result is an offer to ask support to move it. The signed-in account gets no access in either
 * case.
 */
package com.veltetra.brainhq.subscription

import android.view.View
import android.widget.TextView
import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.Held
import server.Play
import testutil.Session
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class RecoverRefusedTest {
    @Test
    fun aPurchasePlayDidNotSellOrAssignedToAnotherAccountIsRefused() {
        val (server, s) = SettingsNav.open()
        try {
            val recover = SettingsNav.item(s, "About").requireView().findViewById<View>(R.id.recoverSubBtn)
            // Only the device holds the token at this point and the server's sale record has no
            // entry for it, so the first click meets an unrecorded purchase.
            Play.hold("tok2")
            recover.performClick()
            // The server's answer comes back off the main thread, so the looper is polled until
            // the dialog shows; if that poll times out, the assertion below fails with the actual
            // text.
            SettingsNav.until { Session.lastMessage() == "Something went wrong" }
            assertEquals("Something went wrong", Session.lastMessage())
            assertEquals("Recover subscription", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
            Session.account(server, "bob@example.com", "secret123")
            // The second click becomes the already-assigned case because the sale is recorded
            // under the other account, not the signed-in one.
            Play.sold(server, "tok2", "bob@example.com")
            recover.performClick()
            SettingsNav.until { Session.lastMessage()!!.startsWith("This subscription") }
            assertEquals("This subscription is already assigned to another account. Shall we ask our support team to move it to this one?",
                Session.lastMessage())
            // The signed-in account's record is read back from the server; access_type must still
            // be none after both refusals.
            assertEquals("none", Held.usr(server, "ann@example.com").getString("access_type"))
        } finally {
            server.stop()
        }
    }
}
