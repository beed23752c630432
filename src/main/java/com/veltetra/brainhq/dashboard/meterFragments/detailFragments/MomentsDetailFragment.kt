/*
 * Hosts a swipeable pager of best-moment detail pages, with an info panel and an exit control. The
 * bestMoments configuration is loaded in the two-argument constructor and again in onCreateView.
 * The inner adapter reads that configuration once, when it is built, and picks a page type for
 * each moment. Page selections go to MessageRouter, and onStopAnimations moves the pager to the
 * page that remotePager is on.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterMomentDetailFragmentBinding
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.MomentData
import com.veltetra.brainhq.models.meterModels.MomentData.MomentType
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.MessageRouter

import java.util.ArrayList

class MomentsDetailFragment : DetailPageFragment {
    /**
     * Lives only between onCreateView and onDestroyView; the !! uses depend on that window.
     */
    private var binding: MeterMomentDetailFragmentBinding? = null

    private var momentDetailAdapter: MomentDetailAdapter? = null
    private var remotePager: ViewPager2? = null

    constructor() : super()
    constructor(releaseCallback: Callback<Int>?, releaseIndex: Int?) : super(
        releaseCallback,
        releaseIndex
    ) {
        updateMeterConfiguration(MeterConfiguration.bestMoments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MeterMomentDetailFragmentBinding.inflate(inflater)
        // The pages are children of this fragment and follow its lifecycle, so
        // FragmentStateAdapter saves and restores them together with it.
        momentDetailAdapter = MomentDetailAdapter(childFragmentManager, lifecycle)
        binding!!.momentDetailPager.adapter = momentDetailAdapter
        DeprUtils.setEdgeEffectColor(binding!!.momentDetailPager, Color.LTGRAY)
        // This runs only after the adapter is built, so the adapter's list comes from whatever
        // configuration was already set, such as by the two-argument constructor.
        updateData()
        // isInfoShown is passed as an array; onPause reads its first element to decide whether the
        // panel must be hidden.
        setInfoCallback { v: View? ->
            DetailPageFragment.showInfoAnimation(
                binding!!.root,
                binding!!.infoBackground,
                binding!!.infoTitle,
                binding!!.infoScrollBox,
                binding!!.infoBody,
                binding!!.infoExit,
                isInfoShown
            )
        }
        setupDetailFragment(binding!!.info, binding!!.exit)
        // Every newly selected position, whether reached by swiping or by setCurrentItem, is
        // forwarded to MessageRouter.
        binding?.momentDetailPager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                MessageRouter.sendBestMomentsPagerMessage(position)
            }
        })
        Fonts.setTextFromString(binding!!.title, Txt2.get(TITLE_KEY), Fonts.MUSEO_500)
        setSpacedTextBold(binding!!.title)
        Fonts.setTextFromString(binding!!.timeFrame, Txt2.get(TIMEFRAME_KEY), Fonts.MUSEO_700)
        Fonts.setTextFromString(binding!!.infoTitle, Txt2.get(INFO_TITLE_KEY), Fonts.MUSEO_500)
        setSpacedTextBold(binding!!.infoTitle)
        Fonts.setTextFromString(binding!!.infoBody, Txt2.get(INFO_BODY_KEY), Fonts.MUSEO_500)
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // onPause comes before onDestroyView, so binding is still set here. The hide animation
        // runs only while the first element of isInfoShown is true.
        if (isInfoShown[0]) {
            DetailPageFragment.hideInfoAnimation(
                binding!!.root,
                binding!!.infoBackground,
                binding!!.infoTitle,
                binding!!.infoScrollBox,
                binding!!.infoBody,
                binding!!.infoExit,
                isInfoShown
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The adapter and remotePager are released here rather than in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        remotePager = null
        momentDetailAdapter = null
    }

    override fun onStopAnimations() {
        jumpToFirstPage()
    }

    private fun updateData() {
        updateMeterConfiguration(MeterConfiguration.bestMoments)
    }

    /**
     * Moves without a smooth scroll to remotePager's current page, and does nothing while either
     * remotePager or binding is null.
     */
    private fun jumpToFirstPage() {
        if (remotePager != null && binding != null) {
            binding!!.momentDetailPager.setCurrentItem(remotePager!!.currentItem, false)
        }
    }

    private inner class MomentDetailAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * Replaced, not changed in place, by updateMomentDetailPageList; its size is the page
         * count.
         */
        private var momentPagesBacking: MutableList<MomentData>

        init {
            momentPagesBacking = ArrayList()
            updateMomentDetailPageList()
        }

        override fun createFragment(position: Int): Fragment {
            // STARS, BLOCKS_COMPLETED, STREAK and any other unlisted type all get the milestone
            // page; PERCENT gets the percentile page and SINGULAR gets the event page.
            return when (momentPagesBacking[position].type) {
                MomentType.STARS, MomentType.BLOCKS_COMPLETED, MomentType.STREAK -> MomentDetailMilestonePage(
                    momentPagesBacking[position]
                )

                MomentType.PERCENT -> MomentDetailPercentilePage(momentPagesBacking[position])
                MomentType.SINGULAR -> MomentDetailEventPage(momentPagesBacking[position])
                else -> MomentDetailMilestonePage(momentPagesBacking[position])
            }
        }

        override fun getItemCount(): Int {
            return momentPagesBacking.size
        }

        /**
         * Puts not-yet-shown moments first and shown moments after them, then replaces the list
         * with the result of sortMoments. When there is no configuration, the list keeps its
         * earlier contents, which are empty on the first build.
         */
        fun updateMomentDetailPageList() {
            if (meterConfiguration != null) {
                momentPagesBacking =
                    meterConfiguration!!.getDataFromNotYetShown(MomentData::class)
                momentPagesBacking.addAll(meterConfiguration!!.getDataFromShown(MomentData::class))
                momentPagesBacking = MomentData.sortMoments(momentPagesBacking)
            }
        }
    }

    companion object {
        /**
         * TITLE_KEY and INFO_TITLE_KEY hold the same text key, so the header and the info title
         * show the same string.
         */
        const val TITLE_KEY = "moments-detail-title"
        const val TIMEFRAME_KEY = "spark-today"
        const val INFO_TITLE_KEY = "moments-detail-title"
        const val INFO_BODY_KEY = "meter-detail-moments"
    }
}
