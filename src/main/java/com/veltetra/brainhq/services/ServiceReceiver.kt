/*
 * Turns service-manager broadcasts into screen changes. createBroadcastReceiver routes each action
 * to the dashboard, the upgrade screen, a failure callback or a progress message, and actionFilter
 * lists the actions to register it for. tryLogin and tryRefreshBootstrap show progress and start
 * the service, whose broadcasts then reach that receiver.
 */
package com.veltetra.brainhq.services

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.UpgradeActivity
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.utils.Logs

object ServiceReceiver {
    private const val TAG = "bhq:ServiceReceiver"

    /**
     * cbFail is only called with false, and only when the ready action reports failure.
     */
    fun createBroadcastReceiver(cbFail: Callback<Boolean>): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == null) return

                when (intent.action) {
                    "servicemanager:reday" -> {
                        // A missing result extra counts as failure, so the ready broadcast must
                        // carry true to reach the dashboard.
                        if (!intent.getBooleanExtra("servicemanager:result", false)) {
                            Logs.c(TAG, "services failed. to login then.");
                            cbFail.call(false)
                            return
                        }
                        Logs.c(TAG, "got action ready")
                        ActivityUtils.procPendingReg()
                        DashMainActivity.to(context);
                    }
                    "servicemanager:upgrade" -> {
                        Logs.c(TAG, "Time to upgrade")
                        UpgradeActivity.to(context)
                    }
                    else -> {
                        // The other filtered actions (authenticated, got_bootstrap, specs, txt)
                        // land here and show as the action plus its result flag, e.g.
                        // "servicemanager:specs: false".
                        Logs.c(TAG, "got some other sort of action: ${intent.action}")
                        ActivityUtils.showProgress(context, "${intent.action}: ${intent.getBooleanExtra("servicemanager:result", false)}")
                    }
                }
            }
        }
    }

    /**
     * An action added to the when above must also be added here, or the receiver never sees it.
     */
    fun actionFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction("servicemanager:authenticated")
            addAction("servicemanager:got_bootstrap")
            addAction("servicemanager:specs")
            addAction("servicemanager:txt")
            addAction("servicemanager:reday")
            addAction("servicemanager:upgrade")
        }
    }

    interface Interface {
        val activity: Activity

        fun login(login: String, password: String)
        fun refreshBootstrap()
    }

    /**
     * Returns false only for IllegalStateException; other exceptions reach the caller.
     */
    fun tryRefreshBootstrap(activity: Activity) : Boolean
    {
        try {
            Logs.c(TAG, "ROUTING activity, refreshBootstrap")
            ActivityUtils.showProgress(activity, "synching progress data...")
            activity.startService(ServiceManager.loggedIn())
            return true
        }
        catch (ise: IllegalStateException) {
            Logs.c(TAG, ise.toString())
            return false
        }
    }

    /**
     * Unlike tryRefreshBootstrap, any Exception is caught and returns false.
     */
    fun tryLogin(activity: Activity, login: String, password: String) : Boolean
    {
        try {
            ActivityUtils.showProgress(activity, "authenticating...")
            activity.startService(ServiceManager.login(login, password))
            return true
        }
        catch (ise: Exception) {
            Logs.c(TAG, ise.toString())
            return false
        }
    }
}
