/*
 * Shows the levels-passed meter as swipeable pages in a ViewPager2, one page per distinct entry
 * built from the LevelsPassedData in the meter configuration. onCreateView inflates the binding,
 * attaches the adapter, wires the info overlay, exit button and page-change messages, sets the
 * texts, and then calls updateData. updateData sets the meter configuration first, then has the
 * adapter rebuild its page list and refresh. The adapter's init also builds the list from whatever
 * meterConfiguration holds when the adapter is created. The binding lives from onCreateView to
 * onDestroyView, while the adapter is kept until onDestroy.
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
import com.veltetra.brainhq.app.databinding.MeterLevelsPassedDetailFragmentBinding
import com.veltetra.brainhq.models.meterModels.LevelsPassedData
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.MessageRouter

class LevelsPassedDetailFragment : DetailPageFragment {
    companion object {
        private const val TITLE_KEY = "passed-detail-title"

        private const val INFO_TITLE_KEY = TITLE_KEY
        private const val INFO_BODY_KEY = "meter-detail-set"

        private const val TIMEFRAME_KEY = "spark-today"
    }

    private var binding: MeterLevelsPassedDetailFragmentBinding? = null
    private var levelsPassedDetailAdapter: LevelsPassedDetailAdapter? = null

    constructor() : super()

    constructor(releaseCallback: Callback<Int>?, releaseIndex: Int?) : super(releaseCallback, releaseIndex)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeterLevelsPassedDetailFragmentBinding.inflate(inflater)

        // The adapter uses childFragmentManager and this fragment's lifecycle, so the pages are
        // child fragments of this one.
        levelsPassedDetailAdapter = LevelsPassedDetailAdapter(childFragmentManager, lifecycle)

        binding!!.viewPager.adapter = levelsPassedDetailAdapter
        DeprUtils.setEdgeEffectColor(binding!!.viewPager, Color.LTGRAY)

        // isInfoShown is passed along so the animation helper can read and change the shown state
        // that onPause checks later.
        setInfoCallback {
            DetailPageFragment.showInfoAnimation(
                binding!!.root, binding!!.infoBackground, binding!!.infoTitle,
                binding!!.infoScrollBox, binding!!.infoBody, binding!!.infoExit, isInfoShown
            )
        }

        val pagerCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Each selected page position is sent out through MessageRouter.
                MessageRouter.sendLevelsPassedPagerMessage(position)
            }
        }

        binding?.viewPager?.registerOnPageChangeCallback(pagerCallback)

        // Hands the info and exit views to the shared detail-page setup.
        setupDetailFragment(binding!!.info, binding!!.exit)

        Fonts.setTextFromString(binding!!.title, Txt2.get(TITLE_KEY), Fonts.MUSEO_500)
        setSpacedTextBold(binding!!.title)
        Fonts.setTextFromString(binding!!.timeFrame, Txt2.get(TIMEFRAME_KEY), Fonts.MUSEO_700)

        Fonts.setTextFromString(binding!!.infoTitle, Txt2.get(INFO_TITLE_KEY), Fonts.MUSEO_500)
        setSpacedTextBold(binding!!.infoTitle)
        Fonts.setTextFromString(binding!!.infoBody, Txt2.get(INFO_BODY_KEY), Fonts.MUSEO_500)

        updateData()

        return binding!!.root
    }

    // Fragment configuration
    ////////////

    override fun onPause() {
        super.onPause()

        // The overlay is hidden only when it is open, so it is not left showing once the fragment
        // pauses.
        if (isInfoShown[0]) {
            DetailPageFragment.hideInfoAnimation(
                binding!!.root, binding!!.infoBackground,
                binding!!.infoTitle, binding!!.infoScrollBox, binding!!.infoBody,
                binding!!.infoExit, isInfoShown
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding, which is rebuilt on the next onCreateView.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

        // The adapter is released here rather than in onDestroyView.
        levelsPassedDetailAdapter = null
    }

    // React to messages
    /////////

    override fun onStopAnimations() {
        // Jump to the last page without animating
        binding?.viewPager?.setCurrentItem(Int.MAX_VALUE, false)
    }

    // Update
    //////////

    private fun updateData() {
        // This must run before the list is rebuilt, because updateLevelsPassedDetailPageList reads
        // meterConfiguration.
        updateMeterConfiguration(MeterConfiguration.levelsPassed)

        levelsPassedDetailAdapter?.let {
            it.updateLevelsPassedDetailPageList()
            // Tells the pager to re-read the item count and pages after the list has been rebuilt
            // in place.
            it.notifyDataSetChanged()
        }
    }

    // Adapter
    /////////////

    private inner class LevelsPassedDetailAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * One entry per page. Entries from not-yet-shown data are matched before entries from
         * shown data.
         */
        private val displayablePages = mutableListOf<LevelsPassedData.DisplayableLevelsPassed>()

        init {
            updateLevelsPassedDetailPageList()
        }

        override fun createFragment(position: Int): Fragment {
            // The page gets its data through its constructor and keeps it in its saved state.
            return LevelsPassedDetailPage(displayablePages[position])
        }

        override fun getItemCount(): Int {
            return displayablePages.size
        }

        // Build detail pages
        fun updateLevelsPassedDetailPageList() {
            // Get data, both shown and not shown
            meterConfiguration?.let { meterConfig ->
                    displayablePages.clear()
                    // Shown data is appended to the not-yet-shown list, so not-yet-shown entries
                    // are matched first.
                    val allLevelsPassed = meterConfig.getDataFromNotYetShown(LevelsPassedData::class).apply {
                        addAll(meterConfig.getDataFromShown(LevelsPassedData::class))
                    }

                // For example, if three entries arrive and the third matches the first, the list
                // gets two pages, and addLevel is called once on the first.
                allLevelsPassed.forEach { dataObj ->
                        val displayableIdx = LevelsPassedData.matchingDisplayable(displayablePages, dataObj)
                        // An index of -1 means no existing page matches, so a new displayable is
                        // added.
                        if (displayableIdx == -1) {
                            displayablePages.add(dataObj.createDisplayable())
                        } else {
                            displayablePages[displayableIdx].addLevel()
                        }
                    }
                }
        }
    }
}
