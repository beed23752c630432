/*
 * Signs in, asks ActivityUtils which asset keys level 1 of ufov needs, and loads them with
 * ActivityUtils.loadAssets, whose callback reports success. To pass, AssetLoader must report the
 * keys as loaded and a known unzipped file must exist under filesDir.
 */
package com.veltetra.brainhq.assets

import android.os.Looper
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.AssetLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.Session
import java.io.File
import java.time.Duration

/** After sign-in the manifest comes from the bucket replacement, and an exercise's asset zips download and unzip. */
@RunWith(RobolectricTestRunner::class)
class AssetBucketTest {
    @Test
    fun exerciseAssetsDownloadFromTheBucket() {
        val (server, dash) = Session.signedIn()
        try {
            val keys = ActivityUtils.requiredAssets("ufov", 1)
            // Stays null until the callback runs, so the wait below can tell no answer yet from a
            // failure.
            var ok: Boolean? = null
            ActivityUtils.loadAssets(dash, keys) { ok = it }
            val end = System.currentTimeMillis() + 10000
            // The callback comes through the main looper, so the loop steps it 20 ms at a time for
            // up to 10 seconds of wall time. On timeout ok stays null and the assertion fails.
            while (ok == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            assertEquals(true, ok)
            assertTrue(AssetLoader.alreadyLoaded(keys))
            assertTrue(File(dash.filesDir, "ExerciseAssets/ufov/grid_1/ufov_grid_1.mp3").isFile)
        } finally {
            server.stop()
        }
    }
}
