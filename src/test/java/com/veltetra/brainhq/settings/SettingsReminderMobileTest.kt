/*
 * Adds a mobile reminder for Monday at 9:00 through the reminders dialog and follows it beyond the
 * UI. The checks cover the stored reminder and its id on the server, the time offset saved in
 * Prefs, and the alarm scheduled in the shadow AlarmManager. They also cover the notification
 * posted when that alarm fires and the alarm set again after a boot broadcast. The notification
 * permission is granted before any screen opens.
 */
package com.veltetra.brainhq.settings

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.timepicker.MaterialTimePicker
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.models.ReminderModel
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Held
import start.StartApp
import testutil.Screens
import testutil.SettingsNav
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class SettingsReminderMobileTest {
    @Test
    fun aMondayNineMobileReminderArmsTheAlarmWhichPostsTheNotificationAndReArmsOnBoot() {
        shadowOf(StartApp.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val (server, s) = SettingsNav.open()
        try {
            val f = SettingsNav.item(s, SettingsActivity.ITEM_REMINDER)
            f.requireView().findViewById<android.view.View>(R.id.addReminderButton).performClick()
            Screens.idle()
            // no phone number for text reminders
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            Screens.idle()
            val d = (s.supportFragmentManager.findFragmentByTag(SettingsRemindersFragment.REMINDER_DIALOG) as DialogFragment).dialog as AlertDialog
            // Picks mobile delivery, which is stored as type "A" below.
            d.findViewById<android.view.View>(R.id.mobileOption)!!.performClick()
            d.findViewById<android.view.View>(R.id.time)!!.performClick()
            Screens.idle()
            val picker = s.supportFragmentManager.findFragmentByTag(SettingsRemindersFragment.TIME_PICKER_TAG) as MaterialTimePicker
            picker.hour = 9
            picker.minute = 0
            // a 12-hour picker keeps the AM/PM it opened with (this hour's)
            picker.requireView().findViewById<android.view.View>(com.google.android.material.R.id.material_clock_period_am_button)?.performClick()
            picker.requireView().findViewById<android.view.View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
            Screens.idle()
            d.findViewById<android.view.View>(R.id.mondayBox)!!.performClick()
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Screens.idle()

            // The single id in U.notifs is turned back into a ReminderModel to read its type, time
            // and schedule.
            val rem = ReminderModel(U.notifs.single())
            assertEquals(listOf("A", "9:00", "1"), listOf(rem.type, rem.hour24.toString() + ":" + rem.minute, rem.schedule))
            SettingsNav.until { Held.usr(server, "ann@example.com").optString("notifs") == rem.reminderID }
            assertEquals(rem.reminderID, Held.usr(server, "ann@example.com").optString("notifs"))
            // 2 days and 9 hours in milliseconds is 57 × 3,600,000 = 205,200,000, which Prefs
            // holds as a hex string for this Monday 9:00 reminder.
            assertEquals(Integer.toHexString((2 * 24 + 9) * 60 * 60000), Prefs["reminderTimes"])

            // the alarm is due at the next Monday 9:00
            val now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES)
            var due = now.with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY)).withHour(9).withMinute(0)
            // nextOrSame returns today when today is Monday, so a Monday 9:00 that is already
            // reached or past moves to the following week.
            if (!due.isAfter(now)) due = due.plusWeeks(1)
            val alarms = shadowOf(StartApp.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            val alarm = alarms.peekNextScheduledAlarm()!!
            // The trigger time is compared with elapsedRealtime, so the alarm's delay from now
            // must match the wall-clock gap to the due time; truncating now to the minute can
            // shift that by under a minute, which the 60,000 ms bound allows.
            val late = alarm.triggerAtTime - SystemClock.elapsedRealtime() - Duration.between(now, due).toMillis()
            assertTrue("late by $late ms", abs(late) < 60000)

            alarms.fireAlarm(alarm)
            Screens.idle()
            val n = shadowOf(StartApp.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
            assertEquals("Time to train your brain", n.extras.getString(Notification.EXTRA_TITLE))
            // After firing, exactly one alarm is scheduled, not none and not a second copy.
            assertEquals(1, alarms.scheduledAlarms.size)

            // a reboot drops the alarm; the boot broadcast arms it again
            (StartApp.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(alarms.peekNextScheduledAlarm()!!.operation)
            StartApp.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            Screens.idle()
            assertEquals(1, alarms.scheduledAlarms.size)
        } finally {
            server.stop()
        }
    }
}
