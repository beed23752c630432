/*
 * Opens the settings screen through SettingsNav, goes to the FAQ item and checks its question list
 * against the two entries the test server's text tables supply, then taps the second card to
 * expand it. The server is stopped in finally, so a failed assertion does not leave it running.
 */
package com.veltetra.brainhq.settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.Screens
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class SettingsFaqTest {
    @Test
    fun faqListsTheTextTablesQuestionsAndATapShowsTheAnswer() {
        val (server, s) = SettingsNav.open()
        try {
            val list = SettingsNav.item(s, SettingsActivity.ITEM_FAQ).requireView().findViewById<RecyclerView>(R.id.faqQuestions)
            assertEquals(2, list.adapter!!.itemCount)
            val card = Screens.item(list, 1)
            assertEquals("How do I change my weekly goal?", card.findViewById<TextView>(R.id.faqQuestion).text.toString())
            val answer = card.findViewById<TextView>(R.id.faqAnswer)
            // The answer's text is already bound before the tap, so the click changes only its
            // visibility.
            assertEquals("Open Settings, then Weekly goal, and use the plus and minus buttons.", answer.text.toString())
            card.performClick()
            Screens.idle()
            assertEquals(View.VISIBLE, answer.visibility)
        } finally {
            server.stop()
        }
    }
}
