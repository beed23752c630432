/*
 * Plays one level through the app, from the store screen to its shown result, against the
 * signed-in test server. The store's ninth grid item leads through its play button to
 * `AlacActivity`, whose first grid entry lists levels; picking level 1 starts `ExerciseActivity`.
 * `Trainer.tap` plays it, and the finished activity's result is handed back to the level list.
 * Checks cover the exercise's asset folder (absent before, filled after), the intent's context
 * extra, the level's shown stars and the stored `Perf` entry.
 */
package com.veltetra.brainhq.store

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.brainhq.alac.AlacActivity
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.exercise.ExerciseActivity
import com.veltetra.brainhq.exercise.ExerciseBaseActivity
import com.veltetra.brainhq.models.Perf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp
import testutil.Screens
import testutil.Session
import testutil.Trainer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayLevelTest {
    @Test
    fun aLevelPickedInTheGridDownloadsItsAssetsIsPlayedAndShowsItsResult() {
        val (server, dash) = Session.signedIn()
        try {
            val store = Screens.store(dash)
            Screens.item(store.findViewById(R.id.RecyclerView), 9).performClick()
            Screens.idle()
            store.findViewById<View>(R.id.playButton).performClick()
            val alac = Screens.next(store, AlacActivity::class.java)
            val assets = File(alac.filesDir, "ExerciseAssets/ufov")
            // The exercise's assets must not be on disk yet, so the later listing proves they were
            // fetched when the level was picked.
            assertFalse(assets.exists())
            Screens.item(alac.findViewById(R.id.gridList), 0).performClick()
            Screens.idle()
            // Looked up afresh on each use, since the list rebinds its rows after the result comes
            // back.
            val level = { Screens.item(alac.findViewById<RecyclerView>(R.id.RecyclerView), 1) }
            // Before the level is played, its result content is hidden.
            assertEquals(View.INVISIBLE, level().findViewById<View>(R.id.grpContent).visibility)
            level().findViewById<View>(R.id.cardForeground).performClick()
            val ex = Screens.next(alac, ExerciseActivity::class.java)
            assertEquals(listOf("grid_0", "shared"), assets.list()!!.sorted())
            assertEquals("a_la_carte", ex.intent.getStringExtra("exerciseActivity:ctxxtra"))
            Trainer.tap(ex, .1f, .2f, .3f, .4f, .9f)
            // Waits until the exercise finishes itself after the last tap; the block yields null
            // until `isFinishing` is true.
            Trainer.await { ex.isFinishing.takeIf { it } }
            // The result carries the level's summary for the caller's callback.
            assertNotNull(shadowOf(ex).resultIntent.getSerializableExtra(ExerciseBaseActivity.RESULT_RES_EXTRA))
            // Hands the finished exercise's result to the level list.
            StartApp.returnResult(ex, alac)
            Screens.idle()
            // The level now shows its result: the threshold reached (4 of the 5 taps on the left half were correct).
            assertEquals(View.VISIBLE, level().findViewById<View>(R.id.grpContent).visibility)
            assertEquals(listOf("4"), StartApp.texts(level()))
            // The stored performance for this level holds the same 4 stars the row shows.
            assertEquals(4, Perf.getCfg("ufov", 0, 0, 0)!!.stars)
        } finally {
            server.stop()
        }
    }
}
