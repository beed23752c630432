// A plain host-side stand-in for Google Play services' token registration (no network).
package start

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Message
import android.os.Messenger
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * What Play services does on a device: it is installed (package com.google.android.gms, holding the c2dm SEND
 * permission) and answers the cloud-messaging library's token request broadcast on the request's Messenger with a
 * registration token: the app instance's id ("appid") and a fresh random part.
 */
object PlayServicesHost {
    fun install() {
        val app = StartApp.app
        // The package is installed with its c2dm SEND permission already marked granted, without
        // any code behind it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.gms"
            requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
        // The receiver is registered as exported so that the token request broadcast can reach it.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) {
                val reply = Intent("com.google.android.c2dm.intent.REGISTRATION")
                    .putExtra("registration_id", i.getStringExtra("kid") + i.getStringExtra("appid") + ":" + UUID.randomUUID())
                // The reply goes back through the Messenger in the request's google.messenger
                // extra, and the !! fails if the request carried none.
                @Suppress("DEPRECATION") (i.getParcelableExtra<Messenger>("google.messenger"))!!.send(Message.obtain().apply { obj = reply })
            }
        }, IntentFilter("com.google.iid.TOKEN_REQUEST"), Context.RECEIVER_EXPORTED)
    }
}
