/*
 * Hosts a ViewPager2 of detail pages that slides in over a shrinking meter pager, and holds the
 * animation that switches between the dashboard and the detail view. The fragment keeps
 * intendedPage, so a page chosen before the view exists is applied when the adapter is attached
 * and again on resume. DetailPagerHolder implementations call showDetailFragment and
 * hideDetailFragment with a DetailPagerViewDelegate. Each of these sets detailState to ANIMATING,
 * runs four 2000 ms animators together, then sets DETAIL or DASH and calls
 * StateHandler.userFinishTransition. Most methods dereference binding with !!, so they must only
 * be called after onCreateView has set it; before that they throw.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.app.databinding.FragmentDetailPagerWrapperBinding
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.MessageRouter
import com.veltetra.brainhq.utils.StateHandler

class DetailPagerWrapperFragment: Fragment() {

    /**
     * Last page requested. onCreateView and onResume read it, so a page set through setInitPage
     * before the view exists is still shown.
     */
    var intendedPage = 0

    /**
     * -1 means not registered. registerForDetailPaging checks it to avoid registering twice, and
     * unregister stores whatever ID the router returns.
     */
    var detailPagingListenerID = -1

    /**
     * Holds DASH, DETAIL or ANIMATING. hideDetailFragment reads it, and the show and hide
     * animations write it.
     */
    @JvmField
    var detailState: Int = DASH

    /**
     * Kept here so it can be attached when the view is created. storeAdapter must run before
     * onCreateView for the pager to get an adapter.
     */
    var detailAdapter: DetailPagerAdapter? = null

    var binding: FragmentDetailPagerWrapperBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDetailPagerWrapperBinding.inflate(inflater, container, false)

        // Swiping is off, so pages change only through setCurrentItem.
        setUserInputEnabled(false)

        // With saving off, ViewPager2 does not restore its own position, so intendedPage alone
        // decides the page.
        setIsSaveEnabled(false)

        // If no adapter was stored, the pager stays empty. When one is stored, this jumps to
        // intendedPage without smooth scrolling.
        detailAdapter?.let {
            binding!!.viewPager.adapter = it
            binding!!.viewPager.setCurrentItem(intendedPage)
        }

        DeprUtils.setEdgeEffectColor(binding!!.viewPager, Color.LTGRAY)

        // In landscape the detail pages scroll vertically instead of horizontally.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding?.viewPager?.orientation = ViewPager2.ORIENTATION_VERTICAL
        }

        return binding!!.root
    }

    override fun onResume() {
        super.onResume()

        // Posted so it runs after the view has been laid out; it smooth-scrolls back to
        // intendedPage.
        binding!!.root.post { setCurrentItem(intendedPage) }
    }

    fun registerForDetailPaging() {
        if (detailPagingListenerID != -1) {
            return
        }
        // The router passes a page index. setCurrentItem stores it and scrolls to it, and that
        // call needs binding to be set.
        detailPagingListenerID = MessageRouter.registerForMeterPagerMessages {
            setCurrentItem(it)
        }
    }

    fun unregisterForDetailPaging() {
        detailPagingListenerID = MessageRouter.unregisterMeterPagerMessages(detailPagingListenerID)
    }

    fun storeAdapter(adapter: DetailPagerAdapter) {
        detailAdapter = adapter
    }

    fun setUserInputEnabled(bool: Boolean) {
        binding!!.viewPager.isUserInputEnabled = bool
    }

    fun setCurrentItem(idx: Int) {
        intendedPage = idx
        // intendedPage is updated first, so a later onResume repeats this same page.
        binding!!.viewPager.setCurrentItem(idx, true)
    }

    fun setIsSaveEnabled(bool: Boolean) {
        binding!!.viewPager.isSaveEnabled = bool
    }

    fun getDetailPager(): ViewPager2 {
        return binding!!.viewPager
    }

    fun setInitPage(detailPagerPosition: Int) {
        // Only records the page. It takes effect in onCreateView or onResume.
        intendedPage = detailPagerPosition
    }

    companion object {
        /**
         * In milliseconds. Every animator uses it, so all of them start and finish together.
         */
        private const val FADE_OUT_DURATION = 2000
        /**
         * Subtracted from view positions as a raw pixel offset.
         */
        private const val MARGIN = 8

        const val DASH = 0
        const val DETAIL = 1
        const val ANIMATING = 2
    }

    /**
     * Implementers supply shouldUpdateData, setUIVisibility and setUIAlpha. The default methods
     * drive the transition through them.
     */
    interface DetailPagerHolder {

        val shouldUpdateData: Boolean
        fun setUIVisibility(visibilityNumber: Int)
        fun setUIAlpha(fraction: Float)

        fun showDetailFragment(delegate: DetailPagerViewDelegate, view: View) {

            val detailPager = delegate.detailPagerWrapper.getDetailPager()
            val meterPagerBottom = delegate.meterPagerBottom
            val meterScrollPager = delegate.meterScrollPager
            val root = delegate.root

            // When true, every one of today's meters is marked done animating before the
            // transition starts.
            if (shouldUpdateData) {
                ViewState.dailyProgress.getTodaysMeters().forEach {
                    ViewState.dailyProgress.meterDoneAnimating(it.type)
                }
            }

            val animatorSet = AnimatorSet()

            // Alpha goes from 1 to 0 and is passed to setUIAlpha, which fades the implementer's
            // UI.
            val fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(FADE_OUT_DURATION.toLong())
            fadeOutAnimator.addUpdateListener { animation: ValueAnimator ->
                val fraction = animation.getAnimatedValue() as Float
                setUIAlpha(fraction)
            }

            val scaleAnimator: ValueAnimator
            val translateAnimator: ValueAnimator
            val positionAnimator: ValueAnimator

            val targetScale: Float

            // Calculate Scale and Translate
            if (DeprUtils.getRotation(view) % 2 == 0) {
                // Even rotation: the meter pager is scaled to fit above meterPagerBottom.top minus
                // MARGIN. Example: top 800, MARGIN 8, pager height 1000 gives a scale of 0.792.
                val availableHeightPx = (meterPagerBottom.top - MARGIN) * 1f
                val currentHeightPercent = availableHeightPx / meterScrollPager.height
                targetScale = currentHeightPercent

                // Scaling about the centre leaves a gap of height*(1-scale)/2 at the top. The
                // shift removes that gap plus the pager's top offset. With top 100: 92 +
                // 1000*0.104 = 196, applied negated, so the pager moves up 196 px.
                positionAnimator = ValueAnimator.ofInt(
                    0,
                    (meterScrollPager.top - MARGIN) + (meterScrollPager.height * ((1 - currentHeightPercent ) / 2)).toInt()
                ).setDuration(FADE_OUT_DURATION.toLong())
                positionAnimator.addUpdateListener { animation: ValueAnimator ->
                    meterScrollPager.setTranslationY((animation.getAnimatedValue() as Int * -1).toFloat())
                }

                // The detail pager starts one root height below its place and slides up to 0.
                detailPager.translationY = root.height.toFloat()
                translateAnimator = ValueAnimator.ofFloat(detailPager.translationY, 0.0f)
                    .setDuration(FADE_OUT_DURATION.toLong())
                translateAnimator.addUpdateListener { animation: ValueAnimator ->
                    detailPager.translationY = animation.getAnimatedValue() as Float
                }
            } else {
                // Odd rotation: the same fit is computed on width, using meterPagerBottom.right
                // and paddingStart. Example: right 600, MARGIN 8, width 1200 gives about 0.493.
                val availableWidthPx = (meterPagerBottom.right - MARGIN) * 1f
                val currentWidthPercent = availableWidthPx / meterScrollPager.width
                targetScale = currentWidthPercent

                positionAnimator = ValueAnimator.ofInt(
                    0,
                    (meterScrollPager.paddingStart - MARGIN) + (meterScrollPager.width * ((1 - currentWidthPercent ) / 2)).toInt()
                ).setDuration(FADE_OUT_DURATION.toLong())
                positionAnimator.addUpdateListener { animation: ValueAnimator ->
                    meterScrollPager.setTranslationX((animation.getAnimatedValue() as Int * -1).toFloat())
                }

                // The detail pager starts one root width to the right and slides left to 0.
                detailPager.translationX = root.width.toFloat()
                translateAnimator = ValueAnimator.ofFloat(detailPager.translationX, 0.0f)
                    .setDuration(FADE_OUT_DURATION.toLong())
                translateAnimator.addUpdateListener { animation: ValueAnimator ->
                    detailPager.translationX = animation.getAnimatedValue() as Float
                }
            }

            // Scale goes from 1 down to the fitted targetScale.
            scaleAnimator = ValueAnimator.ofFloat(1f, targetScale)
                .setDuration(FADE_OUT_DURATION.toLong())
            scaleAnimator.addUpdateListener { animation: ValueAnimator ->
                var scale = animation.getAnimatedValue() as Float
                // A zero-sized pager yields an unusable scale
                if (scale.isNaN() || scale.isInfinite()) {
                    scale = 1.0f
                }
                meterScrollPager.scaleX = scale
                meterScrollPager.scaleY = scale
            }

            // All four animators share one duration, so the shrink, shift, fade and slide-in stay
            // in step.
            animatorSet.playTogether(positionAnimator, scaleAnimator, fadeOutAnimator, translateAnimator)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    // The state becomes DETAIL only when the whole set ends; until then it stays
                    // ANIMATING.
                    delegate.detailPagerWrapper.detailState = DETAIL

                    // The UI is hidden only after its fade has finished.
                    setUIVisibility(View.GONE)

                    StateHandler.userFinishTransition()
                }
            })

            // Set before start, so any hide request during the animation sees ANIMATING.
            delegate.detailPagerWrapper.detailState = ANIMATING
            animatorSet.start()
        }

        fun hideDetailFragment(delegate: DetailPagerViewDelegate, view: View) {

            val detailPager = delegate.detailPagerWrapper.getDetailPager()
            val meterScrollPager = delegate.meterScrollPager
            val meterPagerBottom = delegate.meterPagerBottom
            val root = delegate.root

            // Hiding runs only from DETAIL. In DASH or ANIMATING it just reports the transition as
            // finished, so a hide during the show animation is dropped.
            if (delegate.detailPagerWrapper.detailState != DETAIL) {
                StateHandler.userFinishTransition()
                return
            }

            // Made visible first, so its fade from alpha 0 can be seen.
            setUIVisibility(View.VISIBLE)

            val animatorSet = AnimatorSet()

            val fadeOutAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(FADE_OUT_DURATION.toLong())
            fadeOutAnimator.addUpdateListener { animation: ValueAnimator ->
                val fraction = animation.getAnimatedValue() as Float
                setUIAlpha(fraction)
            }

            val scaleAnimator: ValueAnimator
            val translateAnimator: ValueAnimator
            val positionAnimator: ValueAnimator

            val targetScale: Float

            // Calculate Scale and Translate
            if (DeprUtils.getRotation(view) % 2 == 0) {
                val availableHeightPx = (meterPagerBottom.top - MARGIN) * 1f
                val currentHeightPercent = availableHeightPx / meterScrollPager.height
                targetScale = currentHeightPercent

                // Reverses the show shift: the offset is recomputed from the current layout and
                // animated down to 0.
                positionAnimator = ValueAnimator.ofInt(
                    (meterScrollPager.top - MARGIN) + (meterScrollPager.height * ((1 - currentHeightPercent ) / 2)).toInt(),
                    0
                ).setDuration(FADE_OUT_DURATION.toLong())
                positionAnimator.addUpdateListener { animation: ValueAnimator ->
                    meterScrollPager.setTranslationY((1f - animation.getAnimatedValue() as Int))
                }

                // The detail pager slides back out by one root height.
                translateAnimator = ValueAnimator.ofFloat(0.0f, root.height.toFloat())
                    .setDuration(FADE_OUT_DURATION.toLong())
                translateAnimator.addUpdateListener { animation: ValueAnimator ->
                    detailPager.translationY = animation.getAnimatedValue() as Float
                }
            } else {
                val availableWidthPx = (meterPagerBottom.right - MARGIN) * 1f
                val currentWidthPercent = availableWidthPx / meterScrollPager.width
                targetScale = currentWidthPercent

                positionAnimator = ValueAnimator.ofInt(
                    (meterScrollPager.paddingStart - MARGIN) + (meterScrollPager.width * ((1 - currentWidthPercent ) / 2)).toInt(),
                    0
                ).setDuration(FADE_OUT_DURATION.toLong())
                positionAnimator.addUpdateListener { animation: ValueAnimator ->
                    meterScrollPager.setTranslationX((1f - animation.getAnimatedValue() as Int))
                }

                translateAnimator = ValueAnimator.ofFloat(0.0f, root.width.toFloat())
                    .setDuration(FADE_OUT_DURATION.toLong())
                translateAnimator.addUpdateListener { animation: ValueAnimator ->
                    detailPager.translationX = animation.getAnimatedValue() as Float
                }
            }

            // Scale returns from the fitted value to full size.
            scaleAnimator = ValueAnimator.ofFloat(targetScale, 1f)
                .setDuration(FADE_OUT_DURATION.toLong())
            scaleAnimator.addUpdateListener { animation: ValueAnimator ->
                meterScrollPager.scaleX = animation.getAnimatedValue() as Float
                meterScrollPager.scaleY = animation.getAnimatedValue() as Float
            }

            animatorSet.playTogether(fadeOutAnimator, positionAnimator, scaleAnimator, translateAnimator)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    // Back to DASH. The UI stays VISIBLE, as set at the start of this method.
                    delegate.detailPagerWrapper.detailState = DASH
                    StateHandler.userFinishTransition()
                }
            })

            delegate.detailPagerWrapper.detailState = ANIMATING
            animatorSet.start()
        }

        /**
         * Bundles the views the transitions move. The state read and written is the one on
         * detailPagerWrapper.
         */
        data class DetailPagerViewDelegate (
            val meterPagerBottom: View,
            val meterScrollPager: ViewPager2,
            val root: View,
            val detailPagerWrapper: DetailPagerWrapperFragment
        )
    }
}
