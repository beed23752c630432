/*
 * Drives the dashboard of a freshly signed-in account through two states. First, with no training
 * data, it checks the first-day card, that the meters button is not visible, and that every
 * meter's shown progress is empty. Then one level result is sent to the server and the dashboard
 * is reopened. The test opens the meters pager, checks the levels-passed meter's text, and checks
 * that tapping the locked meter on the second page resumes the locked detail page. Each UI action
 * is followed by Dash.pause so posted work settles before the fragment manager is queried, and the
 * server is stopped in finally whatever fails.
 */
package com.veltetra.brainhq.dashboard

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.dashboard.dashIcons.DashTitleSubImgPage
import com.veltetra.brainhq.dashboard.meterFragments.LevelsPassedFragment
import com.veltetra.brainhq.dashboard.meterFragments.LockedMeterFragment
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.LockedDetailFragment
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Dash
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class DashNewUserTest {
    @Test
    fun aNewUserSeesTheEmptyMetersThenTheFirstLevelAndALockedMeter() {
        val (server, dash) = Session.signedIn()
        try {
            // No data: the first-day card, the meters button hidden, and each meter built empty.
            Dash.pause()
            // The cast is needed because Session.signedIn does not give the activity as
            // DashMainActivity. single() fails if the first-day card is missing or present twice.
            val card = (dash as DashMainActivity).supportFragmentManager.fragments.filterIsInstance<DashTitleSubImgPage>().single()
            assertEquals(listOf("Your first training", "Start with today's exercises"), StartApp.texts(card.requireView()))
            assertTrue(dash.findViewById<View>(R.id.metersButton).visibility != View.VISIBLE)
            for (type in listOf(MeterConfiguration.levelGoal, MeterConfiguration.stars, MeterConfiguration.levelsPassed, MeterConfiguration.bestMoments))
                // The meter type is the assertion message, so a failure names the meter whose
                // progress was not empty. The !! operators also fail the test if a configuration
                // or its progress is null.
                assertTrue(type.toString(), ViewState.dailyProgress.getMeterConfiguration(type)!!.shownProgress!!.isEmpty())
            // A first level played: its meter, and the moments meter locked, with the locked detail page.
            Dash.send(server, Dash.level(0, "ufov", "attention", 0, 4.0, 3))
            // The reopened activity is used from here on, since the level was sent after the first
            // dashboard was built.
            val again = Dash.reopen().get()
            Dash.pause()
            again.findViewById<View>(R.id.metersButton).performClick()
            Dash.pause()
            val pager = again.findViewById<ViewPager2>(R.id.dashViewPager)
            assertEquals(2, pager.adapter!!.itemCount)
            val passed = again.supportFragmentManager.fragments.filterIsInstance<LevelsPassedFragment>().single()
            assertEquals(listOf("+1 LEVEL", "1 TOTAL"), StartApp.texts(passed.requireView()))
            // Passing false for smoothScroll switches the page at once, so a single pause is
            // enough before the locked meter fragment can be found.
            pager.setCurrentItem(1, false)
            Dash.pause()
            again.supportFragmentManager.fragments.filterIsInstance<LockedMeterFragment>().single().requireView().performClick()
            Dash.pause()
            assertTrue(again.supportFragmentManager.fragments.filterIsInstance<LockedDetailFragment>().single().isResumed)
        } finally {
            server.stop()
        }
    }
}
