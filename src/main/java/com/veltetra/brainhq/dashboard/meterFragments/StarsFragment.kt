/*
 * Shows the user's star total on a dashboard meter card and can animate newly earned stars
 * arriving. onCreateView reads the stars meter configuration from ViewState.dailyProgress and
 * fills both labels. onResume then starts the animation, which drops the star image while counting
 * the primary label up. maybePrepAnimation must run before this to move the image above the card.
 * dataEndPoints carries the count range from initStarData to updateStarCount. Tapping the card
 * cancels the animation and jumps the label to its final value.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterStarFragmentBinding
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.StarData
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.MessageRouter
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale

class StarsFragment : DashMeterFragment {
    /**
     * Index 0 holds the count the animation starts from and index 1 the count it ends at.
     */
    private val dataEndPoints: IntArray = IntArray(2)
    private var binding: MeterStarFragmentBinding? = null
    private var meterConfiguration: MeterConfiguration? = null
    /**
     * Negative offset set once in maybePrepAnimation; the bounce animator runs from it back to 0.
     */
    private var dropDistance = 0F

    constructor(
        releaseCallback: Callback<Int>?,
        releaseIndex: Int,
        animationEndListener: Callback<MeterConfiguration.MeterType<*>>?,
        shouldAnimate: Boolean
    ) : super(releaseCallback, releaseIndex, animationEndListener, shouldAnimate) {

    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    constructor()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MeterStarFragmentBinding.inflate(inflater)
        // The animation is stopped before the detail message so the label shows the final count
        // rather than a partial one.
        StateHandler.setupOnClickListener(binding!!.card, StateHandler.Type.SOFT_TRANSITION) {
            stopAnimation()
            MessageRouter.sendShowDetailMessage()
        }
        var pluralStars = ""
        var starCount = 0
        // The !! throws if dailyProgress has not been loaded yet.
        meterConfiguration = ViewState.dailyProgress!!
            .getMeterConfiguration(MeterConfiguration.stars)
        if (meterConfiguration != null) {
            val starsShown = countStars(meterConfiguration!!.getDataFromShown(StarData::class))
            val starsNotYet = countStars(
                meterConfiguration!!.getDataFromNotYetShown(
                    StarData::class
                )
            )
            starCount = starsShown
            // With initialValue 10, 3 stars shown and 2 not yet shown, the secondary text begins
            // with 15, while the primary label starts at 3 and reaches 5.
            val totalStars = meterConfiguration!!.initialValue + starsShown + starsNotYet

            // Without animation the label shows the final count right away
            if (!shouldAnimate) {
                starCount += starsNotYet
            }

            pluralStars = "$totalStars ${Txt2.get(TOTAL_KEY).uppercase(Locale.getDefault())}"
        }
        setPrimaryLabel(starCount, STARS_PLURAL_KEY, binding!!.primaryText)


        binding!!.secondaryText.setText(pluralStars)
        return binding!!.root
    }


    override fun onResume() {
        super.onResume()
        if (binding != null && shouldAnimate) startAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared here, so animator callbacks and stopAnimation check it for null
        // before touching views.
        binding = null
        meterConfiguration = null
    }


    override fun stopAnimation() {
        super.stopAnimation()
        // The configuration is read again because onDestroyView may already have cleared the
        // field.
        meterConfiguration = ViewState.dailyProgress!!
            .getMeterConfiguration(MeterConfiguration.stars)
        if (meterConfiguration != null) {
            val starsShown = countStars(meterConfiguration!!.getDataFromShown(StarData::class))
            val starsNotYet = countStars(
                meterConfiguration!!.getDataFromNotYetShown(
                    StarData::class
                )
            )
            // initialValue is left out, so this matches the animation's end value
            // dataEndPoints[1].
            val finalStars = starsShown + starsNotYet
            if (binding != null) setPrimaryLabel(
                finalStars,
                STARS_PLURAL_KEY,
                binding!!.primaryText
            )
        }
    }


    /**
     * Runs only once and needs laid-out views. With imageBG.top 40 and image height 120,
     * dropDistance is -160, which puts the image fully above the card.
     */
    public override fun maybePrepAnimation() {
        if (animationNotPrepped) {
            animationNotPrepped = false
            dropDistance =
                ((binding!!.imageBG.top + binding!!.image.height) * -1).toFloat()
            binding!!.image.y = dropDistance
        }
    }

    private fun startAnimation() {
        // With no progress to animate, only the outtro plays and the label keeps the value set in
        // onCreateView.
        if (meterConfiguration?.hasProgressToAnimate() == true) {
            initStarData()
            animatorSet!!.playSequentially(createBounceAndCount(), this.outtroBuffer)
        } else animatorSet!!.playSequentially(this.outtroBuffer)
        // Old listeners are removed so that repeated onResume calls do not stack several end
        // callbacks.
        animatorSet!!.removeAllListeners()
        animatorSet!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animationEndCallback!!.call(MeterConfiguration.stars)
            }
        })
        animatorSet!!.start()
    }


    private fun createBounceAndCount(): AnimatorSet {
        val bounceAnimator =
            ValueAnimator.ofFloat(dropDistance, 0F).setDuration(DROP_DURATION)
        // The overshoot tension of 3 carries the image past its resting place and back, which
        // gives the bounce.
        bounceAnimator.interpolator = OvershootInterpolator(OVERSHOOT_CONSTANT)
        bounceAnimator.addUpdateListener { valueAnimator ->
            binding!!.image.translationY =
                valueAnimator.animatedValue as Float
        }

        // Counts linearly over 2000 ms while the image drops, because the two are played together.
        val countAnimator = ValueAnimator.ofFloat(
            dataEndPoints[0].toFloat()
                , dataEndPoints[1].toFloat()
        ).setDuration(2000L)
        countAnimator.interpolator = LinearInterpolator()
        countAnimator.addUpdateListener { valueAnimator ->
            updateStarCount(valueAnimator.animatedFraction)
        }

        val animatorSet =
            AnimatorSet()
        animatorSet.playTogether(countAnimator, bounceAnimator)
        // The drop and count begin after START_DELAY.
        animatorSet.startDelay = START_DELAY
        return animatorSet
    }

    private fun initStarData() {
        dataEndPoints[0] = 0
        dataEndPoints[1] = 0
        // The start point is the shown stars and the end point adds the not-yet-shown ones, both
        // recounted at each start.
        dataEndPoints[0] = countStars(meterConfiguration!!.getDataFromShown(StarData::class))
        dataEndPoints[1] = dataEndPoints[0] + countStars(
            meterConfiguration!!.getDataFromNotYetShown(
                StarData::class
            )
        )
    }

    private fun updateStarCount(delta: Float) {
        // Going from 3 to 5 at fraction 0.6 gives 4.2, which truncates to 4, so the end value
        // appears only at fraction 1.
        val newValue = (dataEndPoints[0] + (dataEndPoints[1] - dataEndPoints[0]) * delta).toInt()
        if (binding != null) setPrimaryLabel(newValue, STARS_PLURAL_KEY, binding!!.primaryText)
    }

    private fun countStars(starDataList: List<StarData?>): Int {
        var stars = 0
        // Null entries count as zero stars.
        for (starData in starDataList) stars += starData?.stars ?: 0
        return stars
    }

    companion object {
        private const val TOTAL_KEY = "account-total"
        private const val STARS_PLURAL_KEY = "prf-lab-stars"
        private const val OVERSHOOT_CONSTANT = 3F
    }
}
