/*
 * Runs login or token refresh, then the bootstrap fetch, inside a started Android service and
 * reports the outcome through a broadcast limited to this package. Intents built by login carry
 * credentials and go to BHQClient.login, while intents from loggedIn refresh the stored token. If
 * either path returns a token with a readable resource_owner, it calls getBootstrap. That method
 * posts Bootstrap.Post.make to bootstrap_sync on a new thread and applies the reply with
 * Bootstrap.procBootstrap. The busy flag makes overlapping starts drop their work until broadcast
 * clears it and stops the service.
 */
package com.veltetra.brainhq.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.IBinder

import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Logs

import org.json.JSONObject

class ServiceManager : Service() {
    /**
     * Set when a login or refresh begins and cleared only in broadcast, which every success and
     * failure branch here ends in.
     */
    private var busy: Boolean = false

    companion object {

        const val ACTION_AUTHENTICATED = "servicemanager:authenticated"
        const val ACTION_BOOTSTRAP = "servicemanager:got_bootstrap"
        const val ACTION_READY = "servicemanager:reday"
        const val ACTION_UPGRADE = "servicemanager:upgrade"
        const val ACTION_TXT = "servicemanager:txt"
        const val ACTION_SPECS = "servicemanager:specs"
        const val RESULT = "servicemanager:result"

        private const val TAG = "bhq:Service"

        /**
         * Extra key read by onStartCommand; loggedIn writes the same literal.
         */
        private const val LOGGED_IN = "loggedin"

        fun loggedIn(): Intent {
            return Intent(BrainHQApp.getBrainHQContext(), ServiceManager::class.java)
                .putExtra("loggedin", true)
        }

        fun login(li: String, pw: String): Intent {
            return Intent(BrainHQApp.getBrainHQContext(), ServiceManager::class.java)
                .putExtra("username", li)
                .putExtra("password", pw)
        }

        /**
         * Returns false when no ConnectivityManager is available; otherwise DeprUtils.isOnline
         * decides.
         */
        fun online(context: Context): Boolean {
            val connMgr =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return connMgr != null && DeprUtils.isOnline(connMgr)
        }
    }

    override fun onStartCommand(incomingIntent: Intent?, flags: Int, startId: Int): Int {
        // A null intent reports failure at once and asks the system not to restart the service.
        if (incomingIntent == null) {
            broadcast(
                ACTION_AUTHENTICATED,
                false
            )
            return START_NOT_STICKY
        } else {
            Logs.c(
                TAG,
                "start command: " + incomingIntent.getBooleanExtra(LOGGED_IN, false)
            )
            // While busy, the new intent is only logged and its work is not queued here.
            if (busy) {
                Logs.c(TAG, "Service manager is busy. Trying again")
            } else {
                busy = true
                Logs.c(
                    TAG,
                    "LOGGED_IN: " + incomingIntent.getBooleanExtra(LOGGED_IN, false)
                )
                // Without the flag the intent is treated as a login; a missing username or
                // password extra becomes the text "null" through toString.
                if (incomingIntent.getBooleanExtra(LOGGED_IN, false)) {
                    BHQClient.refreshToken({

                        if (extractUid(it) == "") {
                            Logs.c(
                                TAG,
                                "Failed refresh token. JSON exception."
                            )
                            broadcast(
                                ACTION_AUTHENTICATED,
                                false
                            )
                        } else {
                            Logs.c(
                                TAG,
                                "Successfully refreshed token before pulling bootstrap."
                            )
                            U.currentUid()
                            getBootstrap()
                        }
                    }, { _, _ ->
                        Logs.c(
                            TAG,
                            "Failed to refresh token on bootstrap call. This should be rare."
                        )
                        broadcast(
                            ACTION_AUTHENTICATED,
                            false
                        )
                    }, null)
                } else {
                    authenticate(
                        incomingIntent.getStringExtra("username").toString(),
                        incomingIntent.getStringExtra("password").toString()
                    )
                }
            }
        }
        // Both the busy and working branches return START_REDELIVER_INTENT, so the system may
        // redeliver this intent if the process dies before stopSelf.
        return START_REDELIVER_INTENT
    }

    private fun authenticate(login: String, pw: String) {
        Logs.c(TAG, "authenticating: $login")
        BHQClient.login(login, pw, {

            val uid = extractUid(it)

            if (uid == "") {
                Logs.c(
                    TAG,
                    "Failed refresh token. JSON exception."
                )
                broadcast(ACTION_AUTHENTICATED, false)
            } else {
                Logs.c(TAG, "seem to have authenticated")
                U.currentUid(uid)
                getBootstrap()
            }
        }, { _: String, _: String -> broadcast(ACTION_AUTHENTICATED, false); })
    }

    /**
     * Returns the resource_owner field of the token JSON, or an empty string when the text isn't
     * JSON or lacks that field; both callers treat empty as failure.
     */
    private fun extractUid(tkn:String): String {

        var uid = ""
        try {
            uid = JSONObject(tkn).getString("resource_owner")
        } catch (e: Exception) {
            Logs.c(TAG, "Error parsing Uid from token")
        }

        return uid
    }

    /**
     * Stops the service and clears busy before sending; the intent always uses ACTION_READY,
     * action shows up only in the log, and setPackage limits delivery to this app's receivers.
     */
    private fun broadcast(action: String, result: Boolean) {
        Logs.c(TAG, "broadcasting $action: $result")
        stopSelf()
        busy = false
        this.sendBroadcast(
            Intent()
                .setAction(ACTION_READY)
                .putExtra(RESULT, result)
                .setPackage(this.packageName)
        )
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Post.make and the network call run on a new thread; the catch here sees only errors from
     * creating or starting that thread, and later failures come through the failure lambda.
     */
    private fun getBootstrap() {
        try {
            Thread {
                val vsn = Bootstrap.Post.make()

                Logs.c(TAG, "trying to get bootstrap")

                BHQClient.postJSON(
                    "bootstrap_sync", vsn,
                    {
                        Logs.c(TAG, "got bootstrap")
                        // The same vsn object that was posted is passed on, so it becomes the
                        // payload of the app-started event.
                        broadcast(ACTION_BOOTSTRAP, procBootstrap(vsn, it))
                    },
                    { failCode, failBody ->
                        Logs.c(TAG, failCode)
                        Logs.c(TAG, failBody)
                        Logs.c(TAG, "bootstrap ERROR:")
                        broadcast(ACTION_BOOTSTRAP, false)
                    }
                )
            }.start()

        } catch (e: Exception) {
            Logs.c(TAG, "Problem getting bootstrap: $e")
            broadcast(ACTION_BOOTSTRAP, false)
        }
    }

    private fun procBootstrap(vsn: JSONObject, res: String): Boolean {
        return Bootstrap.procBootstrap(vsn, res)
    }
}
