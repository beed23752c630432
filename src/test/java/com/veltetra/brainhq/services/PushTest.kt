/*
 * Feeds Firebase messaging intents straight to the app: a new-token intent through
 * FcmBroadcastProcessor, then a receive broadcast carrying notification fields. It waits for the
 * server to get an add-device-id event with the new token, and for a posted notification that must
 * use the alarm receiver's channel and the message's title and text. Services are run on each
 * round of both waits.
 */
package com.veltetra.brainhq.services

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.veltetra.brainhq.models.U
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp
import testutil.Session
import testutil.Trainer

/** Push: a new token from Firebase's messaging package is kept on the user and sent to the server; a message with a notification shows it. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun aNewTokenIsKeptAndSentAndAMessageShowsItsNotification() {
        val (server, _) = Session.signedIn()
        try {
            FcmBroadcastProcessor(StartApp.app).process(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-2"))
            // runServices is called on every try, so work queued by the token intent gets a chance
            // to run before each check of the server's events.
            val sent = Trainer.await { StartApp.runServices(); Trainer.events(server, "ann@example.com").lastOrNull { it.first == "core:add_device_id" } }
            assertEquals("tok-2" to "tok-2", U.getString(U.FCM_TOKEN) to sent.second.getString("val"))
            // The permission is granted before the broadcast so that posting the notification is
            // allowed.
            shadowOf(StartApp.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            StartApp.app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(StartApp.app.packageName)
                .putExtra("from", "1").putExtra("google.message_id", "m1").putExtra("gcm.n.e", "1")
                .putExtra("gcm.notification.title", "Bob checked in").putExtra("gcm.notification.body", "Your turn"))
            // The first posted notification is taken once any exists, with services run before
            // each look.
            val n = Trainer.await { StartApp.runServices(); shadowOf(StartApp.app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull() }
            assertEquals(listOf(AlarmReceiver.CHANNEL_ID, "Bob checked in", "Your turn"),
                listOf(n.channelId, n.extras.getString(Notification.EXTRA_TITLE), n.extras.getString(Notification.EXTRA_TEXT)))
        } finally {
            server.stop()
        }
    }
}
