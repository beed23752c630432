/*
 * Walks a cold start one hop at a time. The launcher intent opens LaunchActivity, which starts
 * RoutingActivity, which in turn starts AuthActivity for a user with no account. Each hop is
 * opened from the next started intent, waiting up to 10000 for it.
 */
package com.veltetra.brainhq.app

import androidx.fragment.app.FragmentActivity
import com.veltetra.brainhq.authentication.AuthActivity
import com.veltetra.brainhq.authentication.AuthCreateFragment
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherLeadsANewUserToTheCreateAccountForm() {
        val server = StartApp.startHost()
        try {
            val launch = StartApp.open(StartApp.launchIntent())
            assertTrue(launch is LaunchActivity)
            val routing = StartApp.open(StartApp.nextStarted(launch, 10000)!!)
            // App initialisation must have run by the time the routing screen is opened.
            assertTrue(AppInit.hasStarted())
            assertTrue(routing is RoutingActivity)
            val auth = StartApp.open(StartApp.nextStarted(routing, 10000)!!)
            assertTrue(auth is AuthActivity)
            // Within 500 the auth screen starts nothing further, so it stays, with the
            // create-account fragment shown in auth_content.
            assertNull(StartApp.nextStarted(auth, 500))
            val shown = (auth as FragmentActivity).supportFragmentManager.findFragmentById(R.id.auth_content)
            assertTrue(shown is AuthCreateFragment && shown.isVisible)
        } finally {
            server.stop()
        }
    }
}
