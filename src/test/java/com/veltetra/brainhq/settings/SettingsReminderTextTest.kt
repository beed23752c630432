/*
 * Answers yes to the prompt for a phone number and checks that the number dialog's OK button
 * tracks whether the typed number is acceptable. It also checks that the accepted number reaches
 * the server as digits with a country code. The reminder dialog that follows saves a text
 * reminder, and reopening that reminder from the list shows the text option selected.
 */
package com.veltetra.brainhq.settings

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.models.ReminderModel
import com.veltetra.brainhq.models.U
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.Held
import testutil.Screens
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class SettingsReminderTextTest {
    @Test
    fun aTextReminderTakesAGoodPhoneNumberNotABadOneAndOpensAsTextToEdit() {
        val (server, s) = SettingsNav.open()
        try {
            val f = SettingsNav.item(s, SettingsActivity.ITEM_REMINDER)
            f.requireView().findViewById<View>(R.id.addReminderButton).performClick()
            Screens.idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Screens.idle()
            val phone = (s.supportFragmentManager.findFragmentByTag("PHONE") as DialogFragment).dialog as AlertDialog
            val number = phone.findViewById<EditText>(R.id.phone_number_field)!!
            number.setText("12")
            // The button state follows the text with no idle in between, so the number is checked
            // on each edit.
            assertFalse(phone.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
            number.setText("415 555 1234")
            assertTrue(phone.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
            phone.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Screens.idle()
            // Spaces are dropped: "415 555 1234" is stored as the ten digits 4155551234, together
            // with country code 1.
            SettingsNav.until { Held.usr(server, "ann@example.com").optString("phone") == "4155551234" }
            assertEquals("1", Held.usr(server, "ann@example.com").optString("country_code"))

            fun dialog() = (s.supportFragmentManager.findFragmentByTag(SettingsRemindersFragment.REMINDER_DIALOG) as DialogFragment).dialog as AlertDialog
            dialog().findViewById<View>(R.id.textOption)!!.performClick()
            dialog().findViewById<View>(R.id.mondayBox)!!.performClick()
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Screens.idle()
            val id = U.notifs.single()
            assertEquals("T", ReminderModel(id).type)
            SettingsNav.until { Held.usr(server, "ann@example.com").optString("notifs") == id }
            assertEquals(id, Held.usr(server, "ann@example.com").optString("notifs"))

            Screens.item(f.requireView().findViewById<RecyclerView>(R.id.recyclerView), 0).findViewById<View>(R.id.cardForeground).performClick()
            Screens.idle()
            // The saved type "T" is what shows the text option as checked when the card is opened
            // again.
            assertTrue(dialog().findViewById<MaterialButton>(R.id.textOption)!!.isChecked)
        } finally {
            server.stop()
        }
    }
}
