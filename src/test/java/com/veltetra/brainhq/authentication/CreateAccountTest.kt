package com.veltetra.brainhq.authentication

import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.models.U
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.Session

@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {
    @Test
    fun createAccountFormSignsUpAndOpensTheDashboard() {
        val (server, dash) = Session.signedIn("new@example.com")
        try {
            assertTrue(dash is DashMainActivity)
            assertEquals("new@example.com", U.email())
        } finally {
            server.stop()
        }
    }
}
