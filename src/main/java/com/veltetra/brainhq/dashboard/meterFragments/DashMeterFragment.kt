/*
 * Defines the shared base for dashboard meter pages, which holds their animation state, their
 * lifecycle cleanup and a static helper that formats a "+N word" label with the word in bold.
 * Subclasses must supply maybePrepAnimation. The pager adapter gives each instance a release
 * callback with its slot index, so that on destroy the adapter can clear its cached reference. It
 * also gives an end callback that reports a finished animation by meter type. A controller can
 * halt a page from outside through stopAnimation.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Logs

abstract class DashMeterFragment : Fragment {
    /**
     * This is nullable so onDestroy can drop it, and every later use must go through a safe call,
     * as stopAnimation does.
     */
    protected var animatorSet: AnimatorSet? = AnimatorSet()
    protected val progressBarEndPoints = intArrayOf(0, 0)
    protected var animationNotPrepped = true
    /**
     * The value -1 means no slot. The secondary constructor sets the adapter position, and
     * onDestroy resets it after reporting it.
     */
    protected var releaseIndex = -1
    protected var outtroBuffer: ValueAnimator = ValueAnimator.ofInt(0, 1).setDuration(DROP_DURATION)

    protected var releaseCallback: Callback<Int>? = null
    protected var animationEndCallback: Callback<MeterConfiguration.MeterType<*>>? = null
    protected var shouldAnimate = false
    protected var shortAnimation = false

    constructor()

    constructor(
        releaseCallback: Callback<Int>?,
        releaseIndex: Int,
        animationEndCallback: Callback<MeterConfiguration.MeterType<*>>?,
        shouldAnimate: Boolean
    ) {
        this.releaseCallback = releaseCallback
        this.releaseIndex = releaseIndex
        this.animationEndCallback = animationEndCallback
        this.shouldAnimate = shouldAnimate
    }

    override fun onDestroy() {
        super.onDestroy()
        animatorSet = null
        // The index is reported before the reset below, so the adapter receives the real slot
        // index and clears that cached fragment.
        releaseCallback?.call(releaseIndex)
        releaseIndex = -1
        releaseCallback = null
        animationEndCallback = null
    }

    override fun onResume() {
        super.onResume()
    }

    open fun stopAnimation() {
        shouldAnimate = false
        animatorSet?.apply {
            // Listeners are removed before end(), so ending the set does not trigger their end
            // handlers.
            removeAllListeners()
            end()
        }
    }

    abstract fun maybePrepAnimation()

    open fun onFragmentDoneAnimating() {
    }

    companion object {
        const val START_DELAY: Long = 2 * 1000
        const val PROGRESS_BAR_DURATION: Long = 2 * 1000
        const val DROP_DURATION: Long = 2 * 1000
        const val END_DURATION: Long = 2 * 1000

        fun setPrimaryLabel(number: Int, textKey: String, primaryLabel: TextView) {
            val prefix = "+$number "
            var text: String
            try {
                // Keep only the word after the count; fall back to the whole text
                val fullText = Txt2.replacePlural(number, Txt2[textKey]).uppercase()
                // For "3 LEVELS" this yields "LEVELS". A text with no space splits into one part,
                // so index 1 throws IndexOutOfBoundsException, which the catch handles.
                text = fullText.split(" ")[1]
            } catch (e: IndexOutOfBoundsException) {
                Logs.c(
                    "AndroidRuntime",
                    "The text key didn't resolve as expected properly, maybe look into that?"
                )
                text = Txt2.replacePlural(number, Txt2[textKey]).uppercase()
            }
            val primaryText = prefix + text
            val primaryTextSpan = SpannableString(primaryText)
            // Only the word is bolded, not the prefix. For number 3 and word LEVELS the text is
            // "+3 LEVELS", and the span covers indices 3 to 9.
            primaryTextSpan.setSpan(
                StyleSpan(Typeface.BOLD),
                prefix.length,
                primaryText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            primaryLabel.setText(primaryTextSpan, TextView.BufferType.SPANNABLE)
        }
    }
}
