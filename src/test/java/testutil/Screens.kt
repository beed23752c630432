/*
 * Moves through the exercise store's screens. store clicks the dashboard's explore button, and
 * next skips started activities until it reaches the wanted class. idle and item advance the main
 * looper so lists are laid out before their views are read.
 */
package testutil

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.store.ExercisesActivity
import org.robolectric.Shadows.shadowOf
import start.StartApp
import java.time.Duration

/** Steps through the store's screens. */
object Screens {
    /** Opens the [cls] activity that [a] started (passing over others, such as the questionnaire the dashboard offers a new user), in front. */
    fun <T : Activity> next(a: Activity, cls: Class<T>): T {
        // Each nextStarted call takes the next intent that a started; the skipped intents are
        // never opened, and the !! fails if nothing appears within 10 s.
        var i = StartApp.nextStarted(a, 10000)!!
        while (i.component!!.className != cls.name) i = StartApp.nextStarted(a, 10000)!!
        return cls.cast(StartApp.open(i))!!.also { StartApp.front(it) }
    }

    /** From the dashboard (brought to the front), the "explore exercises" button's store. */
    fun store(dash: Activity): ExercisesActivity {
        StartApp.front(dash)
        Session.click(dash, R.id.exBtn)
        return next(dash, ExercisesActivity::class.java)
    }

    /** Runs the main looper for [ms], frame by frame. */
    fun idle(ms: Long = 300) = repeat((ms / 20).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** The item at [pos] of the list, scrolled into view. */
    fun item(list: RecyclerView, pos: Int): View {
        list.scrollToPosition(pos)
        // Scrolling only requests a layout, so idling lets the RecyclerView bind the holder before
        // it is looked up; the default 300 ms runs 15 steps of 20 ms.
        idle()
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }
}
