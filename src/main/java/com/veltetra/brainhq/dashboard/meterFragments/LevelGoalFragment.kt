/*
 * Shows a level-goal meter card with a progress arc, a primary label driven by
 * Goals.levsOnSpecificDay and a secondary "used/target" or complete label. onCreateView reads the
 * level-goal meter configuration and fills in initial values. When shouldAnimate is set, onResume
 * starts an animator that sweeps from the sum of the shown data to that sum plus the not-yet-shown
 * data. Tapping the card, or calling stopAnimation, jumps straight to the final totals.
 * progressBarEndPoints is shared state: initProgressBarData must fill it before updateProgressBar
 * reads it.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterLevelGoalFragmentBinding
import com.veltetra.brainhq.models.Goals
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.LevelGoalData
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.MessageRouter
import com.veltetra.brainhq.utils.StateHandler

import java.util.Date
import java.util.Locale

import kotlin.math.floor
import kotlin.math.roundToInt

class LevelGoalFragment : DashMeterFragment {

    companion object {
        const val COMPLETE_KEY = "state-complete"
        const val LEVELS_PLURALABLE_KEY = "levels-meter-title"
        const val JUST_LEVELS_KEY = "prof-levs"
        private const val TAG = "bhq:LevelGoalFragment"
    }

    constructor(): super() { /* reflective */ }

    constructor(
        releaseCallback: Callback<Int>?,
        releaseIndex: Int,
        animationEndListener:Callback<MeterConfiguration.MeterType<*>>?,
        shouldAnimate: Boolean
    ) : super(releaseCallback, releaseIndex, animationEndListener, shouldAnimate)

    private var binding: MeterLevelGoalFragmentBinding? = null

    private var meterConfiguration: MeterConfiguration? = null

    /**
     * Set once and never reset, so the animation starts at most once per fragment instance, even
     * across repeated resumes.
     */
    private var animationStarted = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is cleared in onDestroyView, which is why the later methods check it for null
        // before touching views.
        binding = MeterLevelGoalFragmentBinding.inflate(inflater)

        // The animation is stopped first so the card shows its final totals before the detail
        // message is sent.
        StateHandler.setupOnClickListener(binding!!.card, StateHandler.Type.SOFT_TRANSITION) {
            stopAnimation()
            MessageRouter.sendShowDetailMessage()
        }

        meterConfiguration = ViewState.dailyProgress.getMeterConfiguration(MeterConfiguration.levelGoal)

        var available = 0
        var used = 0
        var total = 0

        var ratioCompleted = 0

        if(meterConfiguration != null){
            if(shouldAnimate){
                // When animating, only the shown data is counted here;
                // the not-yet-shown data is added by the animation.
                used = LevelGoalData.sumLevelsThisWeek(meterConfiguration!!.getDataFromShown(LevelGoalData::class))
                // The not-yet-shown sum is subtracted so the animation can add it back. For
                // example, with a day value of 5 and 3 not-yet-shown levels, the label starts at 2
                // and updateProgressBar brings it to 5 at fraction 1.
                available = Goals.levsOnSpecificDay(Date(), 0) - LevelGoalData.sumLevelsThisWeek(meterConfiguration!!.getDataFromNotYetShown(LevelGoalData::class))
            }else{
                // ... otherwise just show the sum of the shown and not-yet-shown data
                available = Goals.levsOnSpecificDay(Date(), 0)
                used = LevelGoalData.sumLevelsThisWeek(meterConfiguration!!.getDataFromShown(LevelGoalData::class))
                used+= LevelGoalData.sumLevelsThisWeek(meterConfiguration!!.getDataFromNotYetShown(LevelGoalData::class))
            }

            total = meterConfiguration!!.target
            // The percentage is floored, so a used value of 7 against a target of 24 gives 700/24
            // = 29.17, which becomes 29.
            ratioCompleted = floor((used * 100f) / (1f * total)).toInt()
        }

        setTextLabels(available, used, total)
        // secondaryProgress is fed a 0–100 percentage here and in updateProgressBar.
        binding!!.progressArc.secondaryProgress = ratioCompleted

        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // A null binding means there is no view to animate, so nothing is started.
        if (binding != null && shouldAnimate && !animationStarted) {
            animationStarted = true
            startAnimation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        meterConfiguration = null
    }


    override fun stopAnimation() {
        super.stopAnimation()

        if(binding != null){
            // Show the final totals without animating.
            var total = 0
            var used = 0
            var available = 0
            // The configuration is read again here, and the totals combine the shown and
            // not-yet-shown data, as in the non-animated branch of onCreateView.
            meterConfiguration = ViewState.dailyProgress.getMeterConfiguration(MeterConfiguration.levelGoal)
            if(meterConfiguration != null){

                available = Goals.levsOnSpecificDay(Date(), 0)
                used = LevelGoalData.sumLevelsThisWeek(meterConfiguration!!.getDataFromShown(LevelGoalData::class))
                used+= LevelGoalData.sumLevelsThisWeek(meterConfiguration!!.getDataFromNotYetShown(LevelGoalData::class))

                total = meterConfiguration!!.target

                // Resetting the end points and then drawing at fraction 1 puts the arc at the full
                // end value without running the animator.
                initProgressBarData()
                updateProgressBar(1f, meterConfiguration!!.target)
            }

            setTextLabels(available, used, total)
        }
    }

    override fun maybePrepAnimation() {
        // Only the flag is cleared; no animator is built here.
        if (animationNotPrepped) {
            animationNotPrepped = false
        }
    }

    /**
     * Builds and starts the meter animation.
     */
    private fun startAnimation() {
        if (meterConfiguration != null) {
            // Without progress to animate, only outtroBuffer plays, so the end callback still
            // fires.
            if (meterConfiguration!!.hasProgressToAnimate()) {
                initProgressBarData()

                val introBufferAnimator = createProgressBarAnimator()

                animatorSet!!.playSequentially(
                    introBufferAnimator,
                    outtroBuffer
                )
            } else {
                animatorSet!!.playSequentially(outtroBuffer)
            }
        } else {
            animatorSet!!.playSequentially(outtroBuffer)
        }
        animatorSet!!.apply {
            // startAnimation runs from onResume, so old listeners are dropped to keep the end
            // callback from firing more than once.
            removeAllListeners() // cleaning up so this doesn't get called repeatedly
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEndCallback?.call(MeterConfiguration.levelGoal)
                }
            })
            start()
        }
    }

    private fun createProgressBarAnimator(): ValueAnimator {
        // The animated float value itself is never read; the update listener uses only
        // animatedFraction together with progressBarEndPoints.
        return ValueAnimator.ofFloat(progressBarEndPoints[0].toFloat(), progressBarEndPoints[1].toFloat())
            .setDuration(PROGRESS_BAR_DURATION)
            .apply {
                interpolator = LinearInterpolator()
                startDelay = START_DELAY

                // The target is captured once when the animator is built, with a literal fallback
                // if the configuration is null.
                val target = meterConfiguration?.target ?: 24
                addUpdateListener {
                    updateProgressBar(it.animatedFraction, target)
                }
            }
    }

    // Start point is the sum of the shown data, end point adds the not-yet-shown data.
    private fun initProgressBarData() {
        progressBarEndPoints[0] = 0
        progressBarEndPoints[1] = 0

        if (meterConfiguration != null) {

            // Add the value of the shown data
            progressBarEndPoints[0] += LevelGoalData.sumLevelsThisWeek(meterConfiguration!!.getDataFromShown(LevelGoalData::class))
            // The end point starts from the start point, so the difference between the two equals
            // the not-yet-shown sum exactly.
            progressBarEndPoints[1] = progressBarEndPoints[0]
            // Add the value of the not-yet-shown data
            progressBarEndPoints[1] += LevelGoalData.sumLevelsThisWeek(meterConfiguration!!.getDataFromNotYetShown(LevelGoalData::class))

        }
    }

    /**
     * @param fraction float x where 0 <= x <= 1
     */
    private fun updateProgressBar(fraction: Float, target: Int) {
        val delta = progressBarEndPoints[1] - progressBarEndPoints[0]
        // Truncates toward zero, so with a delta of 3 at fraction 0.5 the step is 1.
        val stepValue = (delta * fraction).toInt()
        val mainBox = (progressBarEndPoints[0] + stepValue).toFloat().roundToInt()

        // This is a percentage! 50 is 50% and all that.
        val percentage = ((100f/target) * (progressBarEndPoints[0] + stepValue)).toInt()

        // Only update if view actually exists
        binding?.let {
            // Animator callbacks can arrive after onDestroyView, so the binding is checked for
            // null before any view is updated.
            it.progressArc.secondaryProgress = percentage

            // At fraction 0 this equals the day value minus delta, and at fraction 1 it equals the
            // day value, which mirrors the values set in onCreateView.
            val cumulativeLeft = stepValue-delta + Goals.levsOnSpecificDay(Date(), 0)
            setTextLabels(cumulativeLeft, mainBox, target)
        }
    }

    private fun setTextLabels(change: Int, part: Int, whole: Int){
        if(binding == null){
            return
        }

        // A zero change shows the plain uppercased levels text in place of a count.
        when(change){
            0 -> Fonts.setTextFromString(binding!!.primaryText, Txt2.get(JUST_LEVELS_KEY).uppercase(Locale.getDefault()), Fonts.MUSEO_500)
            else -> setPrimaryLabel(change, LEVELS_PLURALABLE_KEY, binding!!.primaryText)
        }

        // Note we need sub text for 'xy complete'
        val subText: String = when (part < whole) {
            // If it's less than the total it should just say XY/N. Otherwise, it should say complete.
            true -> "$part/${Txt2.replacePlural(whole, Txt2.get(LEVELS_PLURALABLE_KEY))}"
            else -> Txt2.get(COMPLETE_KEY).uppercase(Locale.getDefault())
        }

        Fonts.setTextFromString(binding!!.secondaryText, subText, Fonts.MUSEO_500)
    }
}
