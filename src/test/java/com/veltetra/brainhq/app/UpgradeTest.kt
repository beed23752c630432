/*
 * Signs in, raises the server's min-android-version setting, then starts the app again and expects
 * the upgrade screen with its fixed message.
 */
package com.veltetra.brainhq.app

import android.widget.TextView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.Held
import start.StartApp
import testutil.Session

/** The server raises min-android-version above the app's version: the next start shows the upgrade screen, not the dashboard. */
@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
    @Test
    fun aMinimumVersionAboveTheAppsShowsTheUpgradeScreenOnTheNextStart() {
        val (server, dash) = Session.signedIn()
        StartApp.nextStarted(dash, 10000) // the questionnaire the dashboard offers a new user
        try {
            // The appended pair raises the minimum to 99, above the app's version, so the routing
            // on the next start must choose UpgradeActivity.
            Held.txt(server).put(JSONArray().put("min-android-version").put("99"))
            val u = Session.follow(StartApp.open(StartApp.launchIntent())) { it is UpgradeActivity }
            assertEquals("Please upgrade your BrainHQ application.", u.findViewById<TextView>(R.id.upgrade_txt).text.toString())
        } finally {
            server.stop()
        }
    }
}
