/*
 * Opens a link on the app's host whose path is unknown and expects the launcher's chain. Because
 * no account is signed in, that chain ends on AuthActivity.
 */
package com.veltetra.brainhq.app

import com.veltetra.brainhq.authentication.AuthActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import testutil.Session

/** A link on the app's host with a path it doesn't know starts the app as the launcher does. */
@RunWith(RobolectricTestRunner::class)
class UnknownLinkTest {
    @Test
    fun aLinkWithAnUnknownPathStartsTheAppNormally() {
        val server = StartApp.startHost()
        try {
            Session.follow(StartApp.open(Session.link("https://secure.brainhq.com/mob/other/1"))) { it is AuthActivity }
        } finally {
            server.stop()
        }
    }
}
