/*
 * Taps plus five times on the weekly-goal screen and reads the level and hour and minute displays.
 * It then leaves with Back and checks the goal in Goals and in the user record the test server
 * holds, which is written asynchronously and so is polled for.
 */
package com.veltetra.brainhq.settings

import android.view.View
import android.widget.TextView
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.models.Goals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.Held
import testutil.Screens
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class SettingsGoalTest {
    @Test
    fun fivePlusStepsSetTheWeeklyGoalInGoalsAndOnTheReplacement() {
        val (server, s) = SettingsNav.open()
        try {
            val v = SettingsNav.item(s, SettingsActivity.ITEM_WEEKLY_GOAL).requireView()
            repeat(5) { v.findViewById<View>(R.id.plus).performClick() }
            Screens.idle(1000)
            // 30 minutes, then 10 more a step: 70 minutes are 28 levels at 2.5 minutes a level
            assertEquals("28", v.findViewById<TextView>(R.id.levNum).text.toString())
            // 70 minutes is 1 hour and 10 minutes, so the hours field reads 1 and the minutes
            // field reads 10.
            assertEquals("1 10", v.findViewById<TextView>(R.id.hrsNum).text.toString() + " " + v.findViewById<TextView>(R.id.minsNum).text)
            // Back is what commits the goal: Goals already reports 28 right after it, while the
            // server copy has to be waited for below.
            s.onBackPressedDispatcher.onBackPressed()
            assertEquals(28, Goals.weeklyGoal())
            SettingsNav.until { Held.usr(server, "ann@example.com").optInt("weekly_goal") == 28 }
            assertEquals("levs_per_week", Held.usr(server, "ann@example.com").optString("goal_cat"))
            assertEquals(28, Held.usr(server, "ann@example.com").optInt("weekly_goal"))
        } finally {
            server.stop()
        }
    }
}
