package com.veltetra.brainhq.app

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import androidx.activity.OnBackPressedCallback
import com.veltetra.brainhq.app.databinding.ActivitySplashBinding
import com.veltetra.brainhq.authentication.AuthActivity
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.Bootstrap
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.ServiceManager
import com.veltetra.brainhq.services.ServiceReceiver
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs

class RoutingActivity : BHQActivity(), ServiceReceiver.Interface {
    companion object {
        private const val TAG = "bhq:RoutingActivity"
    }

    private var bBRRegistered = false
    private var binding: ActivitySplashBinding? = null
    private var br: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        bCanRestart = true
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // expand this activity to use the full height/width
        ActivityUtils.setWindowFullScreen(window, binding!!.root)

        // If the version can't be shown, this is logged and the splash screen still appears.
        try {
            val v = "v" + BrainHQApp.version
            binding!!.appVersion.text = v
        } catch (e: Exception) {
            Log.i(TAG, "failed to display app version number")
        }

        // Ignore the back button on this screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        })
    }

    override fun onPause() {
        super.onPause()

        // Unregisters only if refreshBootstrap or login registered the receiver. A receiver that
        // is already gone is logged, not rethrown. Clearing br means onResume builds a fresh one.
        br?.let {
            try {
                if (bBRRegistered) {
                    this.unregisterReceiver(it)
                }
            } catch (ex: IllegalArgumentException) {
                Logs.c(TAG, ex.toString())
            }
            bBRRegistered = false
            br = null
        }
    }

    override fun onResume() {
        super.onResume()

        // A new receiver is built on every resume but is only registered by refreshBootstrap or
        // login.
        br = ServiceReceiver.createBroadcastReceiver(Callback { success ->
            val msg: String? = Prefs.pop("logout-exit")
            // With "true" stored under logout-exit, the error is shown and the task goes to the
            // background instead of routing.
            if (msg == "true") {
                ActivityUtils.showMsg(
                    this,
                    Txt2.get("err-authentication-failed.title"),
                    Txt2.get("err-generic")
                ) { _, _ -> moveTaskToBack(true) }
                return@Callback
            }

            // if we're in an embedded SSO launch, go ahead & redirect to WebView
            if (GreatCall.alreadySSOed() && GreatCall.maybeSSO(this))
                return@Callback

            // otherwise route to the login screen
            AuthActivity.toLogin(this)
        })

        // check for exit code & logged out
        if (BHQClient.loggedIn()) {
            // The offline path neither registers the receiver nor waits for a bootstrap.
            if (ServiceManager.online(this)) {
                // start our bootstrap refresh, which will re-route us
                refreshBootstrap()
            } else {
                // if we're offline, try to start a dashboard session
                Log.i(TAG, "Offline but logged in. Optimistically starting.")
                Bootstrap.offlineBootstrap()
                DashMainActivity.to(this)
            }

            // Returning here keeps logged-in users away from the SSO and login routing below.
            return
        }

        // finally, if outside of an active session, check if there are
        // external SSO deep link triggers. Failing that, route to login screen
        if (!GreatCall.maybeSSO(this))
            AuthActivity.toLogin(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // request code used for the SSO permission request
        if (requestCode == GreatCall.GC_PERMISSIONS) {
            // An empty result array, from a cancelled request, counts as a denial.
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED))
                GreatCall.doSSO(this)
            else
                // without permissions to call, primary user must log in
                AuthActivity.toLogin(this)
        }
    }

    override val activity: Activity
        get() = this

    override fun refreshBootstrap() {
        if (binding != null) {
            // Posted to the UI thread so the progress group can be shown whatever thread the
            // caller is on.
            runOnUiThread { binding!!.group1.visibility = View.VISIBLE }
        }

        // listen for completion of bootstrap
        DeprUtils.registerBroadcastReceiver(this, br, ServiceReceiver.actionFilter())
        // This flag tells onPause that there is something to unregister.
        bBRRegistered = true
        ServiceReceiver.tryRefreshBootstrap( this)
    }

    override fun login(l: String, p: String) {
        // register for completion of login+bootstrap,
        // then tell the ServiceActivity to login.
        DeprUtils.registerBroadcastReceiver(this, br, ServiceReceiver.actionFilter())
        bBRRegistered = true
        ServiceReceiver.tryLogin(this, l, p)
    }
}
