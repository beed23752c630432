/*
 * Shows the preferences screen: a title bar whose tap pops this fragment off the back stack, and a
 * slider that reads and writes the sound-effects volume through SoundUtils. The stored volume is a
 * float treated as 0 to 1 and is scaled onto a 0–100 slider. Each slider change is written back at
 * once, so there is no separate save step. When the view is torn down,
 * StateHandler.systemFinishTransition is called.
 */
package com.veltetra.brainhq.settings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsPreferencesFragmentBinding
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.SoundUtils
import com.veltetra.brainhq.utils.StateHandler
import kotlin.math.roundToInt

class SettingsPreferencesFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = SettingsPreferencesFragmentBinding.inflate(inflater, container, false)
        binding.topNav.navTitle.text = Txt2.get("pt-prefs")
        binding.topNav.navTitle.setTextColor(Color.parseColor("#343353"))
        StateHandler.setupOnClickListener(binding.topNav.root, StateHandler.Type.TRANSITION) {
            parentFragmentManager.popBackStackImmediate()
        }
        Fonts.setTextFromKey(binding.soundEffects, "settings-soundEffects-name")
        // Any failure while loading the volume or wiring the slider is logged and swallowed, so
        // the screen still opens with the slider at its layout defaults.
        try {
            val seekBar: SeekBar = binding.seekBar
            val effectVol = SoundUtils.loadEffectsVolume()
            seekBar.max = 100
            // Example: a stored 0.35 becomes 35.0 and rounds to a progress of 35.
            val v : Float = effectVol * 100.0f
            val vv : Int = v.roundToInt()
            seekBar.progress = vv
            // The listener is attached after the initial progress is set, so loading the saved
            // value does not write it back.
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Saves on every change, whether it comes from the user or from code, turning
                    // progress 35 back into 0.35.
                    SoundUtils.saveEffectsVolume((progress.toFloat()/100.0f))
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }
            })
        } catch (ex: Exception) {
            Logs.c("bhq:SettingsPreferenceFragment", ex.toString())
            ex.printStackTrace()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
    }
}
