/*
 * Provides the base FragmentStateAdapter for meter pagers, which keeps its pages in pageArray and
 * reports that array's size as the item count. A page's release callback sets its slot to null so
 * that a subclass can rebuild it on demand. The drop listener is stored and also forwarded to
 * pages that already exist. The inner PageAnimationController, used as a page-change callback,
 * animates pages one at a time. startAnimations resets to page 0, scrolling prepares the page at
 * the current index, and each animation end moves to the next page until all pages are done.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import android.animation.AnimatorListenerAdapter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.services.Callback

abstract class MultiMeterAdapter(

  fragmentManager: FragmentManager,
  lifecycle: Lifecycle,
  viewPager2: ViewPager2,
  shouldBeAnimating: Boolean

) : FragmentStateAdapter(fragmentManager, lifecycle) {

  abstract override fun createFragment(position: Int): MeterPage

  /**
   * Starts empty, so the item count is zero until a subclass fills the array.
   */
  protected var pageArray: Array<MeterPage?> = arrayOf()
  override fun getItemCount() = pageArray.size

  val animationController: PageAnimationController
  protected val pager: ViewPager2 = viewPager2
  protected var releaseCallback: Callback<Int> = Callback { index: Int -> pageArray[index] = null }
  protected var dropListener: AnimatorListenerAdapter? = null

  /**
   * Stored as well as forwarded, so pages created later by a subclass can register the same
   * listener.
   */
  fun registerDropListener(dropListener: AnimatorListenerAdapter?) {
    this.dropListener = dropListener
    for (page in pageArray) {
      page?.registerDropListener(dropListener)
    }
  }

  fun unregisterDropListener() {
    this.dropListener = null
    for (page in pageArray) {
      page?.unregisterDropListener()
    }
  }

  open inner class PageAnimationController @JvmOverloads constructor(shouldAnimate: Boolean) : ViewPager2.OnPageChangeCallback() {
    private var allDoneCallback: Callback<MeterConfiguration.MeterType<*>>? = null
    private var animationIndex = 0
    var shouldAnimate = false

    /**
     * Resets the index and jumps to the first page. If the pager is already on page 0, no page
     * change is requested.
     */
    open fun startAnimations(callback: Callback<MeterConfiguration.MeterType<*>>?) {
      shouldAnimate = true
      allDoneCallback = callback
      animationIndex = 0
      if (pager.currentItem != 0) {
        pager.currentItem = 0
      }
    }

    init {
      this.shouldAnimate = shouldAnimate
    }

    /**
     * This fires on every scroll step. It prepares the page at animationIndex, not the page at the
     * scrolled position.
     */
    override fun onPageScrolled(
      position: Int,
      positionOffset: Float,
      positionOffsetPixels: Int
    ) {
      super.onPageScrolled(position, positionOffset, positionOffsetPixels)
      // Prepare for animation
      if (shouldAnimate &&
        animationIndex < pageArray.size &&
        pageArray[animationIndex] != null) {
        pageArray[animationIndex]!!.maybePrepAnimation()
      }
    }

    open fun onPageAnimationEnd() {
      // Pages animate one at a time, so move on to the next page once the current one is done.
      if (pageArray[animationIndex] != null) {
        pageArray[animationIndex]!!.onPageDoneAnimating()
      }
      if (shouldAnimate) {
        // With 3 pages, the end of page 2 raises the index to 3, which is not below 3, so the
        // sequence finishes.
        if (++animationIndex < pageArray.size) {
          pager.setCurrentItem(animationIndex, true)
        } else {
          // Let the Fragment (via the callback) know we're done.
          shouldAnimate = false
          allDoneCallback!!.call(MeterConfiguration.levelsPassed)
          stopAnimations()
        }
      }
    }

    fun stopAnimations() {
      shouldAnimate = false
      pageArray.forEach {
        it?.stopAnimation()
      }
    }

  }

  /**
   * Runs in the base class's init, before any subclass init, so the controller already exists when
   * a subclass builds its pages.
   */
  init {
    animationController = PageAnimationController(shouldBeAnimating)
  }
}
