/*
 * Plays a signed-in user's whole day in the trainer: three exercises, each one tapped, finished
 * and followed from its wrap-up page to the next, until the session wrap-up. It checks that the
 * server got one block_complete per exercise in schedule order and waits for the item-complete
 * event. It then leaves and reopens the trainer, which now only says the day is done.
 */
package com.veltetra.brainhq.trainer

import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Session
import testutil.Trainer

@RunWith(RobolectricTestRunner::class)
class TrainerDayTest {
    @Test
    fun theDaysScheduleDoneCompletesItsItemAndTheNextMenuIsExhausted() {
        val (server, dash) = Session.signedIn()
        try {
            val t = Trainer.open(dash)
            for (n in 1..3) {
                val ex = Trainer.exercise(t)
                Trainer.tap(ex, .1f, .1f, .1f, .1f, .1f)
                Trainer.back(ex, t)
                Trainer.await { (Trainer.page(t) as? TrainerWrapupFragment)?.takeIf { it.isResumed } }
                // The wrap-up's call to action leads to the next exercise, and after the third one
                // it leads to the session wrap-up awaited below.
                t.findViewById<android.view.View>(R.id.cta).performClick()
            }
            Trainer.await { (Trainer.page(t) as? SessionWrapupFragment)?.takeIf { it.isResumed } }
            val played = Trainer.events(server, "ann@example.com").filter { it.first == "suitestate:block_complete" }.map { it.second.getString("task") }
            assertEquals(listOf("ufov", "quick_tones", "pair_recall"), played)
            // The test waits for this event instead of checking for it once, because it can reach
            // the server after the session wrap-up appears; await fails if it never comes.
            Trainer.await { Trainer.events(server, "ann@example.com").firstOrNull { it.first == "tg:complete_item" } }
            t.findViewById<android.view.View>(R.id.skipButton).performClick()
            StartApp.backTo(dash)
            Trainer.open(dash)
            assertEquals("You have finished today's training. Come back tomorrow.", Trainer.await { Session.lastMessage() })
        } finally {
            server.stop()
        }
    }
}
