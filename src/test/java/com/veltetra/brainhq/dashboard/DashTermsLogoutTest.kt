/*
 * Checks that an account flagged as requiring terms acceptance gets a terms dialog when the
 * dashboard next opens. Its negative button must log out, finish the dashboard and lead, through
 * the next started activity, to the sign-in screen.
 */
package com.veltetra.brainhq.dashboard

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.veltetra.brainhq.authentication.AuthActivity
import com.veltetra.brainhq.services.BHQClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.StartApp
import testutil.Dash
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class DashTermsLogoutTest {
    @Test
    fun loggingOutFromTheTermsDialogRestartsTheAppAtSignIn() {
        val (server, _) = Session.signedIn()
        try {
            // Setting require_tc through a profile event before reopening is what makes the
            // reopened dashboard show the terms dialog.
            Dash.send(server, Dash.evt("prof", "update_props", JSONObject().put("require_tc", true)))
            val dash = Dash.reopen().get()
            Dash.pause(500)
            val terms = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Log out", terms.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
            terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            Dash.pause(500)
            assertFalse(BHQClient.loggedIn())
            assertTrue(dash.isFinishing)
            // The launch the dashboard starts within 2000 ms is opened and followed until an
            // AuthActivity comes up.
            assertTrue(Session.follow(StartApp.open(StartApp.nextStarted(dash, 2000)!!)) { it is AuthActivity } is AuthActivity)
        } finally {
            server.stop()
        }
    }
}
