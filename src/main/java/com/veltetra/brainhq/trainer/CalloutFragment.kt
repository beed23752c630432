/*
 * Base for callout fragments that each own one AnimatorSet, started by a subclass's startAnimation
 * and reported on finish to a parent TrainerWrapupFragment through callAnimationEndCallback;
 * stopAnimation and shouldAnimate end it silently and block later starts.
 */
package com.veltetra.brainhq.trainer

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.widget.TextView
import androidx.fragment.app.Fragment

abstract class CalloutFragment : Fragment() {
    protected abstract fun startAnimation()
    protected var shouldAnimate = true

    // When an animation finishes, callAnimationEndCallback informs the parent
    // TrainerWrapupFragment.

    protected var animationNotPrepped: Boolean = true;

    abstract fun setTextStrings(primary: TextView, secondary: TextView);

    protected var animatorSet: AnimatorSet? = AnimatorSet()

    /**
     * Listeners are removed before end() because end() fires onAnimationEnd, which would report a
     * natural finish to the parent.
     */
    open fun stopAnimation() {
        if (animatorSet != null) {
            animatorSet!!.removeAllListeners()
            animatorSet!!.end()
        }
        shouldAnimate = false
    }

    protected fun callAnimationEndCallback() {
        if (this.parentFragment is TrainerWrapupFragment) {
            (this.parentFragment as TrainerWrapupFragment).callAnimationEndCallback()
        }
    }

    open fun maybePrepAnimation() {}

    override fun onDestroy() {
        super.onDestroy()
        animatorSet = null;
    }

    companion object {
        const val START_DELAY: Long = 2000
        const val DROP_DURATION: Long = 2000
        const val OVERSHOOT_CONSTANT: Int = 3
        private const val END_DURATION: Long = 2000

        /**
         * Because it sits in the companion object, one animator is shared by every instance; it
         * only supplies END_DURATION of time.
         */
        var outtroBuffer: ValueAnimator = ValueAnimator.ofInt(0, 1)
            .setDuration(END_DURATION)
    }
}
