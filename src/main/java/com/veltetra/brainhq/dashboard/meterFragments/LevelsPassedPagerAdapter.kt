/*
 * Feeds levels-passed meter pages to a ViewPager2, one page per exercise, listing exercises not
 * yet shown ahead of those already shown. The init block reads both lists from the daily progress
 * meter configuration, merges them without exercise duplicates and builds every page up front.
 * createFragment returns the stored page and creates one only for an empty slot, giving the drop
 * animation to exercises not yet shown.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.LevelsPassedData
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.services.Callback

class LevelsPassedPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    viewPager2: ViewPager2,
    shouldBeAnimating: Boolean
) : MultiMeterAdapter(fragmentManager, lifecycle, viewPager2, shouldBeAnimating) {

    private var notYetShownLevelsPassed: List<LevelsPassedData>? = null
    private var allLevelsPassed: ArrayList<LevelsPassedData>? = null

    init {
        val config = ViewState.dailyProgress.getMeterConfiguration(MeterConfiguration.levelsPassed)
        if (config != null) {
            notYetShownLevelsPassed = config.getDataFromNotYetShown(LevelsPassedData::class)
            val alreadyShownLevelsPassed = config.getDataFromShown(LevelsPassedData::class)
            allLevelsPassed = ArrayList()

            // Not-yet-shown entries go in first so they win over a shown entry for the same
            // exercise: not yet shown [A, B] and shown [B, C] give [A, B, C], with B taken from
            // the not-yet-shown list.
            for (i in notYetShownLevelsPassed!!.indices) {
                if (!LevelsPassedData.containsMatchingExercise(allLevelsPassed!!, notYetShownLevelsPassed!![i])) allLevelsPassed!!.add(notYetShownLevelsPassed!![i])
            }

            for (i in alreadyShownLevelsPassed.indices) {
                if (!LevelsPassedData.containsMatchingExercise(allLevelsPassed!!, alreadyShownLevelsPassed[i])) allLevelsPassed!!.add(alreadyShownLevelsPassed[i])
            }

            // Pages are built eagerly, one per merged entry, so the array size matches
            // allLevelsPassed.
            pageArray = arrayOfNulls(allLevelsPassed!!.size)
            for (i in allLevelsPassed!!.indices) {
                pageArray[i] = createFragment(i)
            }
        }
    }

    override fun createFragment(position: Int): MeterPage {
        if (pageArray[position] == null) {
            val data: LevelsPassedData.DisplayableLevelsPassed = allLevelsPassed!![position].createDisplayable()
            pageArray[position] = LevelsPassedPage.createLevelsPassedPage(
                data,
                LevelsPassedData.containsMatchingExercise(notYetShownLevelsPassed!!, allLevelsPassed!![position]),
                releaseCallback,
                position,
                Callback { animationController.onPageAnimationEnd() },
                animationController.shouldAnimate
            )
            pageArray[position]?.registerDropListener(dropListener)
        }
        return pageArray[position]!!
    }

    companion object {
        private const val TAG = "bhq:LevelsPassedPagerAdapter"
    }
}
