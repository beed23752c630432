/*
 * Shows one exercise's badge on a meter page and, when asked to animate, drops the badge into
 * place before the outtro animation. createLevelsPassedPage hands over the exercise data, and
 * onCreateView uses it, or the copy restored from saved state, to pick the icon, suite color and
 * badge count. onResume starts the animation, waiting for the first layout pass when needed so
 * maybePrepAnimation can measure the drop. All view access goes through a binding that is null
 * outside the view lifecycle.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.core.os.BundleCompat
import androidx.core.view.OneShotPreDrawListener
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterLevelsPassedPageBinding
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.meterModels.LevelsPassedData
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.BadgeViewController
import com.veltetra.brainhq.utils.Drawables

class LevelsPassedPage : MeterPage {
    private var binding: MeterLevelsPassedPageBinding? = null
    private var displayableData: LevelsPassedData.DisplayableLevelsPassed? = null
    /**
     * Negative start offset for the drop, computed in maybePrepAnimation; it stays 0 until the
     * badge has been laid out.
     */
    private var dropDistance = 0.0f

    constructor() : super()

    constructor(
        isDropAnimation: Boolean,
        releaseCallback: Callback<Int>?,
        releaseIndex: Int?,
        animationEndCallback: Callback<Void?>?,
        shouldBeAnimating: Boolean
    ) : super(isDropAnimation, releaseCallback, releaseIndex, animationEndCallback, shouldBeAnimating)

    /**
     * Uses the "attention" suite and "ufov" badge when displayableData is null. Only the factory
     * sets it, and a page the system recreates gets it back from the instance state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeterLevelsPassedPageBinding.inflate(inflater)
        // Restores data only when the factory set none, so data handed to a fresh page wins over
        // any saved copy.
        if (displayableData == null && savedInstanceState != null) displayableData = BundleCompat.getSerializable(
            savedInstanceState, DATA_KEY, LevelsPassedData.DisplayableLevelsPassed::class.java)

        var iconBackgroundColor = Txt2.suiteColor(Perf.suiteForEx("attention"))
        var iconId: Int = Drawables.getExIconRidFromEx("ufov")
        var numberOfBadges = Perf.numberExerciseConfigsWithThresh("ufov")

        if (displayableData != null) {
            iconBackgroundColor = Txt2.suiteColor(Perf.suiteForEx(displayableData!!.exercise))
            iconId = Drawables.getExIconRidFromEx(displayableData!!.exercise)
            numberOfBadges = Perf.numberExerciseConfigsWithThresh(displayableData!!.exercise)
        }

        BadgeViewController(binding!!.badgeIcon, iconBackgroundColor, iconId, numberOfBadges)

        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        binding?: return
        if (shouldBeAnimating) {
            // A zero width means the view is not laid out yet, so the badge size the drop needs is
            // unknown; the pre-draw listener runs once after measuring, preps the drop and then
            // starts it.
            if (binding!!.root.width == 0) {
                OneShotPreDrawListener.add(
                    binding!!.badgeIcon.root.rootView,
                    Runnable {
                        maybePrepAnimation()
                        startAnimation(animationEndCallback)
                    })
            } else {
                startAnimation(animationEndCallback)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under DATA_KEY so onCreateView can rebuild the same badge after recreation.
        outState.putSerializable(DATA_KEY, displayableData)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the page does not hold the destroyed view; moveBadge and the other view code
        // return early on null.
        binding = null
    }

    override fun startAnimation(animationEndCallback: Callback<Void?>?) {
        super.startAnimation(animationEndCallback)

        // Only drop-animation pages play the badge drop; in both cases the outtro runs last, after
        // any drop has finished.
        if (isDropAnimation) {
            animatorSet!!.playSequentially(
                makeBadgeAnimator(),
                outtro
            )
        } else {
            animatorSet!!.playSequentially(
                outtro
            )
        }

        animatorSet!!.start()
    }

    override fun maybePrepAnimation() {
        if (!shouldBeAnimating || !animationNotPrepared) return

        if (isDropAnimation) {
            binding?: return
            // Places the badge fully above its container: for height 120 and top 40 the distance
            // is -160.
            dropDistance = ((binding!!.badgeIcon.root.height + binding!!.badgeIcon.root.top) * -1).toFloat()

            // A zero distance means the badge is not measured yet; returning here leaves
            // animationNotPrepared true so a later call can retry.
            if (dropDistance == 0.0f) return
            animationNotPrepared = false
            binding!!.badgeIcon.root.y = dropDistance
        }
    }

    override fun stopAnimation() {
        super.stopAnimation()
        // Returns the badge to its resting offset so a stopped drop does not leave it off screen.
        moveBadge(0.0f)
    }

    private fun makeBadgeAnimator(): ValueAnimator {
        // Runs from the drop offset back to 0 over DROP_DURATION; the overshoot interpolator
        // carries it slightly past 0 before settling, and START_DELAY postpones the drop.
        val badgeAnimator = ValueAnimator.ofFloat(dropDistance, 0f).setDuration(DROP_DURATION)
        badgeAnimator.addUpdateListener { animation: ValueAnimator -> moveBadge((animation.animatedValue as Float)) }
        badgeAnimator.interpolator = OvershootInterpolator(OVERSHOOT_CONSTANT)
        badgeAnimator.startDelay = START_DELAY
        if (dropListener != null) badgeAnimator.addListener(dropListener as Animator.AnimatorListener)
        return badgeAnimator
    }

    private fun moveBadge(moveTo: Float) {
        binding?: return
        binding!!.badgeIcon.root.translationY = moveTo
    }

    companion object {
        private const val DATA_KEY = "com.veltetra.brainhq.app.LevelsPassedPage"

        fun createLevelsPassedPage(
            displayableData: LevelsPassedData.DisplayableLevelsPassed?,
            isDropAnimation: Boolean,
            releaseCallback: Callback<Int>?,
            releaseIndex: Int?,
            animationEndCallback: Callback<Void?>?,
            shouldBeAnimating: Boolean
        ): LevelsPassedPage {
            val result = LevelsPassedPage(
                isDropAnimation,
                releaseCallback,
                releaseIndex,
                animationEndCallback,
                shouldBeAnimating
            )
            // The constructors take no data, so it is assigned here after construction.
            result.displayableData = displayableData
            return result
        }
    }
}
