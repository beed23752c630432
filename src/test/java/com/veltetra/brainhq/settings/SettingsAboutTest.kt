/*
 * Uses the About item in settings to produce two server effects. Sending logs, after its dialog is
 * confirmed, uploads a zip whose first entry is the log file containing the log start marker.
 * Deleting the account posts a help request carrying the user's email, name and a deletion
 * description, but only after its confirmation dialog is accepted.
 */
package com.veltetra.brainhq.settings

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.Held
import testutil.Screens
import testutil.SettingsNav
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class SettingsAboutTest {
    @Test
    fun sendLogsPostsTheLogZipAndDeleteAccountAfterConfirmingPostsAHelpTicket() {
        val (server, s) = SettingsNav.open()
        try {
            val v = SettingsNav.item(s, SettingsActivity.ITEM_ABOUT).requireView()
            v.findViewById<View>(R.id.sendLogBtn).performClick()
            SettingsNav.until { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // single() requires exactly one upload from the one send.
            ZipInputStream(Held.logs(server, "ann@example.com").single().inputStream()).use { zip ->
                assertEquals("bhq.log", zip.nextEntry!!.name)
                assertTrue(String(zip.readBytes()).contains("log start"))
            }

            v.findViewById<View>(R.id.delete_button).performClick()
            Screens.idle()
            // No help request exists before confirming, so the first tap alone sends nothing.
            assertEquals(0, Held.help(server, "ann@example.com").size)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The help request is awaited because it reaches the server after the click returns.
            SettingsNav.until { Held.help(server, "ann@example.com").isNotEmpty() }
            val t = Held.help(server, "ann@example.com").single()
            assertEquals(listOf("ann@example.com", "Ann Lee"), listOf(t.optString("email"), t.optString("name")))
            assertTrue(t.optString("description").contains("would like you to delete their account"))
        } finally {
            server.stop()
        }
    }
}
