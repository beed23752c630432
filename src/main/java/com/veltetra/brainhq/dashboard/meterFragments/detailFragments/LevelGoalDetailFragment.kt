/*
 * Builds the level-goal detail screen: localized labels, the total-level count and the best streak
 * go into the inflated binding, and a pager of month calendars is attached beneath them. Label
 * text comes from Txt2 by key, and most of it is uppercased in the default locale. The info panel
 * is toggled through the base class callback and its shown-state, and it is hidden again on pause.
 * Each pager page is a LevelGoalDetailPage that gets its position as its calendar index.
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
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterLevelGoalDetailFragmentBinding
import com.veltetra.brainhq.models.Goals
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Fonts
import java.util.Calendar
import java.util.Locale

class LevelGoalDetailFragment : DetailPageFragment {
    /**
     * Exists only between onCreateView and onDestroyView, so every binding!! here assumes a live
     * view.
     */
    private var binding: MeterLevelGoalDetailFragmentBinding? = null

    /**
     * A no-argument constructor lets the framework recreate the fragment from saved state.
     */
    constructor():super(){}
    constructor(releaseCallback: Callback<Int>?, releaseIndex: Int?): super(releaseCallback, releaseIndex)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MeterLevelGoalDetailFragmentBinding.inflate(inflater)

        //Set the text values.
        Fonts.setTextFromString(binding!!.title, titleText, Fonts.MUSEO_500)
        setSpacedTextBold(binding!!.title)

        Fonts.setTextFromString(
            binding!!.primaryText,
            Txt2.get(TOTAL_LEVELS_KEY).uppercase(Locale.getDefault()),
            Fonts.MUSEO_500
        )
        Fonts.setTextFromString(
            binding!!.secondaryText,
            Txt2.get(BEST_STREAK_KEY).uppercase(Locale.getDefault()),
            Fonts.MUSEO_500
        )

        Fonts.setTextFromString(binding!!.infoTitle, Txt2.get(INFO_TITLE_KEY), Fonts.MUSEO_500)
        setSpacedTextBold(binding!!.infoTitle)
        Fonts.setTextFromString(
            binding!!.infoBody,
            Txt2.get(LEVEL_GOAL_EXPLANATION_KEY),
            Fonts.MUSEO_500
        )
        // The callback passes the current shown-state to showInfoAnimation, which toggles the info
        // panel open or closed.
        setInfoCallback {
            val root = binding!!.root
            showInfoAnimation(
                root,
                binding!!.infoBackground,
                binding!!.infoTitle,
                binding!!.infoScrollBox,
                binding!!.infoBody,
                binding!!.infoExit,
                isInfoShown()
            )
        }

        //Create the callbacks for the info and completion events.
        val infoView: View = binding!!.info
        val exitView: View = binding!!.exit
        // Hands the info and exit buttons to the base class after the info callback above has been
        // registered.
        setupDetailFragment(infoView, exitView)

        updateMeterConfiguration(MeterConfiguration.levelGoal)

        Fonts.setTextFromString(
            binding!!.primaryNumber,
            Perf.totLevs().toString(),
            Fonts.MUSEO_500
        )
        // The streak text is built by getSecondaryNumber, which fills the day count into a
        // localized plural string.
        Fonts.setTextFromString(binding!!.secondaryNumber, getSecondaryNumber(), Fonts.MUSEO_500)

        val calendarPager = binding!!.calendarPager
        // The child fragment manager and this fragment's lifecycle keep the calendar pages nested
        // under this fragment.
        calendarPager.adapter = LevelGoalDetailAdapter(childFragmentManager, lifecycle)
        DeprUtils.setEdgeEffectColor(binding!!.calendarPager, Color.LTGRAY)
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // Closes an open info panel when the screen pauses, using the same shared shown-state that
        // the toggle uses.
        if(isInfoShown()[0]) {
            val root = binding!!.root
            hideInfoAnimation(
                root,
                binding!!.infoBackground,
                binding!!.infoTitle,
                binding!!.infoScrollBox,
                binding!!.infoBody,
                binding!!.infoExit,
                isInfoShown()
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The title uses the same key as INFO_TITLE_KEY, so the header and the info title show the
     * same text.
     */
    private val titleText: String
        get() = Txt2.get("goal-detail-title")
            .uppercase(Locale.getDefault())

    private fun getSecondaryNumber(): String {
        val record = Goals.longestStreak()
        val days = Txt2.get(DAYS_KEY)
        // The longest streak is substituted for the placeholder, and the plural form of the day
        // word is chosen from that count.
        val secondaryNumberText = Txt2.replacePlural(record, days, DAYS_NUMBER_PLACEHOLDER)
        return secondaryNumberText.uppercase(Locale.getDefault())
    }

    private class LevelGoalDetailAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * -1 marks the count as not yet computed; after the first call, the value is cached for
         * the adapter's lifetime.
         */
        private var itemCount = -1

        /**
         * The position is set on the page before it is attached, and the page saves it to survive
         * recreation.
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = LevelGoalDetailPage()
            fragment.calendarIndex = position
            return  fragment
        }

        override fun getItemCount(): Int {
            if(itemCount == -1) {
                // Counts one page per month, stepping back from the current month until the year
                // equals start. In the third month of the year two after start, this gives 12 + 3
                // = 15. In the start year itself, the loop stops at once and the count is 0.
                val rightNow = Calendar.getInstance()

                val start = 2011
                var counter = 0
                while(true) {
                    if(rightNow[Calendar.YEAR] == start)
                        break

                    rightNow.add(Calendar.MONTH, -1)
                    counter++
                }

                itemCount = counter
            }

            return itemCount
        }

    }

    companion object {
        private const val TOTAL_LEVELS_KEY = "store-tot-levs"
        private const val BEST_STREAK_KEY = "label-best-streak"
        private const val DAYS_KEY = "streak-days"
        private const val DAYS_NUMBER_PLACEHOLDER = "{{days}}"
        private const val LEVEL_GOAL_EXPLANATION_KEY = "meter-detail-levelgoal"
        private const val INFO_TITLE_KEY = "goal-detail-title"
        private const val LEVEL_GOAL_TITLE_KEY = "goal-detail-title"
    }
}
