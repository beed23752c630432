/*
 * Opens the store from a signed-in dashboard and checks its exercise list and two exercise pages.
 * The shared pages helper opens a card, captures the description page's texts, and switches to the
 * science page. It returns those texts and the first study's, so each test compares three lists
 * with the catalogue's texts rather than their keys.
 */
package com.veltetra.brainhq.store

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.store.StoreExerciseListFragment.ExCard
import com.veltetra.brainhq.store.StoreExerciseListFragment.ExHeader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Screens
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    @Test
    fun theStoreListsSuitesAndOpensAnExerciseWithItsDescriptionAndScience() {
        val (server, dash) = Session.signedIn()
        try {
            val store = Screens.store(dash)
            // Suites and their exercises in the reverse of the catalogue's order.
            assertEquals(listOf("Memory", "List Keeper", "Pair Recall", "Brain Speed", "Flash Match", "Quick Tones", "Attention", "Spot Grid", "Double Decision"),
                store.retrieveVM().exerciseList.drop(1).map { (it as? ExHeader)?.title ?: (it as ExCard).exName })
            // Position 9 is the last of the nine entries listed, Double Decision, so adapter
            // positions follow exerciseList.
            val card = Screens.item(store.findViewById<RecyclerView>(R.id.RecyclerView), 9)
            assertEquals(listOf("Double Decision", "0"), StartApp.texts(card))
            val (description, science, research) = pages(store, 9)
            assertEquals(listOf("Double Decision", "0", "0", "0", "Play", "Description", "Science", "Science",
                "Each level shows two things at once for a shorter time as you improve.", "Benefits", "Speed and width of attention"), description)
            assertEquals(listOf("DOUBLE DECISION", "Research team", "Exercise research"), science)
            assertEquals(listOf("Studies of this kind of training measured faster visual processing."), research)
        } finally {
            server.stop()
        }
    }

    @Test
    fun anotherExercisesPagesShowTheirTextsNotTheirKeys() {
        val (server, dash) = Session.signedIn()
        try {
            // Position 8 is Spot Grid, the entry before Double Decision.
            val (description, science, research) = pages(Screens.store(dash), 8)
            assertEquals(listOf("Spot Grid", "0", "0", "0", "Play", "Description", "Science", "Science",
                "Each level shows more squares for a shorter time as you improve.", "Benefits", "Focus and visual memory"), description)
            assertEquals(listOf("SPOT GRID", "Research team", "Exercise research"), science)
            assertEquals(listOf("Studies of this kind of training measured better visual attention."), research)
        } finally {
            server.stop()
        }
    }

    /** Opens the store's exercise card at [pos]: the texts of its description page, of its science page (past the
     *  header's), and of that page's first study. */
    private fun pages(store: ExercisesActivity, pos: Int): List<List<String>> {
        val shown = { StartApp.texts(store.findViewById(R.id.store_fragment_container)) }
        Screens.item(store.findViewById(R.id.RecyclerView), pos).performClick()
        Screens.idle()
        val description = shown()
        store.findViewById<View>(R.id.scienceButton).performClick()
        Screens.idle()
        // drop(7) skips the science page's header texts, and item 2 of that page's list holds the
        // first study; the three lists come back in one List so that callers can destructure them.
        return listOf(description, shown().drop(7), StartApp.texts(Screens.item(store.findViewById(R.id.RecyclerView), 2)))
    }
}
