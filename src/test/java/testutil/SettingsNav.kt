/*
 * Opens the settings screen for settings tests and taps its menu items. open signs up a new user
 * and calls from, which skips whatever the dashboard starts before SettingsActivity. item finds a
 * menu row by its tag and returns the fragment it shows, and until polls the main looper for a
 * condition with a deadline.
 */
package testutil

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.settings.SettingsActivity
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import start.StartApp
import java.time.Duration

/** The settings screen of a new account, opened from the dashboard's settings button, and its menu items. */
object SettingsNav {
    fun open(): Pair<BackendServer, SettingsActivity> {
        val (server, dash) = Session.signedIn()
        return server to from(dash)
    }

    /** The settings screen, opened from the dashboard [dash]'s settings button. */
    fun from(dash: Activity): SettingsActivity {
        StartApp.front(dash)
        dash.findViewById<View>(R.id.settingsBtn).performClick()
        // the dashboard may first have started a new user's questionnaire
        var i = StartApp.nextStarted(dash, 5000)
        // If nextStarted finds nothing within 5 s, it gives null, which ends the loop and makes
        // the !! below fail.
        while (i != null && i.component!!.className != SettingsActivity::class.java.name) i = StartApp.nextStarted(dash, 5000)
        val s = StartApp.open(i!!) as SettingsActivity
        StartApp.front(s)
        return s
    }

    /** Taps the menu item [key] (a SettingsActivity.ITEM_*) and returns the fragment it shows. */
    fun item(s: SettingsActivity, key: String): Fragment {
        val list = s.findViewById<RecyclerView>(R.id.menuItems)
        (0 until list.adapter!!.itemCount).map { Screens.item(list, it) }.first { it.tag == key }.performClick()
        // Idling lets the fragment transaction started by the click commit before the container is
        // read.
        Screens.idle()
        return s.supportFragmentManager.findFragmentById(R.id.settings_fragment_container)!!
    }

    /** Runs the main looper until [done] holds (replies of the replacement come on other threads). */
    fun until(ms: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        // Unlike Trainer.await, this returns quietly when the time runs out, so callers assert the
        // outcome afterwards.
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
    }
}
