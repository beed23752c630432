/*
 * Moves the sound-effects slider to 40 and leaves with Back, then reopens the screen and checks
 * that both the slider and the stored effects volume kept the value.
 */
package com.veltetra.brainhq.settings

import android.widget.SeekBar
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.utils.SoundUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.Screens
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class SettingsPreferencesTest {
    @Test
    fun theSoundEffectsVolumeIsKeptForTheUser() {
        val (server, s) = SettingsNav.open()
        try {
            // A function rather than a value, because each call opens the item again and returns
            // the slider of the freshly built view.
            fun bar() = SettingsNav.item(s, SettingsActivity.ITEM_SETTINGS).requireView().findViewById<SeekBar>(R.id.seekBar)
            bar().progress = 40
            s.onBackPressedDispatcher.onBackPressed()
            Screens.idle()
            assertEquals(40, bar().progress)
            // A progress of 40 is stored as the fraction 0.4f.
            assertEquals(0.4f, SoundUtils.loadEffectsVolume())
        } finally {
            server.stop()
        }
    }
}
