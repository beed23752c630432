/*
 * Shows one exercise's levels-passed summary: its upper-cased name, its icon, and a wsLevels view
 * given three counts and the exercise color. The data arrives through the constructor. After the
 * system recreates the page with the no-argument constructor, the data is read back from the saved
 * Bundle under DATA_KEY, which onSaveInstanceState writes.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterLevelsPassedDetailPageBinding
import com.veltetra.brainhq.models.Exercise
import com.veltetra.brainhq.models.meterModels.LevelsPassedData
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import java.util.Locale

/**
 * Page showing the levels passed for one exercise
 */
class LevelsPassedDetailPage : Fragment {
    private var binding: MeterLevelsPassedDetailPageBinding? = null
    private var displayData: LevelsPassedData.DisplayableLevelsPassed? = null

    /**
     * When the system recreates the page this way, displayData comes back from the saved state.
     */
    constructor() {
        // Needed for the system to recreate the fragment
    }

    constructor(displayData: LevelsPassedData.DisplayableLevelsPassed?) {
        this.displayData = displayData
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MeterLevelsPassedDetailPageBinding.inflate(inflater)
        // The saved state is read only when the constructor supplied no data. BundleCompat reads
        // the Serializable in a way that works across API levels.
        if (displayData == null && savedInstanceState != null) displayData = BundleCompat.getSerializable(
            savedInstanceState, DATA_KEY, LevelsPassedData.DisplayableLevelsPassed::class.java)

        val exerciseName: String
        val exerciseIconRid: Int
        val notRemoved: Int
        val newlyDelayed: Int
        val totalDelayed: Int
        val exerciseColor: Int

        // Without data, the page shows an empty name, icon resource 0, zero counts and color 0.
        if (displayData != null) {
            exerciseName = Txt2.exName(displayData!!.exercise).uppercase(
                Locale.getDefault()
            )
            exerciseIconRid = Drawables.getExIconRidFromEx(displayData!!.exercise)
            notRemoved = displayData!!.numberConfigsUsedToday
            // newlyDelayed is configurationsWithThresh minus numberConfigsUsedToday, so 5 and 2
            // give 3.
            newlyDelayed = displayData!!.configurationsWithThresh - notRemoved
            totalDelayed = displayData!!.configurationNumberInGrid
            exerciseColor = Exercise.getColor(displayData!!.exercise)
        } else {
            exerciseName = ""
            exerciseIconRid = 0
            notRemoved = 0
            newlyDelayed = 0
            totalDelayed = 0
            exerciseColor = 0
        }

        Fonts.setTextFromString(binding!!.text, exerciseName, Fonts.MUSEO_500)
        binding!!.image.setImageResource(exerciseIconRid)

        binding!!.wsLevels.setParameters(
            notRemoved, newlyDelayed, totalDelayed, exerciseColor
        )

        return binding!!.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The data is stored even when it is null, so a restore then finds null and the blank
        // values are used.
        outState.putSerializable(DATA_KEY, displayData)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * The Bundle key under which this page saves and restores its data.
         */
        private const val DATA_KEY = "com.veltetra.brainhq.app.LevelsPassedDetailPage"
    }
}
