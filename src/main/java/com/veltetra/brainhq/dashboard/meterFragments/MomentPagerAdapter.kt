/*
 * Builds one pager page per best-moment entry, taking the shown and not-yet-shown moments from the
 * bestMoments configuration, merging them into one list and sorting them with
 * MomentData.sortMoments. The init block allocates pageArray to the merged size and creates every
 * page at once. Later createFragment calls return the stored page, or rebuild it if the base
 * class's release callback has cleared that slot.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2

import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.MomentData
import com.veltetra.brainhq.services.Callback

class MomentPagerAdapter(
  fragmentManager: FragmentManager,
  lifecycle: Lifecycle,
  viewPager2: ViewPager2,
  shouldBeAnimating: Boolean
) : MultiMeterAdapter(fragmentManager, lifecycle, viewPager2, shouldBeAnimating) {

  companion object {
    private const val TAG = "bhq:MomentPagerAdapter"
  }

  private val notYetShownMoments: MutableList<MomentData>
  private var allMoments: MutableList<MomentData>

  init {
    val momentConfig = ViewState.dailyProgress.getMeterConfiguration(MeterConfiguration.bestMoments)!!
    allMoments = momentConfig.getDataFromShown(MomentData::class)
    notYetShownMoments = momentConfig.getDataFromNotYetShown(MomentData::class)
    allMoments.addAll(notYetShownMoments)
    allMoments = MomentData.sortMoments(allMoments)
    // The array must be sized before the loop, because createFragment reads pageArray[position] to
    // decide whether to build a page.
    pageArray = arrayOfNulls(allMoments.size)
    for (ii in pageArray.indices) {
      pageArray[ii] = createFragment(ii)
    }
  }

  override fun createFragment(position: Int): MeterPage {
    // A page is built only for an empty slot. The new page gets the moment's position, so its
    // release callback can clear the right slot, and it gets the current drop listener.
    if (pageArray[position] == null) {
      val newMoment = MomentPage.createMomentPage(
        allMoments[position],
        !allMoments[position].isNotIn(notYetShownMoments),
        releaseCallback,
        position,
        Callback { animationController.onPageAnimationEnd() },
        animationController.shouldAnimate
      )
      pageArray[position] = newMoment
      pageArray[position]?.registerDropListener(dropListener)
    }
    return pageArray[position]!!
  }
}
