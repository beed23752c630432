/*
 * Shows one month of the level-goal calendar. The index set by the adapter is turned into calendar
 * parameters, which drive both the calendar view and the month title. The index is saved in the
 * instance state because a page rebuilt by the framework starts with the default of -1.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.databinding.MeterLevelGoalDetailPageBinding
import com.veltetra.brainhq.models.meterModels.LevelGoalCalendarParams
import com.veltetra.brainhq.utils.Fonts

class LevelGoalDetailPage : Fragment() {
    var binding: MeterLevelGoalDetailPageBinding? = null
    var calendarIndex = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MeterLevelGoalDetailPageBinding.inflate(inflater)
        // The saved index is read only when none was assigned, so an index set by the adapter
        // wins.
        if(calendarIndex == -1 && savedInstanceState != null)
            calendarIndex = savedInstanceState.getInt(CALENDAR_INDEX_KEY, -1)

        val calendarData = LevelGoalCalendarParams.generateCalendar(calendarIndex)
        binding!!.calendar.setParameters(calendarData)

        Fonts.setTextFromString(binding!!.monthTitle, calendarData.monthYear, Fonts.MUSEO_500)
        return binding!!.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the index so that onCreateView can restore it after recreation.
        outState.putInt(CALENDAR_INDEX_KEY, calendarIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    companion object {
        private const val CALENDAR_INDEX_KEY = "com.veltetra.brainhq.app.LevelGoalDetailPage"
    }
}
