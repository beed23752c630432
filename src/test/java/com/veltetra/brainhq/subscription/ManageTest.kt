/*
 * Recovers a Play Store subscription from the About screen and checks the outcome. The app
 * restarts through LaunchActivity to the dashboard, and the server marks the user's access as
 * play_store. The About screen, reopened from the dashboard, hides the recovery controls and sends
 * the manage button to the Play Store's subscriptions page for this package.
 */
package com.veltetra.brainhq.subscription

import android.view.View
import com.veltetra.brainhq.app.LaunchActivity
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.Held
import server.Play
import start.StartApp
import testutil.Screens
import testutil.Session
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class ManageTest {
    @Test
    fun aRecoveredPlayStoreSubscriptionIsManagedInThePlayStore() {
        val (server, s) = SettingsNav.open()
        try {
            Play.hold("tok1")
            Play.sold(server, "tok1")
            shadowOf(StartApp.app).clearNextStartedActivities() // the questionnaire the dashboard offered, left unopened
            SettingsNav.item(s, "About").requireView().findViewById<View>(R.id.recoverSubBtn).performClick()
            // The account gets the license and the app starts again.
            val dash = Session.follow(Screens.next(s, LaunchActivity::class.java)) { it is DashMainActivity }
            assertEquals("play_store", Held.usr(server, "ann@example.com").getString("access_type"))
            StartApp.front(dash)
            dash.findViewById<View>(R.id.settingsBtn).performClick()
            val s2 = Screens.next(dash, SettingsActivity::class.java)
            val about = SettingsNav.item(s2, "About").requireView()
            assertEquals(View.GONE, about.findViewById<View>(R.id.recoverSubCtr).visibility)
            about.findViewById<View>(R.id.manageSubBtn).performClick()
            // The manage button starts an activity whose data is the subscriptions page, with this
            // app's package as a query parameter.
            assertEquals("https://play.google.com/store/account/subscriptions?package=com.veltetra.brainhq.app",
                shadowOf(s2).nextStartedActivity.dataString)
        } finally {
            server.stop()
        }
    }
}
