/*
 * Shows one best-moment callout page in the trainer wrap-up: an icon and backdrop chosen by moment
 * type, plus an exercise icon for percent moments, with text written into two TextViews passed in
 * by the caller. The moment travels as three Bundle entries. create writes them, and fetchData
 * reads them back from arguments or saved state. Before animating, maybePrepAnimation lifts the
 * icon above its top edge. startAnimation then drops it back with an overshoot and runs
 * callAnimationEndCallback when the sequence ends.
 */
package com.veltetra.brainhq.trainer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterMomentPageBinding
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.meterModels.MomentData
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import java.util.Locale

class CalloutMoment : CalloutFragment() {

    private var binding: MeterMomentPageBinding? = null
    /**
     * Null before fetchData runs and after onDestroy; setTextStrings rebuilds it from arguments
     * when it is missing.
     */
    private var data: MomentData? = null

    /**
     * Negative offset set by maybePrepAnimation, for example -240 for an icon 200 px high with top
     * 40. It stays 0 until prepared.
     */
    private var dropDistance = 0
    /**
     * True only for PERCENT moments; decides whether the exercise icon is lifted and animated
     * along with the main icon.
     */
    private var withExImage = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeterMomentPageBinding.inflate(inflater)
        val b = binding!!

        // Arguments win over saved state, and create always sets them, so the saved-state branch
        // matters only for an instance built some other way.
        if (arguments != null) {
            fetchData(arguments)
        } else if (savedInstanceState != null) {
            fetchData(savedInstanceState)
        } else {
            // nothing to restore: fall back to an empty moment
            data = MomentData(MomentData.MomentType.NONE, 0, MomentData.MomentType.NONE.toString())
        }
        val moment = data!!

        val rIconRid = Drawables.getMeterIconForMoment(moment.type.toString())
        val rRIconRid = Drawables.getMeterBackForMoment(moment.type.toString())

        var rExRid = 0
        // Only PERCENT moments look up an exercise icon from subCategory; every other type leaves
        // rExRid at 0.
        withExImage = moment.type.toString() == MomentData.MomentType.PERCENT.toString()
        if (withExImage) {
            rExRid = Drawables.getExIconRidFromEx(moment.subCategory)
        }

        b.image.setImageResource(rIconRid)
        b.imageBG.setImageResource(rRIconRid)
        // A 0 id hides the exercise icon, whether the moment is not PERCENT or the lookup gave 0.
        if (rExRid == 0) {
            b.exerciseIcon.visibility = View.GONE
        } else {
            b.exerciseIcon.setImageResource(rExRid)
        }

        return b.root
    }

    override fun onResume() {
        super.onResume()
        // Binding is null between onDestroyView and the next onCreateView, so no animation starts
        // without views.
        if (binding != null) {
            startAnimation()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the same three keys as create, so fetchData can rebuild the moment after the
        // fragment is re-created.
        val moment = data!!

        outState.putString(TYPE_STRING_KEY, moment.type.toString())
        outState.putInt(BOUNDARY_INT_KEY, moment.boundary)
        outState.putString(SUBCAT_STRING_KEY, moment.subCategory)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes the animator update listeners skip frames that arrive after
        // the views are gone.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        data = null
    }

    override fun startAnimation() {
        // shouldAnimate limits the sequence to one run until it is set to true again.
        if (!shouldAnimate) return
        shouldAnimate = false

        animatorSet!!.playSequentially(createMomentAnimator(), outtroBuffer)
        // The end listener is added only once, so repeated runs on the same animatorSet fire
        // callAnimationEndCallback once per end.
        if (animatorSet!!.listeners == null || animatorSet!!.listeners.isEmpty()) {
            animatorSet!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    callAnimationEndCallback()
                }
            })
        }
        animatorSet!!.start()
    }

    override fun setTextStrings(primary: TextView, secondary: TextView) {
        var text = ""
        // The pager can ask for text before onCreateView has run, so data is loaded from arguments
        // here too.
        if (data == null && arguments != null) {
            fetchData(arguments)
        }
        val moment = data!!

        text = when (moment.type) {
            MomentData.MomentType.NONE -> {
                ""
            }
            MomentData.MomentType.PERCENT -> {
                // boundary becomes a top-percent figure; for example, boundary 10 shows the prefix
                // followed by 90%.
                Txt2.get("prf-top-perc-prefix") + " " + (100 - moment.boundary) + "%"
            }
            MomentData.MomentType.STARS -> {
                moment.boundary.toString() + " " + Txt2.get("prof-stars")
            }
            MomentData.MomentType.STREAK -> {
                Txt2.get("label-day-streak")
            }
            MomentData.MomentType.BLOCKS_COMPLETED -> {
                moment.boundary.toString() + " " + Txt2.get("label-levels-passed")
            }
            MomentData.MomentType.BRAIN_AQ -> {
                Txt2.get("baq")
            }
            MomentData.MomentType.SINGULAR -> {
                // Exactly two training dates selects the .post text; any other count selects .pre.
                var resKey = "moments-disp-singular-return"
                // hardcode context-string indexing
                resKey += if (U.numDatesTrained() == 2) ".post" else ".pre"
                Txt2.get(resKey)
            }
        }

        // The primary line is the same label for every type; only the secondary line varies.
        val celebrationPrimaryString = Txt2.get("label-best-moment").uppercase(Locale.getDefault())
        Fonts.setTextFromString(primary, celebrationPrimaryString, Fonts.MUSEO_700)
        val celebrationSecondaryString = text.uppercase(Locale.getDefault())
        Fonts.setTextFromString(secondary, celebrationSecondaryString, Fonts.MUSEO_700)
    }

    override fun maybePrepAnimation() {
        // Runs once per view; height and top stay 0 until the image has been laid out.
        if (animationNotPrepped && binding != null) {
            val b = binding!!

            val height = b.image.height
            val y = b.image.top
            // Adding height and top and negating the sum puts the icon's bottom edge at the
            // parent's top; height 200 and top 40 set y to -240.
            dropDistance = (height + y) * -1

            b.image.y = dropDistance.toFloat()
            if (withExImage) {
                b.exerciseIcon.y = dropDistance.toFloat()
            }

            animationNotPrepped = false
        }
    }

    private fun createMomentAnimator(): Animator {
        // Moves translation from the prepared offset to 0, overshooting past rest before it
        // settles.
        val momentAnimator = ValueAnimator.ofFloat(dropDistance.toFloat(), 0f).setDuration(DROP_DURATION)
        momentAnimator.interpolator = OvershootInterpolator(OVERSHOOT_CONSTANT.toFloat())
        momentAnimator.startDelay = START_DELAY

        momentAnimator.addUpdateListener { anim ->
            if (binding != null) {
                binding!!.image.translationY = anim.animatedValue as Float
            }
        }

        // The exercise icon gets its own listener with the same values, so it falls in step with
        // the main icon.
        if (withExImage) {
            momentAnimator.addUpdateListener { anim ->
                binding?.exerciseIcon?.translationY = anim.animatedValue as Float
            }
        }

        return momentAnimator

    }

    private fun fetchData(bundle: Bundle?) {
        // A missing bundle yields an empty NONE moment instead of leaving data null.
        if (bundle == null) {
            data = MomentData(MomentData.MomentType.NONE, 0, MomentData.MomentType.NONE.toString())
            return
        }

        // Missing keys default to NONE and boundary 0, so a partial bundle still produces a
        // moment.
        val type = bundle.getString(TYPE_STRING_KEY, MomentData.MomentType.NONE.toString())
        val boundary = bundle.getInt(BOUNDARY_INT_KEY, 0)
        val subCat = bundle.getString(SUBCAT_STRING_KEY, MomentData.MomentType.NONE.toString())
        data = MomentData(MomentData.MomentType.fromString(type), boundary, subCat)
    }

    companion object {
        /**
         * Keys are prefixed with the class name to keep them apart from other entries in the same
         * Bundle.
         */
        const val TYPE_STRING_KEY = "com.veltetra.brainhq.trainer.CalloutMoment.TypeStringKey"
        const val BOUNDARY_INT_KEY = "com.veltetra.brainhq.trainer.CalloutMoment.BoundaryIntKey"
        const val SUBCAT_STRING_KEY = "com.veltetra.brainhq.trainer.CalloutMoment.SubcatStringKey"

        // string keys for callout text
        const val PERCENT_KEY_PIECE = "prf-top-perc-prefix"
        const val STAR_MOMENT_KEY = "prof-stars"
        const val STREAK_MOMENT_KEY = "label-day-streak"
        const val BLOCKS_MOMENT_KEY = "label-levels-passed"
        const val BRAIN_AQ_MOMENT_KEY = "baq"
        const val BEST_MOMENT_KEY = "label-best-moment"

        const val SINGULAR_MOMENT_PREFIX = "moments-disp-singular-return"

        /**
         * Packs the moment into arguments, so the framework can re-create the fragment with the
         * same data.
         */
        fun create(data: MomentData): CalloutMoment {
            val calloutMoment = CalloutMoment()

            val args = Bundle().apply {
                putString(TYPE_STRING_KEY, data.type.toString())
                putInt(BOUNDARY_INT_KEY, data.boundary)
                putString(SUBCAT_STRING_KEY, data.subCategory)
            }
            calloutMoment.arguments = args

            return calloutMoment
        }
    }
}
