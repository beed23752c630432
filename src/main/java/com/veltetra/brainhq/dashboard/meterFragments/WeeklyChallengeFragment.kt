/*
 * Shows the weekly-challenge meter as a clickable card with an "x/target" count, a status label
 * and a progress arc, and animates the arc when newly counted challenge data arrives. onCreateView
 * reads the challenge MeterConfiguration and draws the state from data already shown. onResume
 * then plays a sequence: an optional progress animation from the shown total to the total
 * including not-yet-shown data, then outtroBuffer, and finally the end callback. stopAnimation and
 * the card click both jump straight to the final values. In the "abnormal" case the count comes
 * from U.levsComplete() and the arc never moves.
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
import com.veltetra.brainhq.app.databinding.MeterWeeklyChallengeFragmentBinding
import com.veltetra.brainhq.models.DailyProgress
import com.veltetra.brainhq.models.Goals
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.ChallengeData
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.WeeklyChallenge
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.MessageRouter
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale
import kotlin.math.floor

/**
 * Fragment with the responsibility of initializing all the view's content at onCreateView
 * and any animation of view content after data has been initialized.
 *
 * Also: makes assumptions about what meter is being shown.
 */
class WeeklyChallengeFragment : DashMeterFragment {
    companion object {
        /**
         * True whenever Goals.totGoal() is positive; the result picks the abnormal path, which
         * counts completed levels instead of challenge data.
         */
        fun determineAbnormality(): Boolean =
            Goals.totGoal() > 0
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the null checks in onResume and
     * stopAnimation rely on this to skip work when no view exists.
     */
    private var binding: MeterWeeklyChallengeFragmentBinding? = null
    private var meterConfiguration: MeterConfiguration? = null
    /**
     * Only the four-argument constructor sets this, so an instance built with the no-argument
     * constructor stays on the normal path.
     */
    private var isAbnormalChallenge: Boolean = false

    @Suppress("unused") constructor() : super()
    /**
     * @param releaseCallback to notify completed fragment destruction
     * @param releaseIndex of fragment in MeterDeck to be destroyed
     * @param shouldAnimate determines if when onResume is called, re-start animation
     */
    constructor(
        releaseCallback: Callback<Int>?,
        releaseIndex: Int,
        animationEndListener: Callback<MeterConfiguration.MeterType<*>>?,
        shouldAnimate: Boolean
    ) : super(releaseCallback, releaseIndex, animationEndListener, shouldAnimate) {
        // Decided once at construction, so later changes to the goal total do not switch the path
        // for this instance.
        isAbnormalChallenge = determineAbnormality()
    }

    /**
     * Holds the values computed in onCreateView before any view is written.
     */
    private class ViewData {
        var imageID: Int = 0
        var primaryCurrent: Int = 0 //"x/t"
        var primaryTarget: Int = 0 //"x/t"
        var progress: Int = 0 //for progress bar
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = MeterWeeklyChallengeFragmentBinding.inflate(inflater)

        // A click cancels the running animation, which snaps the meter to its final values before
        // the detail message is sent.
        StateHandler.setupOnClickListener(binding!!.card, StateHandler.Type.SOFT_TRANSITION) { _ ->
            stopAnimation()
            MessageRouter.sendShowDetailMessage()
        }

        meterConfiguration = ViewState.dailyProgress.getMeterConfiguration(MeterConfiguration.challenge)
        if (U.weeklyChallenge != null) {
            //get data
            val data = ViewData().apply {
                // On the normal path the count is the initial value plus the amounts of data
                // already shown, and data not yet shown is left for the animation.
                if (isAbnormalChallenge) onCreateAbnormalView(this)
                else primaryCurrent = DailyProgress.countChallengeDataAmounts(
                    meterConfiguration!!.getDataFromShown(ChallengeData::class)) +
                        meterConfiguration!!.initialValue
                primaryTarget = meterConfiguration!!.target
                // The result is floored to a whole percent, so for example a count of 3 with a
                // target of 8 gives 300/8 = 37.5, which is stored as 37.
                progress = floor(100f * primaryCurrent / primaryTarget).toInt()
                imageID = Drawables.getWchallImageID(meterConfiguration!!)
            }
            //update views
            Fonts.setTextFromString(binding!!.primaryText,
                "${data.primaryCurrent}/${data.primaryTarget}", Fonts.MUSEO_500)
            setSecondaryText(data.primaryCurrent)
            binding!!.image.setImageResource(data.imageID)
            //progress arc
            binding!!.progressArc.secondaryProgress = data.progress
        }
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Animates only once the view exists and the constructor flag asks for it.
        if (binding != null && shouldAnimate) startAnimation()
    }

    override fun onDestroyView() { super.onDestroyView(); binding = null; meterConfiguration = null }

    //Animation ===================================================================================

    private fun initProgressBarData() {
        // On the abnormal path both endpoints are equal, so the animator runs without changing the
        // value.
        if (isAbnormalChallenge) { progressBarEndPoints[0] = U.levsComplete()
            progressBarEndPoints[1] = progressBarEndPoints[0]
        } else {
            // For example, an initial value of 2 with 3 shown gives a start of 5, and 1
            // not-yet-shown item makes the end 6.
            progressBarEndPoints[0] = meterConfiguration!!.initialValue +
                DailyProgress.countChallengeDataAmounts(
                    meterConfiguration!!.getDataFromShown(ChallengeData::class))
            progressBarEndPoints[1] = progressBarEndPoints[0]+ DailyProgress.countChallengeDataAmounts(
                meterConfiguration!!.getDataFromNotYetShown(ChallengeData::class))
        }
    }

    private fun createProgressBarAnimator(): ValueAnimator =
        ValueAnimator.ofFloat(progressBarEndPoints[0].toFloat(),
            progressBarEndPoints[1].toFloat())
            .setDuration(PROGRESS_BAR_DURATION).apply {
                interpolator = LinearInterpolator()
                startDelay = START_DELAY
                // The update uses the linear animatedFraction and not the animated value, so
                // updateProgressBar interpolates between the endpoints itself.
                addUpdateListener { animation ->
                    updateProgressBar(animation.animatedFraction)
                }
            }

    private fun updateProgressBar(completedFraction: Float) {
        // Guards against frames that arrive after onDestroyView has cleared the configuration.
        if (meterConfiguration == null) return

        // For example, endpoints 5 to 6 at fraction 0.5 give 5.5, which truncates to 5. With a
        // target of 8 the arc gets 5.5 × 12.5 = 68.75, which truncates to 68.
        val primaryCurrent = (progressBarEndPoints[0] +
            completedFraction * (progressBarEndPoints[1] - progressBarEndPoints[0])).toInt()
        val progress = ((progressBarEndPoints[0] +
            completedFraction * (progressBarEndPoints[1] - progressBarEndPoints[0]))
                * (100f / meterConfiguration!!.target)).toInt()

        Fonts.setTextFromString(binding!!.primaryText, primaryCurrent.toString() + "/" +
                meterConfiguration!!.target, Fonts.MUSEO_500)
        // The label uses the end value, so "complete" already shows while the count is still
        // climbing.
        setSecondaryText(progressBarEndPoints[1])
        binding!!.progressArc.secondaryProgress = progress
    }

    override fun stopAnimation() { super.stopAnimation()
        if (binding != null) {
            // Recomputes the endpoints so stopping works even if startAnimation never ran, then
            // draws the fraction 1, which is the end state.
            initProgressBarData()
            Fonts.setTextFromString(binding!!.primaryText, progressBarEndPoints[1].toString() +
                    "/" + meterConfiguration!!.target, Fonts.MUSEO_500)
            updateProgressBar(1f)
        }
    }

    override fun maybePrepAnimation() {
        if (animationNotPrepped) {
            animationNotPrepped = false
        }
    }

    private fun startAnimation() {
        // Needs onCreateView to have set meterConfiguration; onResume only calls this when binding
        // is non-null.
        if (meterConfiguration!!.hasProgressToAnimate()) {
            initProgressBarData()
            animatorSet!!.playSequentially(createProgressBarAnimator(), outtroBuffer)
        } else animatorSet!!.playSequentially(outtroBuffer)
        // Clearing old listeners keeps repeated resumes from firing the end callback more than
        // once.
        animatorSet!!.removeAllListeners()
        animatorSet!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) { animationEndCallback?.call(MeterConfiguration.challenge) }
        })
        animatorSet!!.start()
    }


    //Views =======================================================================================

    private fun setSecondaryText(primaryCurrent: Int) {
        val possiblyStopString =
            if (meterConfiguration!!.subType == WeeklyChallenge.WeeklyType.PROGRAM_TOTAL_LEVELS.toString())
                Txt2.get("post-total-completion")
            else Txt2.get("wch-deadl-subt-short")
        // Reaching or passing the target replaces the sub-type label with the "complete" text; the
        // chosen text is upper-cased in the default locale.
        val secondaryText = if (primaryCurrent >= meterConfiguration!!.target)
            Txt2.get("state-complete") else possiblyStopString
        Fonts.setTextFromString(binding!!.secondaryText,
            secondaryText.uppercase(Locale.getDefault()), Fonts.MUSEO_500)
    }

    private fun onCreateAbnormalView(viewData: ViewData) {
        viewData.primaryCurrent = U.levsComplete()
    }

}
