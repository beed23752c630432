/*
 * Drives the dashboard's meters end to end under Robolectric, against the signed-in test server
 * that `Session.signedIn` starts and each test stops in `finally`. Each test posts levels and
 * profile events with `Dash.send`, reopens the dashboard, shows its meters and then pages, clicks
 * or rebuilds the activity. It reads the shown text back through `StartApp.texts`. Between steps,
 * `idle` lets posted work run before any view or fragment is read. The class-wide time zone set in
 * `eastOfUtc` is shared state that every test's day arithmetic depends on.
 */
package com.veltetra.brainhq.dashboard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.dashboard.meterFragments.DashMeterFragment
import com.veltetra.brainhq.dashboard.meterFragments.LevelGoalFragment
import com.veltetra.brainhq.dashboard.meterFragments.LevelsPassedFragment
import com.veltetra.brainhq.dashboard.meterFragments.MomentFragment
import com.veltetra.brainhq.dashboard.meterFragments.StarsFragment
import com.veltetra.brainhq.dashboard.meterFragments.WeeklyChallengeFragment
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.DetailPagerWrapperFragment
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.LevelGoalDetailFragment
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.LevelsPassedDetailFragment
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.LevelsPassedDetailPage
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.MomentDetailMilestonePage
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.MomentDetailPercentilePage
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.MomentsDetailFragment
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.StarsDetailFragment
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.WeeklyChallengeDetailFragment
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.meterModels.LevelGoalCalendarParams
import com.veltetra.brainhq.utils.Time
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import start.StartApp
import testutil.Dash
import testutil.Session
import java.time.ZoneOffset
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashMetersTest {
    @Test
    fun levelsPlayedOnFourDaysShowOnEveryMeterAndItsDetailPage() {
        val (server, _) = Session.signedIn()
        try {
            // The current week's first day number: today's number minus the day of the week. The
            // challenge window `[sunday, sunday + 6]` spans all seven days of this week.
            val sunday = Time.bhqEra() - Time.currentDayOfWeek()
            Dash.send(server, *fourDays(),
                Dash.evt("prof", "add_goal", JSONObject().put("cat", "levs_per_week").put("dat", JSONObject().put("n", 10))),
                Dash.evt("prof", "update_props", JSONObject().put("wchall", JSONObject().put("meas", "levs").put("crit", "10")
                    .put("win", JSONArray().put(sunday).put(sunday + 6)).toString())))
            // Counts the five levels from `fourDays` (by days ago) that fall inside this week. For
            // example, if the day of the week is 2, the level three days ago is left out, so
            // `week` is 4.
            val week = listOf(3, 2, 1, 0, 0).count { it <= Time.currentDayOfWeek() }
            val dash = meters().get()
            val pager = dash.findViewById<ViewPager2>(R.id.dashViewPager)
            // Five meter pages: weekly challenge, levels passed, moments, stars and level goal, in
            // the order the `page` indexes below use.
            assertEquals(5, pager.adapter!!.itemCount)
            // Each meter page, and its detail page as the detail pager follows the meter pager.
            fun <T : Fragment> page(i: Int, c: Class<T>): T { pager.setCurrentItem(i, false); idle(); return frag(dash, c) }
            fun texts(f: Fragment) = StartApp.texts(f.requireView())
            // The meter shows levels this week against the goal of 10, and its detail page shows
            // the rest still needed, `10 - week`.
            assertTrue(texts(page(0, WeeklyChallengeFragment::class.java)).contains("$week/10"))
            assertTrue(texts(frag(dash, WeeklyChallengeDetailFragment::class.java)).contains("${10 - week} MORE LEVELS THIS WEEK"))
            assertEquals(listOf("+2 LEVELS", "4 TOTAL"), texts(page(1, LevelsPassedFragment::class.java)))
            // Only checks that the levels detail page exists; `frag` throws if no such fragment is
            // attached.
            frag(dash, LevelsPassedDetailFragment::class.java)
            val moment = page(2, MomentFragment::class.java)
            assertEquals("+2 MOMENTS", texts(moment)[0])
            moment.requireView().findViewById<View>(R.id.card).performClick() // opens the detail pages
            idle()
            val moments = frag(dash, MomentsDetailFragment::class.java)
            // Moving the moments detail pager to its second page must move the meter's own inner
            // pager to the same page, which the next assertion checks.
            moments.requireView().findViewById<ViewPager2>(R.id.momentDetailPager).currentItem = 1
            idle()
            assertEquals(1, moment.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem)
            val streak = frag(moments, MomentDetailMilestonePage::class.java)
            val top = texts(frag(moments, MomentDetailPercentilePage::class.java))
            assertEquals("4th", streak.requireView().findViewById<TextView>(R.id.primaryNumber).text.toString())
            assertTrue(top.containsAll(listOf("5%", "DOUBLE DECISION")))
            assertEquals(listOf("+7 STARS", "14 TOTAL"), texts(page(3, StarsFragment::class.java)))
            assertEquals(mapOf("memory" to 0, "brain_speed" to 3, "attention" to 4),
                frag(dash, StarsDetailFragment::class.java).starDataList!!.associate { it.suite to it.stars })
            assertEquals(listOf("+2 LEVELS", "$week/10 levels"), texts(page(4, LevelGoalFragment::class.java)))
            assertTrue(texts(frag(dash, LevelGoalDetailFragment::class.java)).containsAll(listOf("5", "4 DAYS")))
            // The month's calendar has each day of this month the user trained on.
            val month = U.datesTrained().keys().asSequence().filter { it.take(2) == Time.mmddyy().take(2) }.toSet()
            // `generateCalendar(0)` must cover every trained day of this month, compared as
            // `mmddyy` strings.
            assertTrue(LevelGoalCalendarParams.generateCalendar(0).levelGoalData.map { Time.mmddyy(it.date!!) }.containsAll(month))
            StartApp.show(dash, 1) // draws the meters' custom views
        } finally {
            server.stop()
        }
    }

    @Test
    fun metersShownAgainStillOpenTheirDetails() {
        val (server, _) = Session.signedIn()
        try {
            Dash.send(server, Dash.level(0, "ufov", "attention", 0, 4.0, 2))
            val dash = Dash.reopen().get()
            idle()
            // shown, hidden and shown again
            repeat(3) {
                dash.findViewById<View>(R.id.metersButton).performClick()
                idle()
            }
            // Showing and hiding can leave more than one meter fragment in the manager, so only
            // the resumed one is clicked.
            dash.supportFragmentManager.fragments.filterIsInstance<DashMeterFragment>().first { it.isResumed }.requireView().findViewById<View>(R.id.card).performClick()
            idle()
            // the details open on the detail pager shown now
            assertEquals(DetailPagerWrapperFragment.DETAIL, frag(dash, DetailPagerWrapperFragment::class.java).detailState)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theMomentsMeterStillFollowsItsDetailsAfterTheLevelsMeterLeavesThePager() {
        val (server, _) = Session.signedIn()
        try {
            Dash.send(server, *fourDays())
            val dash = meters().get()
            val pager = dash.findViewById<ViewPager2>(R.id.dashViewPager)
            // Paging on to the last meters takes the levels meter's page out of the pager.
            for (i in listOf(1, 2, 3, 4, 2)) { pager.setCurrentItem(i, false); idle() }
            // `frag` returns the first `MomentFragment` attached, the one now shown after paging
            // back to 2.
            val moment = frag(dash, MomentFragment::class.java)
            moment.requireView().findViewById<View>(R.id.card).performClick()
            idle()
            frag(dash, MomentsDetailFragment::class.java).requireView().findViewById<ViewPager2>(R.id.momentDetailPager).currentItem = 1
            idle()
            assertEquals(1, moment.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theLevelsDetailsShowTheirExerciseAgainWhenTheDashboardIsRebuilt() {
        val (server, _) = Session.signedIn()
        try {
            Dash.send(server, *fourDays())
            val c = meters()
            c.get().findViewById<ViewPager2>(R.id.dashViewPager).setCurrentItem(1, false)
            idle()
            frag(c.get(), LevelsPassedFragment::class.java).requireView().findViewById<View>(R.id.card).performClick()
            idle()
            // Turned, or brought back after the system let the app go: the screen is rebuilt from its saved state.
            val state = Bundle()
            // Runs the activity down in lifecycle order and fills `state` the way the system does
            // before it ends the activity.
            c.pause().stop().saveInstanceState(state).destroy()
            // A new activity from the same intent, restored from `state`, so the open levels
            // detail must come back from saved state alone.
            val dash = Robolectric.buildActivity(DashMainActivity::class.java, c.get().intent).setup(state).get()
            StartApp.front(dash)
            idle()
            // The restored detail's pages must show the exercise again, here only QUICK TONES.
            assertEquals(listOf("QUICK TONES"), frag(dash, LevelsPassedDetailFragment::class.java).childFragmentManager.fragments
                .filterIsInstance<LevelsPassedDetailPage>().map { it.requireView().findViewById<TextView>(R.id.text).text.toString() })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aStreakChallengeCountsTodaysLevel() {
        val (server, _) = Session.signedIn()
        try {
            val sunday = Time.bhqEra() - Time.currentDayOfWeek()
            Dash.send(server, Dash.level(0, "ufov", "attention", 0, 4.0, 2),
                Dash.evt("prof", "update_props", JSONObject().put("wchall", JSONObject().put("meas", "streak").put("crit", "5")
                    .put("win", JSONArray().put(sunday).put(sunday + 6)).toString())))
            val dash = meters().get()
            // With one level played today and a streak goal of 5, the meter counts today: `1/5`.
            assertTrue(StartApp.texts(frag(dash, WeeklyChallengeFragment::class.java).requireView()).contains("1/5"))
        } finally {
            server.stop()
        }
    }

    companion object {
        /** The meters run in a zone east of UTC whose date is UTC's (its offset is under the time left to UTC's midnight),
         * where a day's number must still count the date of today's levels as today. */
        @BeforeClass @JvmStatic
        fun eastOfUtc() {
            // Minutes left until UTC midnight: 1440 minus the minutes passed since it. At 22:00
            // UTC, 1320 minutes have passed, so `left` is 120.
            val left = 1440 - System.currentTimeMillis() / 60000 % 1440
            // The offset is half the time left, kept between 1 and 60 minutes. At 22:00 UTC, half
            // of 120 is 60, which gives UTC+01:00, still the same date as UTC.
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(60 * minOf(60L, maxOf(1L, left / 2)).toInt())))
        }
    }

    /** Levels played on four days, today's the last. */
    private fun fourDays() = arrayOf(Dash.level(3, "ufov", "attention", 0, 4.0, 2), Dash.level(2, "ufov", "attention", 1, 4.0, 2),
        Dash.level(1, "quick_tones", "brain_speed", 0, 4.5, 3), Dash.level(0, "ufov", "attention", 0, 6.5, 4),
        Dash.level(0, "quick_tones", "brain_speed", 1, 5.0, 3))

    /** The dashboard opened again, with its meters shown. */
    private fun meters(): ActivityController<DashMainActivity> = Dash.reopen().also {
        // Lets the reopened dashboard settle before the meters button is found and clicked, and
        // again after the click so the meters are attached.
        idle()
        it.get().findViewById<View>(R.id.metersButton).performClick()
        idle()
    }

    /**
     * Every wait for posted work in these tests goes through this.
     */
    private fun idle() = Dash.pause()

    /**
     * The first fragment of type `c` in the activity's manager; throws `NoSuchElementException`
     * when there is none.
     */
    private fun <T : Fragment> frag(a: androidx.fragment.app.FragmentActivity, c: Class<T>): T = a.supportFragmentManager.fragments.filterIsInstance(c).first()
    /**
     * Same lookup among the fragment's children, used for pages nested inside detail fragments.
     */
    private fun <T : Fragment> frag(f: Fragment, c: Class<T>): T = f.childFragmentManager.fragments.filterIsInstance(c).first()
}
