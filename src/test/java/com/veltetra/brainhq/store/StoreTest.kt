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
            val shown = { StartApp.texts(store.findViewById(R.id.store_fragment_container)) }
            // Suites and their exercises in the reverse of the catalogue's order.
            assertEquals(listOf("Memory", "List Keeper", "Pair Recall", "Brain Speed", "Flash Match", "Quick Tones", "Attention", "Spot Grid", "Double Decision"),
                store.retrieveVM().exerciseList.drop(1).map { (it as? ExHeader)?.title ?: (it as ExCard).exName })
            val card = Screens.item(store.findViewById<RecyclerView>(R.id.RecyclerView), 9)
            assertEquals(listOf("Double Decision", "0"), StartApp.texts(card))
            card.performClick()
            Screens.idle()
            assertEquals(listOf("Double Decision", "0", "0", "0", "Play", "Description", "Science", "Science",
                "Each level shows two things at once for a shorter time as you improve.", "Benefits", "Speed and width of attention"), shown())
            store.findViewById<View>(R.id.scienceButton).performClick()
            Screens.idle()
            assertEquals(listOf("DOUBLE DECISION", "Research team", "Exercise research"), shown().drop(7))
            assertEquals(listOf("Studies of this kind of training measured faster visual processing."),
                StartApp.texts(Screens.item(store.findViewById(R.id.RecyclerView), 2)))
        } finally {
            server.stop()
        }
    }

    @Test
    fun anotherExercisesPagesShowTheirTextsNotTheirKeys() {
        val (server, dash) = Session.signedIn()
        try {
            val store = Screens.store(dash)
            val shown = { StartApp.texts(store.findViewById(R.id.store_fragment_container)) }
            Screens.item(store.findViewById(R.id.RecyclerView), 8).performClick()
            Screens.idle()
            assertEquals(listOf("Spot Grid", "0", "0", "0", "Play", "Description", "Science", "Science",
                "Each level shows more squares for a shorter time as you improve.", "Benefits", "Focus and visual memory"), shown())
            store.findViewById<View>(R.id.scienceButton).performClick()
            Screens.idle()
            assertEquals(listOf("SPOT GRID", "Research team", "Exercise research"), shown().drop(7))
            assertEquals(listOf("Studies of this kind of training measured better visual attention."),
                StartApp.texts(Screens.item(store.findViewById(R.id.RecyclerView), 2)))
        } finally {
            server.stop()
        }
    }
}
