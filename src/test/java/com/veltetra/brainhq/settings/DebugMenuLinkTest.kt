package com.veltetra.brainhq.settings

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.veltetra.brainhq.app.AppLinkHandlerActivity
import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Session
import testutil.Soc

/** The sign-in link with setup=true signs the user in with its token and opens the debug menu over the dashboard. */
@RunWith(RobolectricTestRunner::class)
class DebugMenuLinkTest {
    @Test
    fun theSetupLinkSignsInAndOpensTheMenu() {
        val server = StartApp.startHost()
        try {
            val tok = Soc.account(server, "bo@example.com", "Bo").tok
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("brainhq://login?tok=$tok&setup=true")).setClass(StartApp.app, AppLinkHandlerActivity::class.java)
            val d = Session.follow(StartApp.open(link)) { it is DebugMenuActivity }
            assertEquals("bo@example.com", d.findViewById<TextView>(R.id.settings_email).text.toString())
        } finally {
            server.stop()
        }
    }
}
