package com.veltetra.brainhq.dashboard.meterFragments

import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration

abstract class MeterAnimationController(meterFragmentList: Array<DashMeterFragment?>, shortAnimations: Boolean) : ViewPager2.OnPageChangeCallback() {
    protected val shortAnimations: Boolean
    protected val meterFragmentList: Array<DashMeterFragment?>
    protected var animationIndex = 0
    open fun stopAnimations() {
        shouldBeAnimating = false
    }
    var shouldBeAnimating: Boolean

    fun startAnimations(pager: ViewPager2) {
        pager.setCurrentItem(0, false)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // While animating, page selection leaves animationIndex alone; only when idle does it
        // follow the selected page.
        if (!shouldBeAnimating) {
            animationIndex = position
        }
    }

    abstract fun onPageAnimationEnd(type: MeterConfiguration.MeterType<*>)

    /**
     * This code handles the transition from one meter page to the next.
     *
     * Since this class isn't allowed to reference any specific fragments all it does is call maybePrepAnimation
     * on the meter at the current animation index.  If that meter page isn't expecting to be animating then its
     * maybePrepAnimation does nothing.
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // isRestartOK lets a page prep its animation after shouldBeAnimating was cleared, until
        // the first user drag.
        if (shouldBeAnimating || isRestartOK) {
            // Indexes past the list and null entries are skipped.
            if (animationIndex < meterFragmentList.size) {
                val fragment = meterFragmentList[animationIndex]
                fragment?.maybePrepAnimation()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // State 1 is ViewPager2's dragging state. A user drag stops the animations and blocks
        // restarts, and nothing in this class sets isRestartOK back to true.
        if (state == 1) {
            // We don't know what page was selected from this method signature, however if we got here we know it is ok to stop the animation
            // on the previous page.
            stopAnimations()
            blockAnimationRestarts()
        }
    }

    protected fun blockAnimationRestarts() {
        isRestartOK = false
    }

    protected var isRestartOK: Boolean

    init {
        this.meterFragmentList = meterFragmentList
        this.shortAnimations = shortAnimations
        // Animation starts only if there is daily progress to show, and restarts are allowed on
        // the same condition.
        shouldBeAnimating = ViewState.dailyProgress.hasProgressToAnimate()
        isRestartOK = shouldBeAnimating
    }
}
