/*
 * Shows a detail page listing star counts per suite, with a title, a time-frame label and an info
 * panel that can be animated in and out. Star data is gathered once, when the fragment is
 * constructed, from the stars meter configuration. The largest star count is kept so every row's
 * custom view gets it alongside the row's own count. The view binding exists only between
 * onCreateView and onDestroyView, and the star list is dropped in onDestroy. The adapter reads
 * both the list and the maximum from the enclosing fragment.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterStarDetailFragmentBinding
import com.veltetra.brainhq.app.databinding.MeterStarDetailRecyclerItemBinding
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.StarData
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Fonts
import java.util.Locale

class StarsDetailFragment : DetailPageFragment {
    companion object {
        /**
         * The page title and the info title use the same text key, so both show the same string.
         */
        private const val STAR_TITLE_KEY = "stars-detail-title"
        private const val TIME_FRAME_KEY = "spark-today"
        private const val INFO_TITLE_KEY = "stars-detail-title"
        private const val INFO_BODY_KEY = "meter-detail-stars"
    }

    var binding: MeterStarDetailFragmentBinding? = null
    /**
     * Stays 0 when there is no configuration or the list is empty.
     */
    private var maxStars: Int = 0

    /**
     * Nullable only so onDestroy can drop it. updateData and onBindViewHolder dereference it with
     * !!, while getItemCount counts a null list as zero rows.
     */
    var starDataList: MutableList<StarData>? = mutableListOf()

    // Data is loaded at construction, by either constructor.
    init {
        updateData()
    }

    constructor() : super()

    constructor(releaseCallback: Callback<Int>?, releaseIndex: Int?) : super(releaseCallback, releaseIndex)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MeterStarDetailFragmentBinding.inflate(inflater)
        // The binding is read when the callback runs, not now, so it relies on the view still
        // existing at that moment.
        setInfoCallback({
            showInfoAnimation(
                binding!!.root,
                binding!!.infoBackground,
                binding!!.infoTitle,
                binding!!.infoScrollBox,
                binding!!.infoBody,
                binding!!.infoExit,
                isInfoShown
            )
        })
        setupDetailFragment(binding!!.info, binding!!.exit)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.adapter = StarDetailRecyclerAdapter()
        DeprUtils.setEdgeEffectColor(binding!!.recyclerView, Color.BLACK)
        Fonts.setTextFromString(binding!!.title, Txt2[STAR_TITLE_KEY].uppercase(Locale.getDefault()), Fonts.MUSEO_500)
        setSpacedTextBold(binding!!.title)
        Fonts.setTextFromString(binding!!.timeFrame, Txt2[TIME_FRAME_KEY].uppercase(Locale.getDefault()), Fonts.MUSEO_500)
        Fonts.setTextFromString(binding!!.infoTitle, Txt2[INFO_TITLE_KEY], Fonts.MUSEO_500)
        setSpacedTextBold(binding!!.infoTitle)
        Fonts.setTextFromString(binding!!.infoBody, Txt2[INFO_BODY_KEY], Fonts.MUSEO_500)
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // Closes the info panel on pause only when the first entry of isInfoShown marks it as
        // open.
        if (isInfoShown[0]) {
            hideInfoAnimation(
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
        // After this, any binding!! access throws until onCreateView inflates a new binding.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        starDataList = null
    }

    // Collects the shown stars, merges in today's not-yet-shown ones and orders them by performance
    private fun updateData() {
        updateMeterConfiguration(MeterConfiguration.stars)
        val configuration = meterConfiguration;
        if (configuration != null) {
            // Shown entries are appended to the existing list before the not-yet-shown entries for
            // today are merged in.
            for (data in configuration.getDataFromShown(StarData::class)) {
                starDataList!!.add(data)
            }
            starDataList = StarData.combineTodaysStars(starDataList, configuration.getDataFromNotYetShown(StarData::class))
            starDataList = StarData.getPerfOrderedStarList(starDataList!!)
            // Finds the highest count for scaling rows. For example, counts 3, 5 and 2 leave
            // maxStars at 5.
            for (data in starDataList!!) {
                if (maxStars < data.stars) {
                    maxStars = data.stars
                }
            }
        }
    }

    private inner class StarDetailRecyclerAdapter:  RecyclerView.Adapter<StarDetailRecyclerAdapter.ListItemViewHolder>(){
        private inner class ListItemViewHolder(var itemBinding: MeterStarDetailRecyclerItemBinding):
            RecyclerView.ViewHolder(itemBinding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder {
            val itemBinding = MeterStarDetailRecyclerItemBinding.inflate(layoutInflater)
            return ListItemViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ListItemViewHolder, position: Int) {
            // Rows are shown in the order set by getPerfOrderedStarList.
            val starData = starDataList!![position]
            val suiteTitle = Txt2.suiteName(starData.suite)
            val stars =  starData.stars
            val color = Txt2.suiteColor(starData.suite)

            Fonts.setTextFromString(holder.itemBinding.text, suiteTitle.uppercase(Locale.getDefault()), Fonts.MUSEO_500)
            // Each row gets its own count, the page-wide maximum and its suite's color.
            holder.itemBinding.custom.setParameters(stars, maxStars, color)
        }

        /**
         * A null list, for example after onDestroy, gives an empty list view instead of throwing.
         */
        override fun getItemCount(): Int = starDataList?.size ?: 0
    }
}
