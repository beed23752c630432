/*
 * Walks through the daily trainer the way a user does: open it from the dashboard, start the next
 * exercise, tap its surface, and wait for it to finish and hand back its result. It also reads the
 * trainer's current page and the events the server received. await is the polling step used by the
 * other helpers and by many tests.
 */
package testutil

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.trainer.TrainerActivity
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import server.events
import start.StartApp
import java.time.Duration

/** The daily trainer's steps as a user takes them, from the dashboard (for the trainer's tests). */
object Trainer {
    /** Runs the main looper until [f] gives a value; fails after [ms]. */
    fun <T> await(ms: Long = 10000, f: () -> T?): T {
        // The deadline is real time. Each pass advances the looper 20 ms and then sleeps 10 ms, so
        // the default 10000 ms allows at most about 1000 passes.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The first non-null result returns at once, so a condition that is false must come
            // back as null, as takeIf gives.
            f()?.let { return it }
            Thread.sleep(10)
        }
        // The failure only says timed out, and the stack trace shows which wait it was.
        error("timed out")
    }

    /** Taps the dashboard's trainer button (passing over the questionnaire the dashboard offers a new user). */
    fun open(dash: Activity): TrainerActivity {
        StartApp.front(dash)
        dash.findViewById<View>(R.id.ptButton).performClick()
        var i = StartApp.nextStarted(dash, 10000)!!
        // Started activities other than TrainerActivity, such as a new user's questionnaire, are
        // skipped without being opened.
        while (i.component!!.className != TrainerActivity::class.java.name) i = StartApp.nextStarted(dash, 10000)!!
        return (StartApp.open(i) as TrainerActivity).also { StartApp.front(it) }
    }

    /**
     * This is null while no fragment sits in the container, which is why tests cast it with as?
     * inside await.
     */
    fun page(t: TrainerActivity): Fragment? = (t as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)

    /** Starts the schedule's next exercise (the schedule's start, then the benefits' start) and returns it open. */
    fun exercise(t: TrainerActivity): Activity {
        // The bottom start button and then the call to action on the next page must each be shown
        // before they are clicked.
        await { t.findViewById<View>(R.id.BOTTOM_START)?.takeIf { it.isShown } }.performClick()
        await { t.findViewById<View>(R.id.cta)?.takeIf { it.isShown } }.performClick()
        return StartApp.open(StartApp.nextStarted(t, 10000)!!).also { StartApp.front(it) }
    }

    /** Taps the exercise's surface once at each fraction of its width. */
    fun tap(ex: Activity, vararg xs: Float) {
        val v = ex.findViewById<View>(R.id.unique_mGLView_id)
        // When the view has not been laid out, the screen width is used instead, so a fraction
        // such as .5f on a width of 1080 taps x = 540.
        val w = if (v.width > 0) v.width else ex.resources.displayMetrics.widthPixels
        for (x in xs) for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Each tap is a down and then an up at y = 10, with zero event times and no meta
            // state.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * w, 10f, 0))
    }

    /** Waits for the exercise to finish and hands its result back to the trainer. */
    fun back(ex: Activity, t: TrainerActivity) {
        // takeIf turns false into null, so await keeps waiting until the exercise is finishing.
        await { ex.isFinishing.takeIf { it } }
        // The result is handed to the trainer only after the exercise is finishing.
        StartApp.returnResult(ex, t)
    }

    /** The events the backend replacement took from the app for this login, as "mod:op" to data. */
    fun events(server: BackendServer, login: String) = server.events(login).map { it.getString("mod") + ":" + it.getString("op") to it.getJSONObject("data") }
}
