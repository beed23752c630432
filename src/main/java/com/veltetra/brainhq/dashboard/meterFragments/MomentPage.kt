/*
 * One page of the moments pager: it shows a moment's icon and background, plus an exercise icon
 * for percent moments, and can drop the icon in from above. createMomentPage sets the MomentData
 * as a field, and onSaveInstanceState and onCreateView carry it across recreation. On resume an
 * animating page starts its animator set, and the page with release index 0 first moves its images
 * up by their own height. The drop runs from that offset to 0 with an overshoot and is followed by
 * the outtro; stopAnimation puts the images back at 0.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.core.os.BundleCompat
import com.veltetra.brainhq.app.databinding.MeterMomentPageBinding
import com.veltetra.brainhq.models.meterModels.MomentData
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Drawables

class MomentPage: MeterPage {
    companion object {
        fun createMomentPage(momentData: MomentData?, isDropAnimation: Boolean, releaseCallback: Callback<Int>?, releaseIndex: Int?, animationEndCallback: Callback<Void?>?, shouldBeAnimating: Boolean): MomentPage {
            val momentPage = MomentPage(isDropAnimation,
                releaseCallback, releaseIndex, animationEndCallback, shouldBeAnimating)
            // The data is held in a field, not in arguments, so it survives recreation only
            // through onSaveInstanceState.
            momentPage.momentData = momentData
            return momentPage
        }

        private const val MOMENT_KEY = "com.veltetra.brainhq.app.MomentPage"
    }

    private var momentData: MomentData? = null
    private var binding: MeterMomentPageBinding? = null
    /**
     * Stays 0 until maybePrepAnimation measures the image, in which case the drop animator runs
     * from 0 to 0 and nothing visibly moves.
     */
    private var dropHeight = 0f

    /**
     * Default Constructor
     */
    constructor()

    /**
     * Short Anmation has no release index.
     * @param releaseCallback
     */
    constructor(isDropAnimation: Boolean, releaseCallback: Callback<Int>?, releaseIndex: Int?, animationEndCallback: Callback<Void?>?, shouldBeAnimating: Boolean) : super(isDropAnimation, releaseCallback, releaseIndex, animationEndCallback, shouldBeAnimating)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MeterMomentPageBinding.inflate(inflater)
        // A page the system recreates comes back through the default constructor, and its moment
        // from the saved state.
        if (momentData == null && savedInstanceState != null)
            momentData = BundleCompat.getSerializable(savedInstanceState, MOMENT_KEY, MomentData::class.java)

        // These values stay in use when momentData is null.
        var defaultMeterIcon = Drawables.getMeterIconForMoment("")
        var defaultBackIcon = Drawables.getMeterBackForMoment("")
        var exIconRID = 0

        if (momentData != null) {
            defaultMeterIcon = Drawables.getMeterIconForMoment(momentData!!.type.toString())
            defaultBackIcon = Drawables.getMeterBackForMoment(momentData!!.type.toString())

            //Use the exercise icon for percent moments.
            if (momentData!!.type.toString() == MomentData.MomentType.PERCENT.toString()) {
                exIconRID = Drawables.getExIconRidFromEx(momentData!!.subCategory)
            }
        }

        binding!!.image.setImageResource(defaultMeterIcon)
        binding!!.imageBG.setImageResource(defaultBackIcon)

        //hide the exercise icon when there is none
        if (exIconRID == 0) {
            // GONE leaves no empty space in the layout.
            binding!!.exerciseIcon.visibility = View.GONE
        } else {
            binding!!.exerciseIcon.setImageResource(exIconRID)
        }
        return binding!!.root
    }

    public override fun onResume() {
        super.onResume()
        if (binding != null && shouldBeAnimating) {
            // Only the page with release index 0 moves its images off-screen here before its
            // animation starts.
            if (releaseIndex == 0) {
                maybePrepAnimation()
            }
            startAnimation(animationEndCallback)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(MOMENT_KEY, momentData)
    }

    /**
     * Clear out the views when the fragment goes away completely.
     */
    public override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        momentData = null
    }

    /**
     * Overriden method to start only the correct animations.
     * @param animationEndCallback
     */
    override fun startAnimation(animationEndCallback: Callback<Void?>?) {
        // A set that is still playing keeps its current animators.
        if (animatorSet?.isStarted == true) {
            // Returning early keeps a running drop from restarting and from having its animators
            // added a second time.
            return
        }
        // The parent call runs first because animatorSet is dereferenced right after it.
        super.startAnimation(animationEndCallback)
        if (isDropAnimation) {
            // The drop plays first and then the outtro.
            animatorSet!!.playSequentially(createMomentAnimator(), outtro)
        } else {
            animatorSet!!.playSequentially(outtro)
        }
        animatorSet!!.start()
    }

    /**
     * Overriden method to move the moment back to its resting position.
     */
    override fun stopAnimation() {
        super.stopAnimation()
        // Resets image and exercise icon to 0 so a stopped drop doesn't leave them off-screen or
        // mid-bounce.
        moveImage(0f)
    }

    /**
     * Overriden method to start the moment off screen if
     * it's the first moment that needs to be displayed.
     */
    override fun maybePrepAnimation() {
        super.maybePrepAnimation()
        // A binding is needed because the offset comes from the laid-out image height; clearing
        // the flag makes the move happen once.
        if (shouldBeAnimating && animationNotPrepared && isDropAnimation && binding != null) {
            animationNotPrepared = false
            // Example: an image 120 px high gives -120, so the drop animates from -120 to 0.
            dropHeight = (binding!!.image.height * -1).toFloat()
            binding!!.image.translationY = dropHeight
            binding!!.exerciseIcon.translationY = dropHeight
        }
    }

    private fun createMomentAnimator(): ValueAnimator {
        val animator = ValueAnimator
            .ofFloat(dropHeight, 0f).setDuration(DROP_DURATION)
        animator.interpolator = OvershootInterpolator(OVERSHOOT_CONSTANT)
        animator.startDelay = START_DELAY
        // Each frame moves the image and the exercise icon together.
        animator.addUpdateListener { animation ->
            val animVal = animation.animatedValue as Float
            moveImage(animVal)
        }
        if (dropListener != null) {
            // The listener is attached to the drop animator itself, so it hears the drop ending,
            // not the outtro.
            animator.addListener(dropListener)
        }
        return animator
    }

    private fun moveImage(height: Float) {
        // Safe calls make this do nothing after onDestroyView.
        binding?.image?.translationY = height
        binding?.exerciseIcon?.translationY = height
    }
}
