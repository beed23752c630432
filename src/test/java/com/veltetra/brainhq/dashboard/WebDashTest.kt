/*
 * Adds a mixin to the stored user record and restarts the app from its launch intent. It then
 * checks that the web view loaded the mobile login URL with a bearer header carrying the access
 * token kept in Prefs.
 */
package com.veltetra.brainhq.dashboard

import android.webkit.WebView
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.utils.Prefs
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.Held
import start.StartApp
import testutil.Session

/** A user whose mixin asks for the web dashboard gets it, on the next start, in place of the dashboard. */
@RunWith(RobolectricTestRunner::class)
class WebDashTest {
    @Test
    fun theWebViewMixinOpensTheWebDashboardSignedInWithTheUsersToken() {
        val (server, dash) = Session.signedIn()
        // Consuming this launch first keeps it out of the activities that the later follow goes
        // through.
        StartApp.nextStarted(dash, 10000) // the questionnaire the dashboard offers a new user
        try {
            Held.usr(server, "ann@example.com").getJSONArray("mixins").put(JSONArray().put("alt_entry").put("android_webview"))
            val web = Session.follow(StartApp.open(StartApp.launchIntent())) { it is DashWebView }
            val v = shadowOf(web.findViewById<WebView>(R.id.webview))
            // The URL carries no token; the token goes in the Authorization header checked next.
            assertEquals(server.root() + "/api/v2/login/mobile#", v.lastLoadedUrl)
            assertEquals(mapOf("Authorization" to "Bearer " + Prefs["access_token"]), v.lastAdditionalHttpHeaders)
        } finally {
            server.stop()
        }
    }
}
