/*
 * Feeds a ViewPager2 one detail page per meter in today's list, caching each created fragment in
 * an array of the same length. Pages are built lazily in createFragment. Each page gets a release
 * callback that clears its slot when it is destroyed, so a later request builds a fresh page.
 * Locked meters, and types with no matching page, get LockedDetailFragment.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.MeterVisibilityData
import com.veltetra.brainhq.services.Callback

class DetailPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(
    fragmentManager, lifecycle
) {

    private var detailDataBacking: List<MeterVisibilityData> = ArrayList()

    /**
     * The also block stores the same list in detailDataBacking, so the array length and
     * getItemCount agree. The empty-list initializer above must stay declared first; otherwise it
     * would run afterwards and reset the count to zero.
     */
    val detailFragmentArray: Array<DetailPageFragment?> =
        arrayOfNulls(ViewState.dailyProgress.getTodaysMeters().also {
            detailDataBacking = it
        }.size)

    /**
     * Returns the cached page if one exists, so the pager gets the same instance back until that
     * page has released itself.
     */
    override fun createFragment(position: Int): Fragment {
        if (detailFragmentArray[position] == null) detailFragmentArray[position] =
            createDetailPage(position)
        return detailFragmentArray[position]!!
    }

    override fun getItemCount(): Int {
        return detailDataBacking.size
    }

    private fun createDetailPage(position: Int): DetailPageFragment {
        val data = detailDataBacking[position]

        // Clears the cached page once the fragment is destroyed
        val releaseCallback = Callback<Int> { index -> detailFragmentArray[index] = null }
        // The lock check comes before the type dispatch, so a locked meter shows the locked page
        // whatever its type.
        if (data.isLocked) return LockedDetailFragment(releaseCallback, position, data.type)

        return when (data.type) {
            MeterConfiguration.challenge -> {
                WeeklyChallengeDetailFragment(releaseCallback, position)
            }

            MeterConfiguration.levelsPassed -> {
                LevelsPassedDetailFragment(releaseCallback, position)
            }

            MeterConfiguration.bestMoments -> {
                MomentsDetailFragment(releaseCallback, position)
            }

            MeterConfiguration.stars -> {
                StarsDetailFragment(releaseCallback, position)
            }

            MeterConfiguration.levelGoal -> {
                LevelGoalDetailFragment(releaseCallback, position)
            }

            else -> {
                LockedDetailFragment(releaseCallback, position, data.type)
            }
        }
    }

    /**
     * Reaches only pages currently cached; released or never-built slots are null and skipped.
     */
    fun onStopAnimations() {
        for (detailPage in detailFragmentArray) {
            detailPage?.onStopAnimations()
        }
    }
}
