/*
 * Supplies ViewPager2 with one dashboard meter page per entry in today's meter list, and caches
 * each created page in an array indexed by position. Each page gets a release callback that clears
 * its array slot when the page is destroyed. Every page except a locked one also gets an end
 * callback that reports to the inner animation controller. The controller works on that same array
 * and moves the pager forward one page each time a page finishes animating. It can also record
 * finished meters in the daily progress state. Once animation is turned off, it stops every cached
 * page and unregisters itself from the pager.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.MeterVisibilityData
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.MessageRouter

import java.util.ArrayList

class DashMeterPagerAdapter(
    fragmentManager: FragmentManager, lifecycle: Lifecycle,
    private val meterScrollPager: ViewPager2?, private val shouldUpdateData: Boolean
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * The meters are copied once at construction, so later changes to today's meters do not resize
     * this list or the fragment array.
     */
    private val meterVisData: MutableList<MeterVisibilityData?> = ArrayList()
    /**
     * This array has the same length as meterVisData. A null slot means there is no live page for
     * that position, because it was never created or was released by onDestroy.
     */
    private val meterFragmentArray: Array<DashMeterFragment?>
    val topAnimationController: DashMeterAnimationController

    init {
        meterVisData.addAll(ViewState.dailyProgress.getTodaysMeters())
        meterFragmentArray = arrayOfNulls(meterVisData.size)
        // The controller is handed the same array instance.
        topAnimationController = DashMeterAnimationController(meterFragmentArray, true)
    }

    override fun createFragment(position: Int): Fragment =
        if (meterFragmentArray.size > position) {
            // A page already in its slot is reused rather than rebuilt. The return exits
            // createFragment with the newly cached page.
            meterFragmentArray.get(position) ?: run {
                meterFragmentArray[position] = createMeterFragment(meterVisData[position], position)
                return meterFragmentArray.get(position)!!
            }
        } else {
            createMeterFragment(meterVisData[position], position)
        }


    override fun getItemCount(): Int {
        return meterVisData.size
    }

    private fun createMeterFragment(
        meterVisibility: MeterVisibilityData?,
        position: Int
    ): DashMeterFragment {
        val releaseCallback = Callback<Int> { index ->
            meterFragmentArray.set(index, null)
        }
        val endCallback = Callback<MeterConfiguration.MeterType<*>> { meterType ->
            topAnimationController.onPageAnimationEnd(meterType)
        }
        // This is read once when the page is built, so a page created after animations stop starts
        // without animating.
        val isAnimating = topAnimationController.shouldBeAnimating
        return meterVisibility?.let {
            // Locked is checked first, so a locked meter of any type gets the locked page. That
            // page receives the type but no end callback.
            if (it.isLocked) {
                LockedMeterFragment(releaseCallback, position, it.type, isAnimating)
            } else if (it.type == MeterConfiguration.challenge) {
                WeeklyChallengeFragment(releaseCallback, position, endCallback, isAnimating)
            } else if (it.type == MeterConfiguration.levelsPassed) {
                LevelsPassedFragment(releaseCallback, position, endCallback, isAnimating)
            } else if (it.type == MeterConfiguration.bestMoments) {
                MomentFragment(releaseCallback, position, endCallback, isAnimating)
            } else if (it.type == MeterConfiguration.stars) {
                StarsFragment(releaseCallback, position, endCallback, isAnimating)
            } else if (it.type == MeterConfiguration.levelGoal) {
                LevelGoalFragment(releaseCallback, position, endCallback, isAnimating)
            } else {
                Logs.c(TAG, "Something went wrong, default meter case was used")
                // An unknown type or a null entry yields an empty page whose maybePrepAnimation
                // does nothing.
                object : DashMeterFragment() {
                    override fun maybePrepAnimation() {
                    }
                }
            }
        } ?: run {
            Logs.c(TAG, "Something went wrong, default meter case was used")
            object : DashMeterFragment() {
                override fun maybePrepAnimation() {
                }
            }
        }
    }

    inner class DashMeterAnimationController(
        meterFragmentList: Array<DashMeterFragment?>,
        shortAnimations: Boolean
    ) : MeterAnimationController(meterFragmentList, shortAnimations) {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            MessageRouter.sendMeterPagerMessage(position)

        }

        override fun onPageAnimationEnd(type: MeterConfiguration.MeterType<*>) {
            // When true, the finished meter is recorded in the shared daily progress.
            if (shouldUpdateData) {
                ViewState.dailyProgress.meterDoneAnimating(type)
            }
            // This requires a pager, because the !! throws when the adapter was built with null.
            val curDashFrag = meterFragmentList[meterScrollPager!!.currentItem]
            if (curDashFrag != null) {
                curDashFrag.onFragmentDoneAnimating()
            }
            if (shouldBeAnimating) {
                // Each finished page advances the pager by one. For example, with three meters an
                // end at index 2 makes it 3, which is not below 3, so the pager stays on the last
                // page.
                animationIndex++
                if (animationIndex < meterFragmentList.size) {
                    meterScrollPager.setCurrentItem(animationIndex, true)
                }
            } else {
                stopAnimations()
                // Detaches the controller, so later page changes no longer call onPageSelected or
                // send pager messages.
                meterScrollPager.unregisterOnPageChangeCallback((this@DashMeterPagerAdapter.topAnimationController))
            }
        }

        override fun stopAnimations() {
            super.stopAnimations()
            if (shouldUpdateData) {
                // Every meter type is marked done, whether or not it has a page in this pager.
                for (type in MeterConfiguration.entries) {
                    ViewState.dailyProgress.meterDoneAnimating(type)
                }
            }
            for (meterFragment in meterFragmentList) {
                if (meterFragment != null) {
                    // Only live pages are stopped. Released slots are null and are skipped.
                    meterFragment.stopAnimation()
                }
            }

        }
    }

    companion object {
        private const val TAG = "bhq:DashMeterPagerAdapter"
    }
}
