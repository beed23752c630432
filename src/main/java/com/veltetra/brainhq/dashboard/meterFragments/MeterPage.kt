/*
 * Base fragment for meter pages. It holds an AnimatorSet, an optional release callback tied to an
 * index, a drop listener slot and an animating flag. startAnimation attaches one end listener that
 * forwards to the given callback. stopAnimation removes the listeners before ending the set, so
 * that callback does not fire. onDestroyView replaces the set, drops the drop listener and reports
 * releaseIndex once through releaseCallback. The companion holds a single 0-to-1 outtro animator
 * that all pages share.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.services.Callback

abstract class MeterPage : Fragment {

    protected var animationNotPrepared = true
    protected var animatorSet: AnimatorSet? = AnimatorSet()
    protected var releaseCallback: Callback<Int>? = null
    protected var releaseIndex: Int? = null
    protected var isDropAnimation = false
    protected var dropListener: AnimatorListenerAdapter? = null
    protected var animationEndCallback: Callback<Void?>? = null
    protected var shouldBeAnimating = false

    constructor() {}
    constructor(isDropAnimation: Boolean, releaseCallback: Callback<Int>?, releaseIndex: Int?, animationEndCallback: Callback<Void?>?, shouldBeAnimating: Boolean) {
        this.isDropAnimation = isDropAnimation
        this.releaseCallback = releaseCallback
        this.releaseIndex = releaseIndex
        this.animationEndCallback = animationEndCallback
        this.shouldBeAnimating = shouldBeAnimating
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // animatorSet is replaced with a fresh set here, so startAnimation and stopAnimation stay
        // safe if the view is created again.
        animatorSet = AnimatorSet()
        dropListener = null
        // The release runs only when both values are set. Clearing them afterwards means a later
        // onDestroyView does not report the index again.
        if (releaseCallback != null && releaseIndex != null) {
            releaseCallback!!.call(releaseIndex!!)
        }
        releaseIndex = null
        releaseCallback = null
    }

    fun registerDropListener(dropListener: AnimatorListenerAdapter?) {
        this.dropListener = dropListener
    }

    fun unregisterDropListener() {
        dropListener = null
    }

    open fun maybePrepAnimation() {}

    protected open fun startAnimation(animationEndCallback: Callback<Void?>?) {
        shouldBeAnimating = true
        // Clearing first keeps repeated starts from stacking end listeners, so only the latest
        // callback fires.
        animatorSet!!.removeAllListeners()
        animatorSet!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animationEndCallback?.call(null)
            }
        })
    }

    /**
     * Removes the listeners and ends the animation set without notifying them.
     */
    open fun stopAnimation() {
        shouldBeAnimating = false
        animatorSet!!.removeAllListeners()
        // end() jumps the set to its final values. The listeners were removed just before, so no
        // end callback fires.
        animatorSet!!.end()
    }

    fun onPageDoneAnimating() {}

    companion object {
        /**
         * Because this lives in the companion, one animator is shared by every page, and its
         * duration is set once in init.
         */
        var outtro: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        const val OVERSHOOT_CONSTANT = 3f
        const val START_DELAY: Long = 2000
        const val DROP_DURATION: Long = 2000
        private const val END_DURATION: Long = 2000

        init {
            outtro.duration = END_DURATION
        }
    }
}
