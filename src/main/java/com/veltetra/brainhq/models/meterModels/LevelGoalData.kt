/*
 * Pairs a count of levels with a date. The string constructor falls back to one fixed date when
 * the input cannot be read. Entries are ordered by date, and the companion merges lists by exact
 * date and sums the current week's levels.
 */
package com.veltetra.brainhq.models.meterModels

import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Time
import java.text.ParseException
import java.util.Calendar
import java.util.Date

/**
 * Data structure for components of "Goal of the Week" meter.
 */
class LevelGoalData(
    date: Date?,
    val levels: Int
) : Comparable<LevelGoalData> {
    var date: Date? = date
        private set

    /**
     * The primary constructor first sets the fixed fallback date. The body then replaces it with
     * the parsed value; for "undefined", or after a logged ParseException, it uses that same fixed
     * date.
     */
    constructor(date: String, levels: Int) : this(
        Date(1325376000000L),
        levels
    ) {
        try {
            this.date =
                if (date == "undefined") Date(1325376000000L) else Time.parseDate(
                    date
                )
        } catch (e: ParseException) {
            Logs.c(TAG, "Date parse error:" + e.message)
            this.date = Date(1325376000000L)
        }
    }

    /**
     * Throws if the instance was built with a null Date.
     */
    val dateAsEra: Int
        get() = Time.bhqEra(date!!)

    val dateAsCalendar: Calendar
        get() {
            // Builds a new Calendar in the default time zone on each call, so callers may change
            // it freely.
            val calendar = Calendar.getInstance()
            calendar.time = date!!
            return calendar
        }

    /**
     * Orders by date alone; a null date on this side throws.
     */
    override operator fun compareTo(other: LevelGoalData): Int {
        return date!!.compareTo(other.date)
    }

    companion object {
        private const val TAG = "bhq:LevelGoalData"

        //Load two LevelGoalData lists into one, combining data for the same date.
        fun combineLevels(
            shown: List<LevelGoalData>?,
            notYetShown: List<LevelGoalData>
        ): MutableList<LevelGoalData> {
            // Shown entries are kept as the same objects. A match below is replaced with a new
            // object, so the caller's entries are never changed.
            val result = ArrayList<LevelGoalData>()
            if (shown != null) {
                result.addAll(shown)
            }
            outer@ for (data in notYetShown) {
                // Scans from the end and stops at the first equal Date, which requires the exact
                // same milliseconds. Example: shown [(d1,2)] and notYetShown [(d1,1),(d2,4)] give
                // [(d1,3),(d2,4)]. Entries with no match are appended, so the result is not
                // re-sorted.
                for (j in result.indices.reversed()) {
                    if (data.date == result[j].date) {
                        result[j] = LevelGoalData(
                            result[j].date,
                            result[j].levels + data.levels
                        )
                        continue@outer
                    }
                }
                result.add(data)
            }
            return result
        }

        //Sum the levels of the entries dated within the current week.
        fun sumLevelsThisWeek(dataList: List<LevelGoalData?>): Int {
            var sum = 0
            for (data in dataList) {
                // Null entries and entries outside the current week add nothing.
                if (data != null && Time.isThisWeek(data.date)) {
                    sum += data.levels
                }
            }
            return sum
        }
    }
}
