/*
 * Lets the user set a weekly training goal, counted in levels, by stepping it in 10-minute units
 * of training time, with one level worth 2.5 minutes. The plus and minus buttons work out a new
 * target, animateLevels moves the displayed level count toward it over half a second, and each
 * frame redraws the ring, the time, the intensity label and the button dimming through
 * setRingLevels. The view model holds both the target and the value on screen, so a press during
 * an animation starts from what is shown. When the view is destroyed, the target is saved to
 * Goals.
 */
package com.veltetra.brainhq.settings

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.FragmentGoalSettingBinding
import com.veltetra.brainhq.models.Goals
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class SettingsGoalSetupFragment : Fragment() {

    private val vM: SetActVM by viewModels()

    private var binding: FragmentGoalSettingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentGoalSettingBinding.inflate(inflater, container, false)

        binding!!.topNav.navTitle.text = Txt2.get("goals-header")
        binding!!.topNav.navTitle.setTextColor(Color.parseColor("#343353"))

        Fonts.setTextFromDefault(binding!!.expl, null, false)
        Fonts.setTextFromDefault(binding!!.intensity, null, false)

        // The target and the shown value both start at the saved goal, so the first press steps
        // from it and nothing animates until the goal changes.
        vM.goalLevelAnimTarget = Goals.weeklyGoal()
        vM.goalLevels = Goals.weeklyGoal()

        setRingLevels(Goals.weeklyGoal())

        binding!!.plusMinus.levNum.text = Goals.weeklyGoal().toString()
        Fonts.setTextFromDefault(binding!!.plusMinus.levTxt, null, false)

        StateHandler.setupOnClickListener(binding!!.plusMinus.minus, StateHandler.Type.NO_DEBOUNCE) {
            adjustGoal(-1)
        }
        StateHandler.setupOnClickListener(binding!!.plusMinus.plus, StateHandler.Type.NO_DEBOUNCE) {
            adjustGoal(1)
        }
        StateHandler.setupOnClickListener(binding!!.topNav.root, StateHandler.Type.TRANSITION) {
            parentFragmentManager.popBackStackImmediate()
        }
        Logs.c("bhq:SettingsGoalSetupFragment", "training intensities: ${Txt2.get("goal-training-level-intensities")}")

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Saves the target rather than the animated value, so leaving mid-animation still keeps
        // the goal the user picked.
        Goals.add("levs_per_week", vM.goalLevelAnimTarget)

        ViewState.dailyProgress.updateLevelGoalTarget()
        StateHandler.systemFinishTransition()
        binding = null
    }

    private fun adjustGoal(adj: Int) {
        // Step the weekly training time in 10-minute units (2.5 minutes per level), clamped to 30..180 minutes
        val trainMinutes: Int = 10 * ((vM.goalLevelAnimTarget * (300f/120f) / 10f).roundToInt() + adj)

        // For example, a target of 24 levels is 60 minutes; plus gives 70, and 70 / 2.5 = 28
        // levels. The clamp keeps the goal between 12 and 72 levels.
        animateLevels((max(30.0, min(trainMinutes.toDouble(), 180.0)).toInt().toFloat() / (300f/120f)).roundToInt())
    }
    private fun animateLevels(toLevels: Int) {
        // An unchanged target, such as pressing plus at 180 minutes, starts no animation.
        if (toLevels != vM.goalLevelAnimTarget) {
            vM.goalLevelAnimTarget = toLevels
            val animator: ValueAnimator =
                ValueAnimator.ofInt(vM.goalLevels, vM.goalLevelAnimTarget)
            animator.duration = 500L
            // A null interpolator makes the count change at a steady, linear rate.
            animator.interpolator = null
            // Frames can still arrive after onDestroyView has cleared the binding, so they are
            // skipped once the view is gone.
            animator.addUpdateListener { valueAnimator: ValueAnimator ->
                if (binding != null) {
                    val value: Int =
                        valueAnimator.animatedValue as Int
                    vM.goalLevels = value
                    setRingLevels(vM.goalLevels)
                    binding!!.plusMinus.levNum.text = vM.goalLevels.toString()
                }
            }
            animator.start()
        }
    }

    private fun setRingLevels(levs: Int) {
        binding!!.goalSetupRing.progressArc.max = 100
        // The primary arc stays fixed at 82 of 100. Only the secondary arc follows the goal, and
        // it reaches at most 80.
        val prim = 82
        binding!!.goalSetupRing.progressArc.progress = prim

        // Below the cap, the secondary arc scales linearly; for example, levs equal to half of
        // MAX_GOAL_LEVS gives 40.
        if (levs > Goals.MAX_GOAL_LEVS) {
            binding!!.goalSetupRing.progressArc.secondaryProgress = 80
        } else {
            binding!!.goalSetupRing.progressArc.secondaryProgress =
                ((80 * levs) / (Goals.MAX_GOAL_LEVS * 1.0f)).roundToInt()
        }

        // Weekly training minutes, rounded to 5-minute steps
        val trainTime: Int = (vM.goalLevels * (300f/120f) / 5f).roundToInt() * 5
        // This uses vM.goalLevels, which both callers set to levs beforehand. For example, 27
        // levels is 67.5 minutes, or 13.5 five-minute steps, which rounds to 14 steps; that is 70
        // minutes, shown as 1 hour and 10 minutes.
        binding!!.goalSetupRing.hrsNum.text = (trainTime / 60).toString()
        binding!!.goalSetupRing.minsNum.text = (trainTime % 60).toString()

        // Each label's current text is looked up as a Txt2 key, and only the first letter of the
        // result is kept, lowercased.
        binding!!.goalSetupRing.hrsTxt.text =
            Txt2.get(binding!!.goalSetupRing.hrsTxt.text.toString()).substring(0, 1)
                .lowercase(Locale.getDefault())
        binding!!.goalSetupRing.minsTxt.text =
            Txt2.get(binding!!.goalSetupRing.minsTxt.text.toString()).substring(0, 1)
                .lowercase(Locale.getDefault())

        Fonts.setTextFromDefault(binding!!.goalSetupRing.weeklyText, null, false)

        // The intensity names come from a comma-separated list; spaces around the commas are
        // ignored and trailing empty entries are dropped.
        val ints = Txt2.get("goal-training-level-intensities")
            .split("""\s*,\s*""".toRegex())
            .dropLastWhile { it.isEmpty() }
        vM.intensities = ints.toMutableList()

        // Under 60 minutes picks the first intensity, under 150 minutes the second, and anything
        // longer the third.
        val intensity =
            if (trainTime < 60) 0
            else if (trainTime < 150) 1
            else 2
        // If the list has too few entries, the label is left unchanged instead of indexing past
        // the end.
        if (intensity < vM.intensities.size) {

            binding!!.goalSetupRing.intensityLevel.text = vM.intensities[intensity]
        }

        syncBtnStates()
    }

    private fun syncBtnStates() {

        // This uses the target rather than the animated value, so a button dims as soon as a press
        // reaches a limit. For example, 72 levels gives 180 minutes and dims plus, and 12 levels
        // gives 30 minutes and dims minus.
        var value: Int = (vM.goalLevelAnimTarget * (300f/120f) / 10f).roundToInt()

        binding!!.plusMinus.plus.alpha = 1f
        value *= 10
        if (value >= (180)) {
            binding!!.plusMinus.plus.alpha = .1f
        }
        binding!!.plusMinus.minus.alpha = 1f
        if (value <= 30) {
            binding!!.plusMinus.minus.alpha = .1f
        }
    }

}
