/*
 * Reopens a signed-in user's dashboard and checks its home. The icon pager holds one page, or two
 * when SocialCheckIn is available, and its title page must be resumed. The trainer, store and
 * settings buttons must each start their screen.
 */
package com.veltetra.brainhq.dashboard

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.dashboard.dashIcons.DashIconPagerAdapter
import com.veltetra.brainhq.dashboard.dashIcons.DashTitleSubImgPage
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.settings.SettingsActivity
import com.veltetra.brainhq.store.ExercisesActivity
import com.veltetra.brainhq.trainer.TrainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Dash
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class DashHomeTest {
    @Test
    fun theHomeButtonsOpenTrainerStoreAndSettingsUnderTheIconPager() {
        val (server, _) = Session.signedIn()
        try {
            val c = Dash.reopen()
            val dash = c.get()
            Dash.pause()
            val icons = dash.findViewById<ViewPager2>(R.id.dashViewPager).adapter
            // The expected page count is read from SocialCheckIn at run time, so the assertion
            // holds whichever way it answers.
            assertTrue(icons is DashIconPagerAdapter && icons.itemCount == if (SocialCheckIn.isAvailable()) 2 else 1)
            // single() fails if the title page is missing or present more than once.
            assertTrue(dash.supportFragmentManager.fragments.filterIsInstance<DashTitleSubImgPage>().single().isResumed)
            // Each button opens its screen; coming back (stop, restart) frees the buttons again, as on a device.
            for ((button, screen) in listOf(R.id.ptButton to TrainerActivity::class, R.id.exBtn to ExercisesActivity::class,
                R.id.settingsBtn to SettingsActivity::class)) {
                dash.findViewById<View>(button).performClick()
                // The started intent must name the target activity; if nothing starts within 2000,
                // the !! fails.
                assertEquals(screen.java.name, StartApp.nextStarted(dash, 2000)!!.component!!.className)
                c.pause().stop().restart().start().resume()
                Dash.pause(500)
            }
        } finally {
            server.stop()
        }
    }
}
