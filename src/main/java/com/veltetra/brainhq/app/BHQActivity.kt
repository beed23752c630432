/*
 * Base activity that runs the platform's onCreate first and then sends the user through
 * ActivityUtils.restart when AppInit has not started, unless the subclass set bCanRestart. Its
 * companion wraps AppInit.onLogout.
 */
package com.veltetra.brainhq.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.veltetra.brainhq.utils.Prefs

/**
 * Base of the app's activities. One that can't be created before the app has started up
 * (e.g. restored after the process died) restarts the app from LaunchActivity instead.
 */
open class BHQActivity : AppCompatActivity() {
    companion object {
        // Logs the user out; true when the sign-in link asked the app to exit on logout.
        @JvmStatic
        fun logout(): Boolean {
            // Read before AppInit.onLogout runs. Only the exact string true counts, so an unset
            // preference gives false.
            val exit = Prefs[Prefs.X_ON_LOGOUT] == "true"
            AppInit.onLogout()
            return exit
        }
    }

    // Set before super.onCreate() by activities that may start before AppInit.onStartup.
    @JvmField
    var bCanRestart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!bCanRestart && !AppInit.hasStarted()) {
            ActivityUtils.restart(this)
        }
    }
}
