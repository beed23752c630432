/*
 * Builds a reminder list through the add button and the reminder dialog, then checks how edits
 * behave. Adding a day keeps a reminder's stored time, and a time picked and then cancelled is not
 * saved. A new reminder matching an existing one merges into it, and a left swipe removes a
 * reminder, leaving only the edited id in U.notifs and on the server. The local helpers share the
 * fragment, the activity's fragment manager and shown, and each idles at the end so the next step
 * sees the updated dialog or list.
 */
package com.veltetra.brainhq.settings

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.timepicker.MaterialTimePicker
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.models.ReminderModel
import com.veltetra.brainhq.models.U
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.Held
import testutil.Screens
import testutil.SettingsNav
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SettingsReminderEditTest {
    @Test
    fun editingTheDaysKeepsTheTimeACancelledTimeIsNotSavedAddingPartOfAReminderKeepsItAndASwipeDeletesOne() {
        val (server, s) = SettingsNav.open()
        try {
            val f = SettingsNav.item(s, SettingsActivity.ITEM_REMINDER) as SettingsRemindersFragment
            val list = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // Looked up again on every call, because each add or card tap shows a new dialog
            // fragment under the same tag.
            fun dialog() = (s.supportFragmentManager.findFragmentByTag(SettingsRemindersFragment.REMINDER_DIALOG) as DialogFragment).dialog as AlertDialog
            fun save(vararg days: Int) {
                // Each id is a day checkbox in the dialog, and a click toggles it, so passing a
                // day that is already checked would clear it.
                days.forEach { dialog().findViewById<View>(it)!!.performClick() }
                dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                Screens.idle()
            }
            /** Opens the dialog's time picker, sets [hour]:45 and closes the picker with [button]. */
            fun pick(hour: Int, button: Int) {
                dialog().findViewById<View>(R.id.time)!!.performClick()
                Screens.idle()
                val picker = s.supportFragmentManager.findFragmentByTag(SettingsRemindersFragment.TIME_PICKER_TAG) as MaterialTimePicker
                picker.hour = hour
                picker.minute = 45
                picker.requireView().findViewById<View>(button).performClick()
                Screens.idle()
            }
            var shown = ""
            /** Adds an email reminder on Monday, at [hour]:45 (shown as the half hour) or (null) at the dialog's own time, this hour. */
            fun add(hour: Int?, first: Boolean = false) {
                f.requireView().findViewById<View>(R.id.addReminderButton).performClick()
                Screens.idle()
                // the first time: no phone number for text reminders
                if (first) (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
                Screens.idle()
                if (hour != null) {
                    pick(hour, com.google.android.material.R.id.material_timepicker_ok_button)
                    shown = dialog().findViewById<TextView>(R.id.timeTxt)!!.text.toString()
                }
                save(R.id.mondayBox)
            }
            // 3 hours on within the same half of the day: a 12-hour picker keeps its AM/PM when its hour is set
            val now = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
            // Example: at 14:00, 14 / 12 * 12 = 12 and (2 + 3) % 12 = 5, giving 17; at 10:00 the
            // result is 0 + 1 = 1, which is still in the morning.
            val early = now / 12 * 12 + (now % 12 + 3) % 12
            add(early, first = true)
            add(null)
            assertEquals(2, list.adapter!!.itemCount)

            // the early one also on Tuesday: its time stays, the one shown
            assertEquals(":30", shown.takeLast(3))
            // The same index is used for the list's card, so the list must show reminders in the
            // order that getEligibleReminders returns them.
            val at = ReminderModel.getEligibleReminders().indexOfFirst { it.hour24 == early }
            Screens.item(list, at).findViewById<View>(R.id.cardForeground).performClick()
            Screens.idle()
            save(R.id.tuesdayBox)
            val edited = ReminderModel.getEligibleReminders()[at]
            // Monday alone gives schedule 1, as in the mobile reminder test, so adding Tuesday
            // gives 3. "E" is the email type, and the hour and minute are unchanged by the edit.
            assertEquals(listOf("E", "$early:30", "3"), listOf(edited.type, "${edited.hour24}:${edited.minute}", edited.schedule))
            // another time picked and then cancelled is not saved
            Screens.item(list, at).findViewById<View>(R.id.cardForeground).performClick()
            Screens.idle()
            // One hour after early, within the same half of the day: 17 becomes 18 and 11 wraps to
            // 0, so the cancelled time always differs from the stored one.
            pick(early / 12 * 12 + (early % 12 + 1) % 12, com.google.android.material.R.id.material_timepicker_cancel_button)
            save()
            assertEquals("$early:30", ReminderModel.getEligibleReminders()[at].let { "${it.hour24}:${it.minute}" })
            // a Monday one at the same time joins it and changes nothing
            add(early)
            assertEquals(2, list.adapter!!.itemCount)

            // at is 0 or 1, so 1 - at is the other card, the reminder added at the dialog's own
            // time; swiping it left leaves only the edited reminder.
            f.swipeController!!.onSwiped(list.getChildViewHolder(Screens.item(list, 1 - at)), ItemTouchHelper.LEFT)
            Screens.idle()
            assertEquals(listOf(edited.reminderID), U.notifs)
            SettingsNav.until { Held.usr(server, "ann@example.com").optString("notifs") == edited.reminderID }
            assertEquals(edited.reminderID, Held.usr(server, "ann@example.com").optString("notifs"))
        } finally {
            server.stop()
        }
    }
}
