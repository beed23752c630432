/*
 * Plays the first scheduled exercise with five taps and follows it to the trainer's wrap-up. It
 * checks the title shown first, the score history on the wrap-up, the block_complete event the
 * server received and the local completion count.
 */
package com.veltetra.brainhq.trainer

import android.widget.TextView
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.models.Perf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.Session
import testutil.Trainer

@RunWith(RobolectricTestRunner::class)
class TrainerPlayTest {
    @Test
    fun theFirstScheduledExercisePlayedWithTapsEndsInTheWrapUpAndTheBlockEvent() {
        val (server, dash) = Session.signedIn()
        try {
            val t = Trainer.open(dash)
            // ifEmpty turns a blank title into null, so await keeps polling until the title text
            // is filled in.
            val first = Trainer.await { t.findViewById<TextView>(R.id.text1)?.text?.toString()?.ifEmpty { null } }
            assertEquals("DOUBLE DECISION", first)
            val ex = Trainer.exercise(t)
            // These five taps match trials_complete 5 below, and the test expects this pattern to
            // score 3 correct and 3 stars.
            Trainer.tap(ex, .1f, .2f, .9f, .3f, .8f)
            Trainer.back(ex, t)
            val wrapup = Trainer.await { (Trainer.page(t) as? TrainerWrapupFragment)?.takeIf { it.isResumed } }
            val scores = Trainer.await { wrapup.childFragmentManager.fragments.filterIsInstance<CalloutScoreHistory>().firstOrNull() }
            assertEquals(listOf(3), scores.scores.toList())
            val block = Trainer.await { Trainer.events(server, "ann@example.com").firstOrNull { it.first == "suitestate:block_complete" }?.second }
            // The four fields are gathered into one list so that a mismatch shows all of them at
            // once.
            assertEquals(listOf("ufov", 5, 3, 3), listOf(block.getString("task"), block.getInt("trials_complete"), block.getInt("trials_correct"), block.getInt("stars")))
            assertEquals(1, Perf.getCfg("ufov", 0, 0, 0)!!.timesCompleted)
        } finally {
            server.stop()
        }
    }
}
