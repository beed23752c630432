/*
 * Leaves the first exercise early with the back button after two taps. It checks that the trainer
 * explains the early exit, that block_incomplete is the only suitestate event the server got, and
 * that the local completion count stays at zero.
 */
package com.veltetra.brainhq.trainer

import com.veltetra.brainhq.models.Perf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Session
import testutil.Trainer

@RunWith(RobolectricTestRunner::class)
class TrainerLeaveTest {
    @Test
    fun leavingAnExerciseEarlySendsBlockIncompleteAndNoResult() {
        val (server, dash) = Session.signedIn()
        try {
            val t = Trainer.open(dash)
            val ex = Trainer.exercise(t)
            Trainer.tap(ex, .1f, .2f)
            (ex as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
            Trainer.back(ex, t)
            Trainer.await { StartApp.texts(t.window.decorView).firstOrNull { it == "You left Double Decision before the end." } }
            Trainer.await { Trainer.events(server, "ann@example.com").firstOrNull { it.first == "suitestate:block_incomplete" } }
            assertEquals(listOf("suitestate:block_incomplete"), Trainer.events(server, "ann@example.com").map { it.first }.filter { it.startsWith("suitestate") })
            // This is the same Perf.getCfg lookup that TrainerPlayTest sees rise to 1 after a full
            // play; leaving early must keep it at 0.
            assertEquals(0, Perf.getCfg("ufov", 0, 0, 0)!!.timesCompleted)
        } finally {
            server.stop()
        }
    }
}
