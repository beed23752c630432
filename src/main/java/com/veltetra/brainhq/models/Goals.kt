/*
 * Reads and records a user's training goals, and derives weekly totals and day streaks from
 * U.datesTrained(). That value is a JSON object keyed by Time.mmddyy date strings, and its values
 * are read as level counts. A separate seven-slot list under CAL_KEY counts completed blocks per
 * weekday, and it is rewritten whole on each increment. add() stores a goal, queues an add_goal
 * event and, for a levels-per-week goal, refreshes the daily progress target.
 */
package com.veltetra.brainhq.models

import com.veltetra.brainhq.services.EventQueue
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Time
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

object Goals {

    const val TAG = "bhq:Goals"

    const val LEVS_PER_WEEK = "levs_per_week"

    private const val SESS_PER_WEEK = "weekly_sess"
    private const val WEEKLY_GOAL = "weekly_goal"
    private const val TOT_GOAL = "tot_goal"

    private const val CAT_KEY = "goal_cat" // goal category
    private const val VAL_KEY = "goal_val" // goal value
    private const val CAL_KEY = "goal_cal" // blocks completed on each day of the current week, e.g. [0,1,0,0,1,0,1]

    private const val DEFAULT_SESS_PER_WEEK = 3
    private const val DEFAULT_WEEKLY_GOAL = 0
    private const val DEFAULT_TOTAL_GOAL = 0
    private const val DEFAULT_TRANING_ON_DAY = 0

    /* goal consts */
    const val MINS_PER_LEV = 2.5f
    const val MAX_GOAL_MINS = 180
    const val MIN_GOAL_MINS = 30
    const val GOAL_MINS_INCR = 10
    /**
     * With 2.5 minutes per level, 180 minutes rounds to 72 levels and 30 minutes rounds to 12.
     */
    val MAX_GOAL_LEVS = Math.round(MAX_GOAL_MINS / MINS_PER_LEV)
    val MIN_GOAL_LEVS = Math.round(MIN_GOAL_MINS / MINS_PER_LEV)
    const val GOAL_MINS_HIGH_INTENSITY = 150
    const val GOAL_MINS_LOW_INTENSITY = 60

    fun sessPerWeek(): Int {
        return U.getInt(SESS_PER_WEEK, DEFAULT_SESS_PER_WEEK)
    }

    fun weeklyGoal(): Int {
        return U.getInt(WEEKLY_GOAL, DEFAULT_WEEKLY_GOAL)
    }

    fun totGoal(): Int {
        return U.getInt(TOT_GOAL, DEFAULT_TOTAL_GOAL)
    }

    fun hasTotGoal(): Boolean {
        return totGoal() != 0
    }

    fun totDaysTrainedThisWeek(): Double {
        val trained = U.datesTrained()
        val anchor = curGoalAnchor()
        var daysTrained = 0.0

        for (i in 0 until 7) {
            // Each day of the anchored Sunday-to-Saturday week adds 1 if its key exists at all,
            // whatever level count is stored for it.
            daysTrained += if (trained.has(Time.mmddyy(anchor.time))) 1 else 0
            anchor.add(Calendar.DAY_OF_WEEK, 1)
        }

        return daysTrained
    }

    private fun curGoalAnchor(): Calendar {
        val cal = Calendar.getInstance()
        val dow = cal[Calendar.DAY_OF_WEEK]
        // Calendar numbers Sunday as 1, so on a Wednesday (4) this steps back 3 days; the time of
        // day is kept.
        cal.add(Calendar.DAY_OF_WEEK, (dow - 1) * -1) // anchor at sunday before the rest of the week
        return cal
    }

    fun totLevsThisWeek(d: Date): Int {
        val trained = U.datesTrained()
        var levsTrained = 0

        for (i in 0 until 7) {
            // A new Calendar on each pass means each offset i is counted from d itself rather than
            // added to the previous day.
            val cal = Calendar.getInstance()
            cal.time = d
            cal.add(Calendar.DATE, i)
            val dateKey = Time.mmddyy(cal.time)

            try {
                if (!trained.isNull(dateKey)) {
                    levsTrained += trained.getInt(dateKey)
                }
            } catch (e: JSONException) {
                // A day whose value cannot be read as an int is logged and adds nothing to the
                // sum.
                Logs.c(TAG, e.toString())
            }
        }

        return levsTrained
    }

    /**
     * @param d the date to count from
     * @param offset number of days after d
     **/
    fun levsOnSpecificDay(d: Date, offset: Int): Int {
        val trained = U.datesTrained()
        val cal = Calendar.getInstance()
        cal.time = d
        cal.add(Calendar.DATE, offset)
        val dateKey = Time.mmddyy(cal.time)

        return if (!trained.isNull(dateKey)) {
            try {
                trained.getInt(dateKey)
            } catch (e: JSONException) {
                Logs.c(TAG, e.toString())
                0
            }

        } else 0
    }

    fun currentStreak(): Int {
        val trained = U.datesTrained()
        var runningStreak = 0
        val cal = Calendar.getInstance()

        // if nothing was trained today, count the streak from yesterday
        if (trained.isNull(Time.mmddyy()))
            cal.add(Calendar.DATE, -1)

        // Each consecutive trained day going back adds 1, so being trained today and yesterday but
        // not the day before gives 2; the loop stops after as many steps as there are trained
        // dates.
        for (i in 0 until trained.length()) {
            val today = cal.time
            if (trained.isNull(Time.mmddyy(today))) {
                // streak has been broken
                break
            } else {
                cal.add(Calendar.DATE, -1)
                runningStreak += 1
            }
        }

        return runningStreak
    }

    fun longestStreak(): Int {
        var longestStreak = 0 // max consecutive days
        var currentStreak = 0
        val dateKeys = U.datesTrained().keys()
        val inSeq = ArrayList<Int>()

        while (dateKeys.hasNext()) {
            val next = dateKeys.next()
            // Each date key is turned into an integer by Time.bhqEra, and sorting those integers
            // lets runs be found where each value is one more than the previous.
            inSeq.add(Time.bhqEra(next))
        }

        inSeq.sort()

        var last = -1
        for (i in inSeq) {
            // For [5, 6, 7, 9] the run counter goes 1, 2, 3, 1, so the result is 3.
            if (last == i - 1) {
                currentStreak += 1
            } else {
                currentStreak = 1
            }

            if (currentStreak > longestStreak)
                longestStreak = currentStreak

            last = i
        }

        return longestStreak
    }

    private fun trainingThisWeek(): MutableList<Int> {
        val weeks = ArrayList<Int>()
        val tt = U.getString(CAL_KEY)

        try {
            val arr = JSONArray(tt)
            if (arr.length() == 7) { // valid thing
                for (i in 0 until arr.length()) {
                    weeks.add(arr.getInt(i))
                }
            }
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }

        // Anything other than exactly seven parsed integers, including a parse failure, yields a
        // fresh all-zero week.
        return if (weeks.size != 7) mutableListOf(0, 0, 0, 0, 0, 0, 0) else weeks
    }

    private fun trainingThisWeek(dat: List<Int>) {
        val s = dat.toString()
        // The list's toString form, such as [0, 1, 0, 0, 1, 0, 1], is what the getter later parses
        // back as a JSON array.
        U.put(CAL_KEY, s)
    }

    fun registerBlockComplete() {
        val tw = trainingThisWeek()
        val dow = Time.currentDayOfWeek()
        tw[dow] += 1
        trainingThisWeek(tw)
    }

    fun add(cat: String, n: Int) {
        U.put(WEEKLY_GOAL, n)
        U.put(CAT_KEY, cat)
        U.put(VAL_KEY, n)
        val goaldata = JSONObject()
        val goaldatadata = JSONObject()

        try {
            goaldata.put("cat", cat)
            goaldatadata.put("n", n)
            goaldata.put("dat", goaldatadata)
        } catch (e: JSONException) {
            Logs.c(TAG, "problem with json" + e.message)
        }

        // The event payload has the form {"cat": cat, "dat": {"n": n}}, and the queue is flushed
        // right after the push.
        EventQueue
            .get()
            .push(
                U.uid(), "prof",
                "add_goal", goaldata
            )
            .flush(U.uid())

        if (cat == LEVS_PER_WEEK)
            ViewState.dailyProgress.changeLevelGoalTarget()
    }
}
