/*
 * Shows a splash screen that never dismisses on its own, runs startup work on a background task
 * each time the activity resumes, then routes to RoutingActivity. When relaunched from another
 * task it either restarts during an active SSO or finishes as a duplicate.
 */
package com.veltetra.brainhq.app

import android.content.Intent
import android.os.Bundle

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.TaskRunner

import java.util.concurrent.Callable

class LaunchActivity : BHQActivity(){
    companion object {
        const val TAG: String = "bhq:LaunchActivity"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        bCanRestart = true
        super.onCreate(savedInstanceState)
        // The keep-on-screen condition always returns true, so the splash stays until another
        // activity replaces this one.
        val splashScreen = this.installSplashScreen()

        // splashscreen
        splashScreen.setKeepOnScreenCondition {true}
    }

    override fun onStart() {
        super.onStart()
        val activeSSO = LinkManager.doingSSO()
        // This flag is set when an existing task was brought forward instead of a new launch.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            val rootTask = this.isTaskRoot
            // if there's an active sso, restart based on the "bring to front" indicator
            if (!rootTask) {
                if (activeSSO) {
                    ActivityUtils.restart(this)
                    return
                }
                // not the task root: finish this duplicate instance.
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // AppInit.onStartup runs off the main thread; the returned Int is ignored by the callback.
        TaskRunner.getInstance()
            .executeCallable(Callable {
                AppInit.onStartup(this)
                0 },
                    object : TaskRunner.OnCompletedCallback<Int> {
                    override fun onComplete(result: Int?) {
                        val intent  = Intent(applicationContext, RoutingActivity::class.java)
                        // CLEAR_TOP removes activities above an existing RoutingActivity instead
                        // of stacking another.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
            })

        Logs.summarizeThread()
    }

    override fun onDestroy() {
        Logs.c(TAG, "onDestroy()")
        // Shuts down the shared TaskRunner executor when this activity is destroyed.
        TaskRunner.getInstance().shutdownService()
        super.onDestroy()
    }
}
