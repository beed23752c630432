/*
 * Keeps the Firebase Cloud Messaging token registered and shows incoming notification payloads. A
 * new token is sent only when a user id is present and SocialCheckIn reports availability.
 * putFCMToken then writes the token to U under "devids" and hands it to EventQueue. Each incoming
 * message with a notification payload becomes a local notification on the channel that
 * AlarmReceiver creates, but only when notification permission is granted.
 */
package com.veltetra.brainhq.services

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.Logs

class BHQFirebaseMessagingService : FirebaseMessagingService() {
    private val  TAG = "bhq:BHQFirebaseMessagingService"
    override fun onNewToken(token: String) {
        // An empty id and the literal "uid" are both treated as no user, and in either case the
        // token is not sent here.
        if (U.uid() != "" && U.uid() != "uid" && SocialCheckIn.isAvailable()) {
            putFCMToken(token)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // Data-only messages are ignored. FCM delivers notification messages to this method
            // only while the app is in the foreground.
            if (message.notification != null) {
                val title = message.notification!!.title
                val body = message.notification!!.body
                val builder =
                    NotificationCompat.Builder(this, AlarmReceiver.CHANNEL_ID)
                        .setSmallIcon(R.drawable.logo_sm)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)

                val notificationManager =
                    getSystemService(NotificationManager::class.java)
                // Id 0 is shared with AlarmReceiver's reminder, so each replaces the other.
                notificationManager.notify(NOTIFICATION_ID, builder.build())
                Logs.c("AndroidRuntime","Title is $title\nBody is $body")
            }
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 0
        @JvmStatic fun putFCMToken(token: String) {
            U.put("devids", token)
            EventQueue.updateFirebaseToken(token)
        }
    }
}
