/*
 * Opens the debug menu from settings with seven taps on the user name, then unlocks the hidden
 * controls with seven taps on its email. Each control is exercised in turn, and its effect is
 * checked on Prefs, on downloaded assets and performance data, on the logs stored by the server,
 * and on the chosen servers and captcha key. Local helpers tap a view and idle, read the latest
 * dialog, wait for and dismiss a message, and pick a list item from a dialog. Logging out at the
 * end must start LaunchActivity and leave no session.
 */
package com.veltetra.brainhq.settings

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.LaunchActivity
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Recaptcha
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.services.AssetClient
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.Held
import start.StartApp
import testutil.Screens
import testutil.Session
import testutil.SettingsNav
import java.io.File

/** Seven taps on the user name in settings open the debug menu; seven on its email show all its controls; each does its job. */
@RunWith(RobolectricTestRunner::class)
class DebugMenuTest {
    @Test
    fun sevenTapsOnTheNameOpenTheMenuAndEachControlDoesItsJob() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true") // the item view is passed, as on a device
        val (server, s) = SettingsNav.open()
        try {
            repeat(7) { s.findViewById<View>(R.id.userNameTxt).performClick(); Screens.idle(100) }
            val d = StartApp.open(StartApp.nextStarted(s, 5000)!!) as DebugMenuActivity
            StartApp.front(d)
            fun v(id: Int) = d.findViewById<View>(id)
            fun tap(id: Int) { v(id).performClick(); Screens.idle() }
            fun dlg() = ShadowDialog.getLatestDialog() as AlertDialog
            // Waits until a message exists, returns it, and dismisses its dialog before the next
            // control is tapped.
            fun msg(): String? { SettingsNav.until { Session.lastMessage() != null }; return Session.lastMessage().also { dlg().dismiss() } }
            // Taps the control, clicks item i in the dialog's list, and returns the message that
            // follows.
            fun pick(id: Int, i: Int): String? { tap(id); dlg().listView.performItemClick(null, i, i.toLong()); Screens.idle(); return msg() }
            fun txt(id: Int) = d.findViewById<TextView>(id).text.toString()
            Screens.idle()
            assertFalse(v(R.id.settings_logout).isShown || v(R.id.settings_debug_mp3).isShown)
            // No idle runs between these taps, unlike the taps on the name, so all seven arrive in
            // quick succession.
            repeat(7) { v(R.id.settings_email).performClick() }
            Screens.idle()
            assertTrue(v(R.id.settings_logout).isShown && v(R.id.settings_debug_mp3).isShown)

            for ((id, key) in listOf(R.id.settings_enable_beta to "all-exercises-available", R.id.settingsEnableQacheats to "devflag_0",
                    R.id.settings_toggle_alac_labels to DebugMenuActivity.DEBUG_ALAC_LABEL, R.id.settings_enable_gdpr to "force_gdpr")) {
                // Each toggle is checked both ways: the first tap sets its key and the second
                // removes it.
                tap(id); assertTrue(key, Prefs.has(key)); tap(id); assertFalse(key, Prefs.has(key))
            }
            tap(R.id.settings_enable_textkeys)
            assertTrue(Txt2.dbgShowKeys)
            tap(R.id.settings_debug_code)
            dlg().findViewById<EditText>(R.id.regPassword)!!.setText("abc")
            dlg().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Screens.idle()
            assertEquals("abc", Prefs["cheat_code"])

            tap(R.id.download_assets)
            assertEquals("Exercise Assets Downloaded", msg())
            tap(R.id.settings_debug_mp3)
            // Captures how many files were tested, so the next run, with a text file named bad.mp3
            // added, must report one more file and one error.
            val n = Regex("(\\d+) files tested. 0 errors found.").matchEntire(msg()!!)!!.groupValues[1].toInt()
            assertTrue(n > 0)
            File(d.filesDir, "assets").apply { mkdirs() }.resolve("bad.mp3").writeText("not an mp3")
            tap(R.id.settings_debug_mp3)
            assertEquals("${n + 1} files tested. 1 errors found.", msg())

            tap(R.id.settings_send_logs)
            assertEquals("Sending logs. Please leave the application running for at least 60 seconds.", msg())
            SettingsNav.until { Held.logs(server, "ann@example.com").isNotEmpty() }
            // Exactly one log upload must arrive, and the send button stays disabled afterwards.
            assertEquals(1 to false, Held.logs(server, "ann@example.com").size to v(R.id.settings_send_logs).isEnabled)

            tap(R.id.clear_assets)
            assertEquals("Local assets marked clear. Manifest reloaded.", msg())
            SettingsNav.until { !ActivityUtils.assetsDownloaded(ActivityUtils.allAssets()) } // the reloaded manifest's etags, none local
            assertFalse(ActivityUtils.assetsDownloaded(ActivityUtils.allAssets()))
            tap(R.id.clear_cfgs)
            assertEquals("Performance data cleared. Your next startup might take quite a while." to 0, msg() to Perf.ncfgs())
            tap(R.id.settings_clear_text)
            assertEquals("You should restart the app for this change to take effect" to true, msg() to Prefs.has("clear-txt.db"))

            val sp = d.findViewById<Spinner>(R.id.dropdown)
            val lottie = d.findViewById<LottieAnimationView>(R.id.lottie)
            // The dropdown lists one item per raw resource field; each item's text is the raw
            // resource name used to load it below.
            assertEquals(R.raw::class.java.fields.size, sp.adapter.count)
            for (i in 0 until sp.adapter.count) {
                sp.setSelection(i)
                val raw = LottieCompositionFactory.fromRawResSync(d, d.resources.getIdentifier(sp.adapter.getItem(i).toString(), "raw", d.packageName)).value
                // Selecting an item loads its animation; the wait ends when the view holds the
                // very instance the factory returned, which the identity check tests.
                SettingsNav.until { lottie.composition === raw }
                assertTrue(sp.adapter.getItem(i).toString(), raw != null && lottie.composition === raw)
            }

            val restart = "You should restart the app for this change to take effect"
            // Item 2 of the app server list and item 0 of the asset list are picked. Each returns
            // the restart message, and its choice is echoed in its text field.
            assertEquals(restart to "http://10.0.2.2:5000", pick(R.id.settings_appserver, 2) to BHQClient.root())
            assertEquals(BHQClient.root(), txt(R.id.settings_server_txt))
            assertEquals(restart to "test", pick(R.id.settings_assetserver, 0) to AssetClient.getEnv())
            assertEquals("test", txt(R.id.settings_assets_txt))
            pick(R.id.settings_captcha, 2)
            assertEquals("sandbox - bad" to "sandbox - bad", Recaptcha.getKey() to txt(R.id.settings_captcha_txt))

            BHQClient.setRoot(server.root()) // back to the replacement, to log out there
            tap(R.id.settings_logout)
            // Logout must start LaunchActivity and clear the session.
            assertEquals(LaunchActivity::class.java.name, StartApp.nextStarted(d, 5000)!!.component!!.className)
            assertFalse(BHQClient.loggedIn())
        } finally {
            server.stop()
        }
    }
}
