/*
 * Defines the shared base for the meter detail pages, plus static helpers for styling text and
 * sliding an info box in and out. Each page may carry a release callback and its own index, which
 * it hands back once in onDestroy so whoever cached the page can drop it. A page looks up its
 * meter configuration by type, and wires its exit and info views through StateHandler. The show
 * and hide animations share one mutable flag array and each reports the end of its transition to
 * StateHandler; show also installs the exit listener that starts hide.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.MessageRouter
import com.veltetra.brainhq.utils.StateHandler

/**
 * Subclasses pass a release callback and index through the protected constructor; the no-argument
 * constructor leaves both null, so onDestroy then releases nothing.
 */
abstract class DetailPageFragment : Fragment {
    @JvmField protected var meterConfiguration: MeterConfiguration? = null

    @JvmField protected var infoCallback: View.OnClickListener? = null
    protected var releaseCallback: Callback<Int>? = null
    protected var releaseIndex: Int? = null
    protected var lastMinutePagerGetter: Callback<Void?>? = null
    /**
     * A one-element array rather than a Boolean, so the static animation helpers can flip the
     * page's flag in place: set to true when the slide-in ends, false when the slide-out ends.
     */
    @JvmField protected val isInfoShown: BooleanArray = booleanArrayOf(false)
    protected fun isInfoShown() = isInfoShown
    protected fun getMeterConfiguration() = meterConfiguration
    protected fun setInfoCallback(c: View.OnClickListener?) { infoCallback = c }

    constructor() : super()

    protected constructor(releaseCallback: Callback<Int>?, releaseIndex: Int?) {
        this.releaseCallback = releaseCallback
        this.releaseIndex = releaseIndex
    }

    open fun setRemotePager(remotePager: ViewPager2) {
    }

    open fun emplaceLastMinutePagerGetter(setter: Callback<Void?>) {
    }

    open fun onStopAnimations() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only when both the callback and the index are present. Nulling them afterwards makes the
        // release happen at most once per instance.
        if (releaseCallback != null && releaseIndex != null) {
            releaseCallback!!.call(releaseIndex!!)
        }
        releaseCallback = null
        releaseIndex = null
    }

    /**
     * infoCallback must be set, for example through setInfoCallback, before this runs, because the
     * non-null assertion throws otherwise.
     */
    protected fun setupDetailFragment(info: View, exit: View) {
        StateHandler.setupOnClickListener(exit, StateHandler.Type.TRANSITION, { view: View? -> MessageRouter.sendHideDetailMessage() })
        StateHandler.setupOnClickListener(info, StateHandler.Type.TRANSITION, infoCallback!!)
    }

    protected fun updateMeterConfiguration(type: MeterConfiguration.MeterType<*>) {
        // Reads the current configuration for this type from the shared daily progress each time,
        // replacing any earlier value.
        meterConfiguration = ViewState.dailyProgress.getMeterConfiguration(type)
    }

    companion object {
        /**
         * Milliseconds for each slide, used for both showing and hiding.
         */
        private const val INFO_MOVE_DURATION = 2000L

        /**
         * Replaces the text with just its first two space-separated words and styles the first
         * one. For example, "12 stars today" becomes "12 stars", with the heavy font on [0,2) and
         * the light font on [2,8). Text with no space is left untouched.
         */
        fun setSpacedTextBold(spacedTextView: TextView) {
            val sequence = spacedTextView.text.toString()
            if (!sequence.contains(" ")) return
            val words = sequence.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val bolded = words[0] + " " + words[1]
            val spanner: Spannable = SpannableString(bolded)

            //If we are on a version at least Pie, use the custom, lighter font
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The TypefaceSpan constructor that takes a Typeface exists only from API 28, so
                // older versions fall back to a plain bold style on the first word and leave the
                // rest unstyled.
                spanner.setSpan(
                    TypefaceSpan(Fonts.MUSEO_900),
                    0, words[0].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spanner.setSpan(
                    TypefaceSpan(Fonts.MUSEO_100),
                    words[0].length, bolded.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spanner.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0, words[0].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spacedTextView.setText(spanner, TextView.BufferType.SPANNABLE)
        }

        /**
         * The start value is read from background.y after the offset is applied, so it includes
         * the parent height. With the background's top at 0 and a parent 1000 px tall, the views
         * slide from 1000 to 0 over two seconds. bodyText is only made visible, not moved.
         */
        fun showInfoAnimation(
            parent: View, background: View, titleText: View,
            scrollBox: View, bodyText: View, exitButton: View,
            isInfoShown: BooleanArray
        ) {
            //First set the infobox views to be just off screen
            background.setTranslationY(parent.height.toFloat())
            // Offsetting before making the views visible keeps them from appearing at their
            // resting place for a frame.
            titleText.setTranslationY(parent.height.toFloat())
            scrollBox.setTranslationY(parent.height.toFloat())
            exitButton.setTranslationY(parent.height.toFloat())

            //Now actually make the boxes visible
            background.visibility = View.VISIBLE
            titleText.visibility = View.VISIBLE
            scrollBox.visibility = View.VISIBLE
            bodyText.visibility = View.VISIBLE
            exitButton.visibility = View.VISIBLE

            //Prep the animation that moves the infobox to its final resting place
            val infoboxSlide =
                ValueAnimator.ofFloat(background.y, 0f).setDuration(INFO_MOVE_DURATION)
            // The same value goes to all four moved views each frame, so they travel as one block.
            infoboxSlide.addUpdateListener { animation: ValueAnimator ->
                val animatedValue = animation.animatedValue as Float
                background.translationY = animatedValue
                titleText.translationY = animatedValue
                scrollBox.translationY = animatedValue
                exitButton.translationY = animatedValue
            }
            infoboxSlide.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    //Tell the handler that we've finished the transition animation when the full display fills the screen
                    StateHandler.userFinishTransition()

                    //Add the listener to close the infobox
                    StateHandler.setupOnClickListener(
                        exitButton, StateHandler.Type.TRANSITION,
                        { hideInfoAnimation(parent, background, titleText, scrollBox, bodyText, exitButton, isInfoShown) })
                    // The flag turns true only after the exit listener is in place, so the info
                    // box is never marked shown while it cannot yet be closed.
                    isInfoShown[0] = true
                }
            })
            infoboxSlide.start()
        }

        fun hideInfoAnimation(
            parent: View, background: View, titleText: View, scrollBox: View,
            bodyText: View, exitButton: View, isInfoShown: BooleanArray
        ) {
            // Mirrors the show slide, moving from 0 down to the parent's current height.
            val infoboxSlide =
                ValueAnimator.ofFloat(0f, parent.height.toFloat()).setDuration(INFO_MOVE_DURATION)
            infoboxSlide.addUpdateListener { animation: ValueAnimator ->
                val animatedValue = animation.animatedValue as Float
                background.translationY = animatedValue
                titleText.translationY = animatedValue
                scrollBox.translationY = animatedValue
                exitButton.translationY = animatedValue
            }
            infoboxSlide.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    //Remove the infobox views
                    background.visibility = View.GONE
                    titleText.visibility = View.GONE
                    scrollBox.visibility = View.GONE
                    bodyText.visibility = View.GONE
                    exitButton.visibility = View.GONE

                    //Tell the handler that we've finished the transition animation when the infobox is fully off of the screen
                    StateHandler.userFinishTransition()
                    isInfoShown[0] = false
                }
            })
            infoboxSlide.start()
        }
    }
}
