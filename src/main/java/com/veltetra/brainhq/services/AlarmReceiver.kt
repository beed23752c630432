/*
 * Posts weekly reminder notifications and keeps one alarm scheduled for the next reminder.
 * setAlarm reads reminder times from Prefs, lets nextReminder turn them into a delay in
 * milliseconds and sets a one-shot alarm. That alarm's broadcast comes back to onReceive, which
 * posts the notification and schedules the following alarm, forming a chain. A boot broadcast
 * restarts the chain without posting anything. Every alarm uses the same PendingIntent identity,
 * so setAlarm replaces the single pending alarm and deleteAlarm cancels it.
 */
package com.veltetra.brainhq.services

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.veltetra.brainhq.app.LaunchActivity
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.utils.Prefs

import java.util.Calendar
import java.util.Objects

import kotlin.text.Regex

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A boot broadcast only reschedules, because AlarmManager alarms are dropped on reboot.
        // Any other intent delivered here, including the alarm's own intent with no action, posts
        // the reminder first.
        if (intent.action != null && context.applicationContext != null
            && intent.action.equals(Intent.ACTION_BOOT_COMPLETED)
        ) {
            setAlarm(context.applicationContext)
            return
        }
        // requireNonNull throws NullPointerException when there is no application context.
        // setAlarm still runs when makeNotification returns early for a missing permission, so the
        // chain of alarms keeps going.
        makeNotification(Objects.requireNonNull(context.applicationContext))
        setAlarm(context.applicationContext)
    }

    private fun makeNotification(c: Context) {
        // Without POST_NOTIFICATIONS the reminder is skipped silently, and onReceive still
        // schedules the next one.
        if (ActivityCompat.checkSelfPermission(
                c,
                Manifest.permission.POST_NOTIFICATIONS
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return
        }
        val intent = Intent(c.applicationContext, LaunchActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // The flags set above make a tap start LaunchActivity in a new task, with any existing
        // task of the app cleared.
        val pendingIntent =
            PendingIntent.getActivity(
                c.applicationContext,
                0 /* Request code */,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        // Title and long text come from Custom.overrideableKey lookups. setAutoCancel removes the
        // notification once it is tapped.
        val builder =
            NotificationCompat.Builder(
                c.applicationContext,
                CHANNEL_ID
            )
                .setSmallIcon(R.drawable.logo_sm)
                .setContentTitle(Custom.overrideableKey("reminder-alert-message"))
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(Custom.overrideableKey("reminder-alert-desc"))
                )
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(c.applicationContext)
        // With a fixed id of 0, each reminder replaces the previous one if it is still shown.
        // BHQFirebaseMessagingService also posts with id 0, so the two kinds of notification
        // replace each other.
        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }

    companion object {
        private const val TAG = "bhq:AlarmReceiver"
        private const val NOTIFICATION_ID = 0
        const val CHANNEL_ID = "com.veltetra.brainhq.notification_channel_id"
        private const val CHANNEL_NAME = "reminder_notification_channel"
        private const val CHANNEL_DESCRIPTION = "Allows BrainHQ reminder notifications"
        private const val ALARM_REMINDER_REQUEST_CODE = 0
        /**
         * Schedules one alarm for the next reminder. When nextReminder returns 0, which the
         * "missing" preference yields, it cancels any scheduled alarm instead.
         */
        fun setAlarm(context: Context) {
            // Create a notification channel needed for Build.VERSION_CODES.O
            createNotificationChannel(context.applicationContext)
            val delay = nextReminder()
            if (delay == 0) {
                deleteAlarm(context.applicationContext)
                return
            }
            // Setup the alarm only for the next reminder time found
            val alarmIntent = Intent(context.applicationContext, AlarmReceiver::class.java)
            val alarmManager = context.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The component and request code are the same every time, so with FLAG_UPDATE_CURRENT
            // this PendingIntent matches the earlier one. The new alarm therefore replaces any
            // pending alarm instead of adding a second, and deleteAlarm depends on the same match.
            val alarmPendingIntent = PendingIntent.getBroadcast(
                context.applicationContext,
                ALARM_REMINDER_REQUEST_CODE,
                alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. setAndAllowWhileIdle
            // may fire during Doze but is not exact, and it fires only once.
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delay,
                alarmPendingIntent
            )
        }

        /**
         * Returns the milliseconds until the next reminder. Entries in "reminderTimes" are
         * hex-encoded offsets in milliseconds, measured from the same week origin that
         * millisPastMon uses.
         */
        private fun nextReminder(): Int {
            val reminders = Prefs.get("reminderTimes", "missing")
            if (reminders == "missing") {
                // No reminders set
                return 0
            }
            val now = Calendar.getInstance()
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so value 0 lies one day before
            // Sunday 00:00. Example: Monday (2) at 09:30 gives hour 57, minute 3450 and
            // millisPastMon 207,000,000. The largest value, Saturday 23:59, is 691,140,000, which
            // is below the 8-day start of 691,200,000 and well within Int.
            val hour = now[Calendar.DAY_OF_WEEK] * 24 + now[Calendar.HOUR_OF_DAY]
            val minute = hour * 60 + now[Calendar.MINUTE]
            val millisPastMon = minute * 60 * 1000
            // Delays need to be in milliseconds
            var delay: Int
            var nextReminderInteger = 8 * 24 * 60 * 60 * 1000 // Should be non-matter once timeStamps are set
            var lowestValue = 8 * 24 * 60 * 60 * 1000
            var safetyCheck = false
            // An empty string yields no entries, leaving lowestValue at 8 days and a delay of 15
            // days minus now. A non-hex entry makes toInt throw out of onReceive.
            for (reminderString in reminders.split(Regex(",")).dropLastWhile { it.isEmpty() }) {
                delay = reminderString.toInt(16)
                // Keeps the earliest entry strictly later than now, so an entry equal to now
                // counts as passed. Example: with millisPastMon at 207,000,000 and entries
                // 210,000,000 and 500,000,000, the result is 3,000,000 ms, or 50 minutes.
                if (delay in (millisPastMon + 1) until nextReminderInteger) {
                    nextReminderInteger = delay
                    safetyCheck = true
                }
                // The smallest entry overall is kept for the wrap-around into next week.
                if (delay < lowestValue) {
                    lowestValue = delay
                }
            }
            // When every entry is at or before now, the earliest one is taken a week later.
            // Example: a single entry of 100,000,000 with now at 207,000,000 gives 100,000,000 +
            // 604,800,000 − 207,000,000 = 497,800,000 ms.
            if (safetyCheck) {
                return nextReminderInteger - millisPastMon
            }
            // No reminder this week, find the first of the next week
            return lowestValue + 7 * 24 * 60 * 60 * 1000 - millisPastMon
        }

        /**
         * Registering a channel id that already exists creates no duplicate, so running this on
         * every setAlarm does no harm. On Android O and later the channel must exist before
         * posting, and BHQFirebaseMessagingService posts to it as well.
         */
        private fun createNotificationChannel(c: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel =
                    NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
                channel.description = CHANNEL_DESCRIPTION
                // Register the notification channel with the system
                val notificationManager = c.applicationContext.getSystemService(
                    NotificationManager::class.java
                )
                notificationManager!!.createNotificationChannel(channel)
            }
        }

        /**
         * Cancels both the alarm and its PendingIntent. FLAG_NO_CREATE returns null when no
         * matching PendingIntent exists, and then nothing happens. A null context throws at the
         * !!.
         */
        fun deleteAlarm(c: Context?) {
            val ai = Intent(c!!.applicationContext, AlarmReceiver::class.java)
            val amgr: AlarmManager?
            amgr = c.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            val pi = PendingIntent.getBroadcast(
                c.applicationContext,
                ALARM_REMINDER_REQUEST_CODE, ai,
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            )
            if (amgr != null && pi != null) {
                amgr.cancel(pi)
                pi.cancel()
            }
        }
    }
}
