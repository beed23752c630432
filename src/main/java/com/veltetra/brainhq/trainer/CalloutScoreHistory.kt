/*
 * Shows a bar graph of past scores inside a callout and plays its grow animation. create stores
 * the bar color and scores in the fragment arguments, and onCreateView hands them to the graph
 * view. startAnimation then chains the graph's animator ahead of outtroBuffer in the inherited
 * animatorSet. The binding exists only between onCreateView and onDestroyView, so the animation
 * hooks check it before touching the graph.
 */
package com.veltetra.brainhq.trainer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterCalloutScoresFragmentBinding
import com.veltetra.brainhq.utils.Fonts

class CalloutScoreHistory : CalloutFragment() {
    var color = 0
    var scores: IntArray = IntArray(0)
    private var binding: MeterCalloutScoresFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MeterCalloutScoresFragmentBinding.inflate(inflater)

        // Arguments from create take precedence, and saved state is read only when there are none;
        // with neither, color stays 0 and scores stays empty.
        if (arguments != null) {
            val arguments = requireArguments()
            color = arguments.getInt(COLOR_INT_KEY, 0)
            scores = arguments.getIntArray(SCORES_INT_ARRAY_KEY) ?: intArrayOf()
        } else {
            savedInstanceState?.let {
                color = it.getInt(COLOR_INT_KEY, 0)
                scores = it.getIntArray(SCORES_INT_ARRAY_KEY) ?: intArrayOf()
            }
        }
        binding!!.scoreGraph.setParameters(color, scores)
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()

        // Make sure binding is set
        if (binding != null) startAnimation()
    }

    /**
     * Uses the same keys that onCreateView reads, so a recreated fragment without arguments
     * restores the same graph.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(COLOR_INT_KEY, color)
        outState.putIntArray(SCORES_INT_ARRAY_KEY, scores)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun setTextStrings(primary: TextView, secondary: TextView) {
        Fonts.setTextFromString(primary, Txt2.get("callout-title-stars-per-repeat"), Fonts.MUSEO_500)
        Fonts.setTextFromString(secondary, "")
    }

    override fun startAnimation() {
        // We only want to start the animation once
        if (!shouldAnimate) {
            return
        }
        // Cleared before anything else, so later onResume calls don't replay the graph.
        shouldAnimate = false
        animatorSet!!.playSequentially(
            binding!!.scoreGraph.getAnimator(),
            outtroBuffer
        )
        animatorSet!!.startDelay = START_DELAY
        // A listener is added only when the set has none, so the end callback is not registered
        // twice on the same set.
        if (animatorSet!!.listeners == null || animatorSet!!.listeners.isEmpty()) {
            animatorSet!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    callAnimationEndCallback()
                }
            })
        }
        animatorSet!!.start()
    }

    override fun maybePrepAnimation() {
        // The prep runs once and sets the graph's fraction to 0, so no bars show until the
        // animator runs; without a binding the flag stays set and a later call can retry.
        if (!animationNotPrepped) return
        if (binding != null) {
            binding!!.scoreGraph.setInitialFrame()
            animationNotPrepped = false
        }
    }

    override fun stopAnimation() {
        super.stopAnimation()
        // Ending the graph animator jumps it to its final value, and the view's update listener
        // then draws every bar at full height.
        if (binding != null) binding!!.scoreGraph.getAnimator()!!.end()
    }

    companion object {
        private const val COLOR_INT_KEY =
            "com.veltetra.brainhq.trainer.CalloutScoreHistory.color"
        private const val SCORES_INT_ARRAY_KEY =
            "com.veltetra.brainhq.trainer.CalloutScoreHistory.scores"

        fun create(color: Int, scores: IntArray): CalloutScoreHistory {
            val fragment = CalloutScoreHistory()

            val bundle = Bundle()
            bundle.putInt(COLOR_INT_KEY, color)
            bundle.putIntArray(SCORES_INT_ARRAY_KEY, scores)
            fragment.arguments = bundle

            return fragment
        }
    }
}
