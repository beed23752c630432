/*
 * Supplies the wrap-up callout pages to a ViewPager2 and steps through them automatically. Pages
 * are prebuilt fragments: a level-passed callout for the badge, deduplicated recent moments once
 * training spans two or more dates, and a score history when recent stars exist. A null badge
 * yields no pages. The inner controller, registered as the pager's page callback, writes each
 * selected page's text into the shared header views and preps the current page's animation while
 * scrolling. It advances a page each time onPageAnimationEnd is called, until the list ends or the
 * user drags.
 */
package com.veltetra.brainhq.trainer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.app.databinding.TrainerWrapupFragmentBinding
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MomentData

class CalloutPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val trainerWrapupFragmentBinding: TrainerWrapupFragmentBinding,
    badge: TrainerWrapupFragment.BadgeDescriptor?
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Owns the page fragments; createFragment hands back these instances instead of building new
     * ones, so list order is page order.
     */
    val calloutFragmentList: MutableList<CalloutFragment> = ArrayList()

    /**
     * Base for stable ids; each page's id is this value plus its position.
     */
    private var firstItemId = 0L

    val animationController: CalloutAnimationController

    init {
        animationController = CalloutAnimationController()

        maybeAddBadgeCallouts(badge)
    }

    override fun createFragment(position: Int): Fragment {
        return calloutFragmentList[position]
    }

    override fun getItemCount(): Int {
        return calloutFragmentList.size
    }

    override fun getItemId(position: Int): Long {
        return firstItemId + position
    }

    /**
     * Ids from before the last updateFragments fall outside this range, so the adapter discards
     * those old fragments.
     */
    override fun containsItem(itemId: Long): Boolean {
        return itemId >= firstItemId && itemId < firstItemId + calloutFragmentList.size
    }

    fun updateFragments(badge: TrainerWrapupFragment.BadgeDescriptor?) {
        // Shifting the base by the old size gives the new pages fresh ids; three old pages held
        // ids 0 to 2, so the new ones start at 3.
        firstItemId += calloutFragmentList.size
        calloutFragmentList.clear()
        maybeAddBadgeCallouts(badge)
        notifyDataSetChanged()
    }

    val isAnimRestartOK: Boolean get() = animationController.isRestartOK

    private fun maybeAddBadgeCallouts(badge: TrainerWrapupFragment.BadgeDescriptor?) {
        if (badge != null) {
            calloutFragmentList.add(CalloutLevelPassed.create(badge))

            // Moments are offered only once training spans two or more dates.
            if (U.numDatesTrained() >= 2) {
                addMomentsToList(ViewState.dailyProgress.getRecentMoments())
            }

            val recentStarNums: Array<Int> = ViewState.dailyProgress.recentStars.toTypedArray()
            if (recentStarNums.isNotEmpty()) {
                // Needs badge.path to be non-null, since the score history takes its color.
                calloutFragmentList.add(CalloutScoreHistory.create(
                    badge.path!!.color,
                    recentStarNums.toIntArray()))
            }
        }
    }

    private fun addMomentsToList(recentMoments: List<MomentData>) {
        // skip moments similar to ones already selected
        val selectedMoments: MutableList<MomentData> = ArrayList()
        // A greedy pass in input order keeps a moment only if it is not similar to any moment
        // already kept, so the earlier of two similar moments wins.
        for (data in recentMoments) {
            if (data.isNotSimilarToAnythingIn(selectedMoments)) {
                selectedMoments.add(data)
            }
        }

        // add as fragments
        for (data in selectedMoments) {
            calloutFragmentList.add(CalloutMoment.create(data))
        }
    }

    inner class CalloutAnimationController : ViewPager2.OnPageChangeCallback() {
        /**
         * True while auto-advance runs. isRestartOK stays true after a drag stop but is cleared
         * once the sequence finishes or stopAnimNoRestart is called.
         */
        private var shouldBeAnimating = false
        var isRestartOK = false
            private set
        /**
         * Position of the page whose animation is expected to run next.
         */
        private var animationIndex = 0

        fun startAnimations() {
            shouldBeAnimating = true
            isRestartOK = true
            // Registers the adapter's controller instance, which is this object.
            trainerWrapupFragmentBinding.calloutPager.registerOnPageChangeCallback(animationController)
        }

        fun stopAnimations() {
            shouldBeAnimating = false
            for (frag in calloutFragmentList) {
                frag.stopAnimation()
            }
        }

        fun stopAnimNoRestart() {
            stopAnimations()
            isRestartOK = false
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Each selection rewrites the shared header TextViews, so the text matches the page
            // being shown.
            val callout = calloutFragmentList[position]
            callout.setTextStrings(trainerWrapupFragmentBinding.primaryText,
                trainerWrapupFragmentBinding.secondaryText)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // A user drag stops every page's animation and auto-advance, but restart stays
            // allowed.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                stopAnimations()
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float,
                                    positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Called on every scroll callback; CalloutMoment's version acts only once, after its
            // binding exists.
            if ((shouldBeAnimating || isRestartOK)
                && animationIndex < calloutFragmentList.size
            ) {
                calloutFragmentList[animationIndex].maybePrepAnimation()
            }
        }

        fun onPageAnimationEnd() {
            if (shouldBeAnimating) {
                animationIndex++
                if (animationIndex < calloutFragmentList.size) {
                    trainerWrapupFragmentBinding.calloutPager.setCurrentItem(animationIndex, true)
                } else {
                    stopAnimNoRestart()
                }
            } else {
                // Animation was stopped, so the controller detaches from the pager until
                // startAnimations registers it again.
                stopAnimations()
                trainerWrapupFragmentBinding.calloutPager.unregisterOnPageChangeCallback(animationController)
            }
        }
    }
}
