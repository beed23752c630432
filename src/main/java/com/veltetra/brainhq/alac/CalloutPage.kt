/*
 * Shows one callout page (icon, title and description) and can play a one-time medal animation
 * when the page resumes. Unless the medal is stale, a falling copy of the icon drops with an
 * overshoot, and a two-second hold follows; a stale medal gets only the hold. When the animator
 * set ends, animationEndCallback receives releaseIndex. When the fragment is destroyed,
 * releaseCallback receives the same index. The view can only animate while binding is set, which
 * runs from onCreateView until onDestroyView.
 */
package com.veltetra.brainhq.alac

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator

import androidx.fragment.app.Fragment

import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.AlcCalloutBinding
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Fonts

class CalloutPage : Fragment {
    var binding: AlcCalloutBinding? = null
    /**
     * Index handed back to both callbacks so the owner can tell which page reported.
     */
    private var releaseIndex = 0
    private var imageID = 0
    private var titleText: String
    private var infoText: String
    private var animationEndCallback: Callback<Int>? = null
    /**
     * A stale medal starts out standing and never plays the drop.
     */
    private var isStaleMedal = false
    private var shouldAnimate = false
    /**
     * One set serves the whole fragment, so onPause and stopAnimation can end whatever is running.
     */
    private val animatorSet = AnimatorSet()


    /**
     * This constructor leaves both callbacks null and shouldAnimate false, so onResume never
     * animates a page built this way.
     */
    constructor() {
        titleText = ""
        infoText = ""
    }

    private var releaseCallback: Callback<Int>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = AlcCalloutBinding.inflate(inflater)

        binding!!.standingIcon.setImageResource(imageID)
        binding!!.fallingIcon.setImageResource(imageID)
        Fonts.setTextFromString(binding!!.title, Txt2.get(titleText), Fonts.MUSEO_500)
        Fonts.setTextFromString(binding!!.Desc, Txt2.get(infoText), Fonts.MUSEO_500)

        // While a drop is pending, only the falling copy is visible; otherwise only the standing
        // icon shows.
        if (isStaleMedal) {
            binding!!.standingIcon.visibility = View.VISIBLE
            binding!!.fallingIcon.visibility = View.INVISIBLE
        } else {
            binding!!.standingIcon.visibility =
                if (shouldAnimate) View.INVISIBLE else View.VISIBLE
            binding!!.fallingIcon.visibility =
                if (shouldAnimate) View.VISIBLE else View.INVISIBLE
        }

        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // All three are needed because startAnimation dereferences binding and exists only to
        // reach the end callback.
        if (shouldAnimate && this.animationEndCallback != null && this.binding != null) {
            startAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        // Ending a running set jumps it to its final state and fires its end listeners, so pausing
        // mid-animation still swaps the icons and reports the end.
        animatorSet.end()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Callbacks are cleared afterward so they are not held past destruction.
        if (releaseCallback != null) {
            releaseCallback!!.call(releaseIndex)
        }
        releaseCallback = null
        animationEndCallback = null
    }

    fun stopAnimation() {
        // Clearing the flag keeps a later onResume from restarting the drop.
        shouldAnimate = false
        animatorSet.end()

        if (binding != null) {
            binding!!.fallingIcon.visibility = View.INVISIBLE
            binding!!.standingIcon.visibility = View.VISIBLE
        }
    }

    constructor(
        releaseCallback: Callback<Int>?,
        releaseIndex: Int,
        calloutData: AlacCalloutPagerAdapter.CalloutData,
        animationEndCallback: Callback<Int>?, shouldAnimate: Boolean
    ) {
        this.releaseCallback = releaseCallback
        this.releaseIndex = releaseIndex
        imageID = calloutData.imageID
        titleText = calloutData.title
        infoText = calloutData.body
        isStaleMedal = calloutData.isStale
        this.animationEndCallback = animationEndCallback
        this.shouldAnimate = shouldAnimate
    }

    private fun startAnimation() {
        // The listener removes itself on end, so a later start does not stack listeners or report
        // twice.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animatorSet.removeListener(this)
                if (animationEndCallback != null) {
                    animationEndCallback!!.call(releaseIndex)
                }
            }
        })

        // The target offset is the standing icon's bottom edge in its parent; for example, top 100
        // plus height 200 gives a drop of 300 px.
        val animator = ValueAnimator.ofFloat(
            0f,
            (binding!!.standingIcon.top + binding!!.standingIcon.height).toFloat()
        ).setDuration(DROP_DURATION)
        animator.interpolator = OvershootInterpolator(OVERSHOOT_CONSTANT)
        animator.setStartDelay(START_DELAY)
        animator.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            binding!!.fallingIcon.translationY = value
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Values are re-read when the drop actually begins, after the start delay, so they
                // reflect the layout at that moment.
                animator.setFloatValues(
                    0f,
                    (binding!!.standingIcon.top + binding!!.standingIcon.height).toFloat()
                )
            }

            override fun onAnimationEnd(animation: Animator) {
                binding!!.fallingIcon.visibility = View.INVISIBLE
                binding!!.standingIcon.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                binding!!.fallingIcon.visibility = View.INVISIBLE
                binding!!.standingIcon.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        // This animator changes nothing on screen and only holds for END_DURATION before the set
        // ends.
        val animator2 = ValueAnimator.ofFloat(0f, 1f).setDuration(END_DURATION)

        if (isStaleMedal) {
            animatorSet.playSequentially(animator2)
        } else {
            // A fresh medal takes 2 s delay + 2 s drop + 2 s hold, so the callback fires after
            // about 6 s.
            animatorSet.playSequentially(animator, animator2)
        }
        animatorSet.start()

        // Clearing the flag makes the animation play once per page, even across later resumes.
        shouldAnimate = false
    }

    companion object {
        /**
         * Durations and delay are in milliseconds.
         */
        private const val DROP_DURATION = 2000L
        private const val START_DELAY = 2000L
        private const val END_DURATION = 2000L
        private const val OVERSHOOT_CONSTANT = 3.0f
    }
}
