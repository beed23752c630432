/*
 * Checks that an exercise deep link, opened while signed in, lands on AlacActivity's level grid
 * with the linked stage selected.
 */
package com.veltetra.brainhq.app

import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.alac.AlacActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Screens
import testutil.Session

/** The exercise link (mob/exercise/<ex>/<grid>/<y>/<x>) opens, once the dashboard is up, that exercise's level grid of the linked stage. */
@RunWith(RobolectricTestRunner::class)
class ExerciseLinkTest {
    @Test
    fun anExerciseLinkLandsOnItsLevelGrid() {
        val (server, dash) = Session.signedIn()
        try {
            StartApp.nextStarted(dash, 10000) // the questionnaire the dashboard offers a new user, left unopened
            val alac = Session.follow(StartApp.open(Session.link("https://secure.brainhq.com/mob/exercise/ufov/2/1/1"))) { it is AlacActivity }
            // Bringing the activity to the front and idling lets the tabs and pager lay out before
            // their texts and position are read.
            StartApp.front(alac)
            Screens.idle()
            // The window's first five texts, in view order, are the toolbar and the stage tabs,
            // and pager index 1 is the second stage.
            assertEquals(listOf("Back", "Double Decision", "More", "Stage 1", "Stage 2"), StartApp.texts(alac.window.decorView).take(5))
            assertEquals(1, alac.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        } finally {
            server.stop()
        }
    }
}
