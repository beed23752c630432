package com.veltetra.brainhq.dashboard.questionnaire

import android.os.Looper
import com.veltetra.brainhq.services.AssetClient
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp
import testutil.Session
import java.time.Duration

/** A questionnaire the bucket doesn't have (an error answer, nothing cached) ends at once instead of failing. */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireUnavailableTest {
    @Test
    fun questionnaireTheBucketLacksEndsAtOnce() {
        val (server, dash) = Session.signedIn()
        try {
            AssetClient.setEnv(server.root() + "/nothing/")
            val q = StartApp.open(StartApp.nextStarted(dash, 10000)!!)
            val end = System.currentTimeMillis() + 5000
            while (!q.isFinishing && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertTrue(q is QuestionnaireActivity && q.isFinishing)
        } finally {
            server.stop()
        }
    }
}
