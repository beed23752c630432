/*
 * Runs the same check twice: once with the asset client pointed at a bucket path that has no
 * questionnaire, and once at a local port with nothing listening. Each time it opens the
 * questionnaire the dashboard started and requires it to finish.
 */
package com.veltetra.brainhq.dashboard.questionnaire

import android.os.Looper
import com.veltetra.brainhq.services.AssetClient
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import start.StartApp
import testutil.Session
import java.net.ServerSocket
import java.time.Duration

/** A questionnaire the bucket doesn't have (an error answer, or no answer at all; nothing cached) ends at once instead of failing. */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireUnavailableTest {
    @Test
    fun questionnaireTheBucketLacksEndsAtOnce() = endsAtOnce { it.root() + "/nothing/" }

    /**
     * Binding a ServerSocket to port 0 takes a free port, and use closes it, so nothing listens
     * there when the client connects.
     */
    @Test
    fun questionnaireWithNoConnectionEndsAtOnce() = endsAtOnce { "http://localhost:" + ServerSocket(0).use { s -> s.localPort } + "/" }

    /** Opens the questionnaire the dashboard offers with the asset buckets at [buckets]. */
    private fun endsAtOnce(buckets: (BackendServer) -> String) {
        val (server, dash) = Session.signedIn()
        try {
            AssetClient.setEnv(buckets(server))
            val q = StartApp.open(StartApp.nextStarted(dash, 10000)!!)
            val end = System.currentTimeMillis() + 5000
            // Idles the looper until the activity finishes or 5 seconds pass; the extra 500 ms
            // lets pending posted work run before the check.
            while (!q.isFinishing && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertTrue(q is QuestionnaireActivity && q.isFinishing)
        } finally {
            server.stop()
        }
    }
}
