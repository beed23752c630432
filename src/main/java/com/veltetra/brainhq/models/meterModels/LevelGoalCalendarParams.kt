package com.veltetra.brainhq.models.meterModels

import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.utils.Time
import java.util.Calendar
import java.util.Locale

/**
 * Data structure for displaying the "Goal of the Week" calendar.
 */
class LevelGoalCalendarParams {
    /**
     * Holds a Calendar.DAY_OF_WEEK value, and targetMonth holds a zero-based Calendar.MONTH.
     */
    var monthStartDay = 0 // day of the week that month starts on
    var targetMonth = 0 // month of this calendar
    var priorMonthLimit = 30 // last day of prior month
    var currentMonthLimit = 30 //last day of this month
    var levelGoalData: List<LevelGoalData> = ArrayList()
    var monthYear: String = ""

    companion object {
        private const val MONTHS_KEY = "months"
        private const val THIS_MONTH_KEY = "timeframe-this-month"

        /**
         * Convert levels passed into a "goal of the week" calendar.
         * @param calendarIndex Number of months before the current one, or -1 for no calendar.
         * @return Data structure for displaying the month goal data as a calendar.
         */
        fun generateCalendar(calendarIndex: Int) : LevelGoalCalendarParams{
            val result = LevelGoalCalendarParams()

            //prepare calendar data
            val meter = ViewState.dailyProgress.getMeterConfiguration(MeterConfiguration.levelGoal)
            // With no level-goal meter or index -1, the defaults are returned: no data and both
            // limits at 30.
            if (meter == null || calendarIndex == -1){
                return result
            }

            val goalList = LevelGoalData.combineLevels(
                meter.getDataFromShown(LevelGoalData::class),
                meter.getDataFromNotYetShown(LevelGoalData::class)
            )

            val weeklyLevelCalendar = ArrayList<LevelGoalData>()

            val beginningOfMonth = Calendar.getInstance()
            // Goes back calendarIndex months, then to the 1st. The time of day stays at now.
            beginningOfMonth.add(Calendar.MONTH, calendarIndex * -1)
            beginningOfMonth.set(Calendar.DAY_OF_MONTH, 1)

            //collect data affecting calendar display, not used when currently showing no calendar (index == -1)
            var goalIndex = indexOfLastDateNoLaterThan(goalList, Time.bhqEra(beginningOfMonth))
            if (goalIndex != -1) {
                // An entry before the 1st moves the index on to the next one.
                if (goalList[goalIndex].dateAsEra < Time.bhqEra(beginningOfMonth)) {
                    goalIndex++
                }

                //load one week of days prior to the beginning of displayed month, for calendar display
                var i = Time.bhqEra(beginningOfMonth) - 8
                var priorIndex = goalIndex - 1
                while (priorIndex > -1
                    && goalList[priorIndex].dateAsEra >= i
                    && goalList[priorIndex].dateAsEra < Time.bhqEra(beginningOfMonth)
                ) {
                    weeklyLevelCalendar.add(goalList[priorIndex])
                    priorIndex--
                }

                //load days of month being displayed in calendar
                while (goalIndex < goalList.size
                    && goalList[goalIndex].dateAsCalendar[Calendar.MONTH] == beginningOfMonth[Calendar.MONTH]
                    && goalList[goalIndex].dateAsCalendar[Calendar.YEAR] == beginningOfMonth[Calendar.YEAR]
                ) {
                    weeklyLevelCalendar.add(goalList[goalIndex])
                    goalIndex++
                }

                //load one week of days after the end of displayed month
                val endOfMonth = beginningOfMonth.clone() as Calendar
                endOfMonth.set(Calendar.DAY_OF_MONTH, findLastDayOfCurrentMonth(beginningOfMonth))
                // Takes entries strictly after the last day and fewer than 7 eras past it.
                i = Time.bhqEra(endOfMonth) + 7
                while (goalIndex < goalList.size
                    && goalList[goalIndex].dateAsEra < i
                    && goalList[goalIndex].dateAsEra > Time.bhqEra(endOfMonth)
                ) {
                    weeklyLevelCalendar.add(goalList[goalIndex])
                    goalIndex++
                }

                result.levelGoalData = weeklyLevelCalendar
                result.currentMonthLimit = findLastDayOfCurrentMonth(beginningOfMonth)
                result.priorMonthLimit = findLastDayOfPriorMonth(beginningOfMonth)
                result.monthStartDay = findFirstDayOfWeek(beginningOfMonth)
                // Index 0 shows the localized "this month" label in upper case. Other months show
                // the month name and the year.
                result.monthYear = if (calendarIndex == 0) Txt2.get(THIS_MONTH_KEY).uppercase(Locale.getDefault()) else getMonthYear(
                    beginningOfMonth
                )
                result.targetMonth = beginningOfMonth[Calendar.MONTH]
            }
            return result
        }

        /**
         * Return day of the week that calendar was first day of month.
         * @param beginningOfMonth Calendar set to 1st day of target month.
         * @return Day of the week of the 1st of the month.
         */
        private fun findFirstDayOfWeek(beginningOfMonth: Calendar): Int {
            // Copies year, month and day, then steps back (day - 1) days to reach the 1st. For
            // example, day 15 steps back 14. Day 1 does not move.
            val timeTravel = Calendar.getInstance()
            timeTravel[beginningOfMonth[Calendar.YEAR], beginningOfMonth[Calendar.MONTH]] =
                beginningOfMonth[Calendar.DAY_OF_MONTH]
            timeTravel.add(Calendar.DAY_OF_MONTH, (beginningOfMonth[Calendar.DAY_OF_MONTH] - 1) * -1)
            return timeTravel[Calendar.DAY_OF_WEEK]
        }

        private fun getMonthYear(beginningOfMonth: Calendar): String {
            // The text must list the month names separated by commas, January first, because it is
            // indexed by the zero-based Calendar.MONTH.
            val months = Txt2.get(MONTHS_KEY).split(",")
            return months[beginningOfMonth[Calendar.MONTH]] + " " + beginningOfMonth[Calendar.YEAR]
        }

        /**
         * Return last day of displayed month.
         * @param timeTravel Calendar set to first day of this month.
         * @return Highest number day of this month.
         */
        private fun findLastDayOfCurrentMonth(timeTravel: Calendar): Int {
            val calendar = Calendar.getInstance()
            calendar[timeTravel[Calendar.YEAR], timeTravel[Calendar.MONTH]] =
                timeTravel[Calendar.DAY_OF_MONTH]
            // Steps forward until the month changes, then back one day. For example, Feb 1 2024
            // reaches Mar 1, then Feb 29, so it returns 29.
            while (calendar[Calendar.MONTH] == timeTravel[Calendar.MONTH]) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            return calendar[Calendar.DAY_OF_MONTH]
        }

        /**
         * Return last day of prior month.
         * @param timeTravel Calendar set to first day of this month.
         * @return Highest number day of the prior month.
         */
        private fun findLastDayOfPriorMonth(timeTravel: Calendar): Int {
            val calendar = Calendar.getInstance()
            calendar[timeTravel[Calendar.YEAR], timeTravel[Calendar.MONTH]] =
                timeTravel[Calendar.DAY_OF_MONTH]
            // Steps back from the given day until the month changes. From March 1 2024 it lands on
            // Feb 29.
            while (calendar[Calendar.MONTH] == timeTravel[Calendar.MONTH]) {
                calendar.add(Calendar.DAY_OF_MONTH, -1)
            }
            return calendar[Calendar.DAY_OF_MONTH]
        }

        /**
         * Assumes sorted order by date.
         * @return -1 if empty list.
         */
        private fun indexOfLastDateNoLaterThan(
            container: List<LevelGoalData>,
            keyEra: Int
        ): Int {
            // An empty list would give upperIndex -1; the isEmpty check below returns -1 first.
            return indexOfLastDateNoLaterThan(container, 0, container.size - 1, keyEra)
        }

        /**
         * Binary search, assumes sorted order by date.
         * @param lowerIndex Lowerbound.
         * @param upperIndex Highbound.
         * @param keyEra Time in BHQ era format to match.
         * @return The matching index, index of date no later than search key, or -1 if empty.
         */
        private fun indexOfLastDateNoLaterThan(
            container: List<LevelGoalData>,
            lowerIndex: Int,
            upperIndex: Int,
            keyEra: Int
        ): Int {
            if (container.isEmpty()) {
                return -1
            }
            // Both bounds are inclusive and each call keeps guess as a bound. The range narrows
            // until guess equals lowerIndex, and then upperIndex is returned if it is no later than
            // keyEra, otherwise lowerIndex.
            val guess = (upperIndex + lowerIndex) / 2
            return if (lowerIndex == guess && container[upperIndex].dateAsEra <= keyEra) {
                upperIndex
            } else if (container[guess].dateAsEra == keyEra || lowerIndex == guess) {
                guess
            } else if (container[guess].dateAsEra > keyEra) {
                indexOfLastDateNoLaterThan(
                    container,
                    lowerIndex,
                    guess,
                    keyEra
                )
            } else {
                indexOfLastDateNoLaterThan(
                    container,
                    guess,
                    upperIndex,
                    keyEra
                )
            }
        }
    }
}
