/*
 * Runs recovery from the About page of a fresh account whose device Play Store holds no purchase,
 * and checks that the dialog says nothing was found.
 */
package com.veltetra.brainhq.subscription

import android.view.View
import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.Session
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class RecoverTest {
    @Test
    fun recoverWithNothingBoughtSaysNoneWasFound() {
        val (server, s) = SettingsNav.open()
        try {
            SettingsNav.item(s, "About").requireView().findViewById<View>(R.id.recoverSubBtn).performClick()
            // The wait is for any dialog message at all, so a different message fails the
            // assertion below instead of timing out.
            SettingsNav.until { Session.lastMessage() != null }
            assertEquals("No subscription was found for the Play Store account on this device.", Session.lastMessage())
        } finally {
            server.stop()
        }
    }
}
