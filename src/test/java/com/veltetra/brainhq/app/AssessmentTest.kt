/*
 * Drives the assessment end to end under Robolectric against a host that StartApp.startHost starts
 * and the finally block stops. It first starts TGActivity before any link has been opened and
 * expects a cancelled result. Then it opens the assessment link, starts TGActivity again, taps the
 * exercise that opens and checks the RESULTS JSON the activity finishes with.
 */
package com.veltetra.brainhq.app

import android.app.Activity
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.ViewGroup
import com.veltetra.brainhq.exercise.LiPExActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp
import testutil.Session
import testutil.Trainer

/** The assessment: a partner app opens the assessment link, then starts TGActivity with PARAMS and reads its RESULTS. */
@RunWith(RobolectricTestRunner::class)
class AssessmentTest {
    private fun tg() = StartApp.open(Intent(StartApp.app, TGActivity::class.java).putExtra("PARAMS", """{"age":70,"locale":"en-us"}"""))

    private fun results(tg: Activity): Pair<Int, JSONObject> {
        // takeIf gives null while the activity is running and true once it finishes.
        Trainer.await { tg.isFinishing.takeIf { it } }
        return shadowOf(tg).resultCode to JSONObject(shadowOf(tg).resultIntent.getStringExtra("RESULTS")!!)
    }

    @Test
    fun withoutALinkItReturnsAnErrorWithTheLinkItPlaysAndReturnsResultsFromTapsAndNorms() {
        val server = StartApp.startHost()
        try {
            StartApp.nextStarted(StartApp.open(StartApp.launchIntent()), 10000)
            val (code, err) = results(tg())
            // With no link opened yet, TGActivity cancels with this error.
            assertEquals(Activity.RESULT_CANCELED to "launch failure - bad initialization", code to err.getString("error"))

            val link = StartApp.open(Session.link("brainhq://asm/ufov/1/1/1"))
            // The link starts an activity, which is opened in turn, and then the activity that one
            // starts is opened too.
            StartApp.nextStarted(StartApp.open(StartApp.nextStarted(link, 5000)!!), 10000)
            val tg = tg()
            val ex = StartApp.open(StartApp.nextStarted(tg, 10000)!!) as LiPExActivity
            StartApp.front(ex)
            val v = ex.findViewById<ViewGroup>(R.id.Ctr).getChildAt(0) as GLSurfaceView
            // Falls back to the screen width when the view has not been laid out.
            val w = if (v.width > 0) v.width else ex.resources.displayMetrics.widthPixels
            for (x in listOf(.1f, .2f, .9f, .3f, .8f)) for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                // Five taps at these fractions of the width, each one a down followed by an up at
                // y 10.
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * w, 10f, 0))
            Trainer.await { ex.isFinishing.takeIf { it } }
            // Passes the exercise's result back to TGActivity.
            StartApp.returnResult(ex, tg)
            // 3 of 5 correct; stats.json's norms for ufov (reg 5.5 - 0.02 * age, sd 1.5) at age 70
            val (ok, res) = results(tg)
            assertEquals(Activity.RESULT_OK, ok)
            assertEquals("""{"raw":3,"unit":"objects","result":"3 objects","age":80,"perf":1,"percent":25}""", res.toString())
        } finally {
            server.stop()
        }
    }
}
