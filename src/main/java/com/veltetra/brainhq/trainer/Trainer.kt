/*
 * Wraps the TrainerCfg items stored in a Timegarden under one key and answers session-level
 * questions about them: which items are scheduled, how many blocks are done, whether the session
 * is complete, and what fraction of it to show. Block completions and early exits reach the
 * matching item through findItem. Finished non-assessment items then receive a play order.
 * addBlockCompletion and saveToTG write the whole list back under the same key. create returns
 * null when the key yields no items, so callers only get an instance holding at least one config.
 */
package com.veltetra.brainhq.trainer

import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.Goals
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.services.EventQueue
import com.veltetra.brainhq.timegarden.Timegarden
import com.veltetra.brainhq.utils.Logs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

/**
 * The key and the list reference are fixed at construction. Per-item progress changes only through
 * calls on the TrainerCfg objects themselves.
 */
class Trainer(
    key: List<String>,
    itms: List<TrainerCfg>
) {
    private val tgKey: List<String> = key
    private val items: List<TrainerCfg> = itms

    fun tgKey(): List<String> {
        return tgKey
    }

    fun size(): Int {
        return items.size
    }

    fun saveToTG(tg: Timegarden?) {
        if (tg == null) {
            return
        }
        tg.setTrainerCfgs(tgKey, items)
    }

    val schedule: List<TrainerCfg>
        get() = items.filter {
            it.inActiveSchedule()
        }

    /**
     * Only the first item decides this, and an empty list reads as false.
     */
    val isFTUX: Boolean
        get() = if (items.isNotEmpty()) items[0].isFTUX else false

    private fun totLevelsDone(): Int {
        var n = 0
        for (c in items) {
            n += c.numBlocksComplete
        }
        return n
    }

    /**
     * An index at or past the end of the list returns "none".
     */
    fun getExNameByIndex(index: Int): String {
        return if (items.isNotEmpty() && index < items.size) items[index].task()!!.prettyExName() else "none"
    }

    val isComplete: Boolean
        get() {
            // Reaching the block count ends the session even if some configs still have criteria
            // left. Otherwise every config must be skipped or report a completionCriteriaSatisfied
            // value of zero or less.
            if (sessionComplete()) {
                return true
            }
            return configsComplete()
        }

    fun configsComplete(): Boolean {
        return items.all { it.skipped() || it.completionCriteriaSatisfied() <= 0 }
    }

    fun sessionComplete(): Boolean {
        return totLevelsDone() >= numBlocksInSchedule
    }

    /**
     * Divides levels done by the approximate schedule size and caps the result at 1. For example,
     * 4 done of 5 gives 0.8, and 7 done of 5 gives 1.0. A zero-sized schedule returns 0 instead of
     * dividing.
     */
    fun percentComplete(): Float {
        val completed = totLevelsDone()
        val approxBlocks = approxBlocksInSchedule
        var fraction = 0.0f
        if (approxBlocks == 0) {
            return fraction
        }
        fraction = completed * 1.0f / (approxBlocks * 1.0f)
        return min(1.0f, fraction)
    }

    /**
     * Removes didJustNow levels before dividing, which gives the figure from before the latest
     * completions. For example, 4 done, 1 just now and 5 approx gives 0.6.
     */
    fun percentCompleteMinus(didJustNow: Int): Float {
        val completed = totLevelsDone() - didJustNow
        val approxBlocks = approxBlocksInSchedule
        var fraction = 0.0f
        if (approxBlocks == 0) {
            return fraction
        }
        fraction = completed * 1.0f / (approxBlocks * 1.0f)
        return min(1.0f, fraction)
    }

    val isAssessment: Boolean
        get() {
            return if (items.isNotEmpty()) items[0].isAssessment() else false
        }
    /**
     * An explicit summed requirement wins. Subscribers otherwise get the weekly goal, or
     * MIN_GOAL_LEVS when the goal is 0, divided by sessions per week using integer division, so a
     * goal of 30 at 3 sessions gives 10. Non-subscribers get the levels already done when no
     * non-paywall item has a positive criteria value, and a fixed 5 otherwise.
     */
    private val numBlocksInSchedule: Int
        get() {
            var n = items.sumOf { it.numBlocksRequired }
            if (n > 0) return n
            if (U.subscribed()) {
                n = if (Goals.weeklyGoal() != 0) {
                    Goals.weeklyGoal() / Goals.sessPerWeek()
                } else {
                    Goals.MIN_GOAL_LEVS / Goals.sessPerWeek()
                }
            } else {
                n = items.sumOf { max(0, if (it.isPaywall()) 0 else it.completionCriteriaSatisfied()) }
                n = if (n == 0) totLevelsDone() else 5
            }
            return n
        }
    /**
     * With explicit requirements, the result is the exact count raised to at least the levels
     * done, and non-subscribers get the exact count unchanged. Subscribers get the levels done
     * plus 3 per actively scheduled item, capped by the exact count and floored at levels done.
     * For example, exact 10, 2 done and 2 active items gives 8.
     */
    private val approxBlocksInSchedule: Int
        get() {
            val exactBlocksInSch = numBlocksInSchedule
            if (items.any { it.numBlocksRequired > 0 }
            ) return max(
                exactBlocksInSch.toDouble(),
                totLevelsDone().toDouble()
            ).toInt()
            if (!U.subscribed()) return exactBlocksInSch
            var likelyBlocksInSch = totLevelsDone()
            for (c in items) likelyBlocksInSch += if (c.inActiveSchedule()) 3 else 0
            Logs.c(
                TAG,
                "Exact: $exactBlocksInSch Likely: $likelyBlocksInSch Levels: ${totLevelsDone()}"
            )
            return max(
                totLevelsDone().toDouble(),
                min(exactBlocksInSch.toDouble(), likelyBlocksInSch.toDouble())
            ).toInt()
        }

    /**
     * Credits one rep plus the stars and threshold, assigns an order once the criteria are met,
     * then persists the list. An unmatched path returns without saving.
     */
    fun addBlockCompletion(
        tg: Timegarden,
        p: JNI_exercise_level_path,
        thresh: Float,
        stars: Int
    ) {
        val t: TrainerCfg = findItem(p) ?: return
        Logs.c(TAG, "found trainer item and trying to update it")
        t.addReps(1)
        t.addStars(stars)
        t.addThresh(thresh)
        if (t.completionCriteriaSatisfied() <= 0) maybeIncrOrder(t)
        Logs.c(TAG, t.prettyDose())
        tg.setTrainerCfgs(tgKey, items)
    }

    /**
     * The name joins the assessment exercise names, and scores holds each non-null thresh. The
     * first gaugesMeasurement argument is true when some assessment had no thresh, because scores
     * is then shorter than exNames. Without assessments nothing is sent, and JSON errors are only
     * logged.
     */
    fun reportAssessmentData(levSmry: Perf.LevSmry) {
        val exNames = mutableListOf<String?>()
        val scores = mutableListOf<Float>()
        try {
            val gaugesJSON = JSONObject()
            for (t in items) {
                if (t.isAssessment()) {
                    exNames.add(t.task()!!.exercise_name)
                    t.thresh?.let { scores.add(it) }
                }
            }
            if (exNames.isEmpty()) return
            gaugesJSON.put(
                "name",
                "assess-" + exNames.joinToString("")
            )
            gaugesJSON.put(
                "disp_type",
                "v4"
            )
            gaugesJSON.put(
                "val",
                Perf.percentile(levSmry)
            )
            gaugesJSON.put(
                "scores",
                JSONArray(scores)
            )
            Logs.c(
                TAG,
                "Logging to gauges: $gaugesJSON"
            )
            EventQueue.gaugesMeasurement(exNames.size != scores.size, gaugesJSON)
        } catch (e: JSONException) {
            Logs.c(
                TAG,
                "Error reporting gauges - " + e.message
            )
        }
    }

    fun handleEarlyExit(p: JNI_exercise_level_path) {
        val t: TrainerCfg? = findItem(p)
        if (t != null) {
            t.setEarlyExit() // sets early exit
            // Ordering runs before the skip, so an early-exited non-assessment item still gets a
            // place in the order.
            maybeIncrOrder(t)
            if (!t.isAssessment()) {
                t.skip() // skips item if not assessment
            }
        }
    }

    fun clearEarlyExit(p: JNI_exercise_level_path) {
        val t: TrainerCfg = findItem(p) ?: return
        completeForPath(t) // add completes as need be to finish dose
        t.clearEarlyExit()
    }

    /**
     * An item that already has an order keeps it. A new order is one more than the count of items
     * already ordered, so with orders 1 and 2 set, the next item gets 3. Under forceReplay, an
     * item whose criteria are met gets no order.
     */
    private fun maybeIncrOrder(t: TrainerCfg) {
        if (t.isAssessment()) // assessments never get an ordering number
            return
        if (Custom.forceReplay() && t.completionCriteriaSatisfied() <= 0) return
        if (t.order == -1) t.order = 1 + items.count { it.order != -1 }
    }

    private fun completeForPath(t: TrainerCfg?) {
        if (t == null) return
        Logs.c(
            TAG,
            "Force completing trainer config -" + t.task()!!.prettyPrintExGrid() + "skipped"
        )
        // Fixed-exit items fill the shortfall with reps, and all others fill it with stars.
        if (t.exitCriteria() == TrainerCfg.EXIT_FIXED) t.finishReps(
            t.completionCriteriaSatisfied()
        ) else t.finishStars(
            t.completionCriteriaSatisfied()
        )
        Logs.c(TAG, t.prettyDose())
    }

    fun findItem(path: JNI_exercise_level_path): TrainerCfg? {
        for (c in items) {
            // A spark-type path matches only spark items, and any other path type matches only
            // non-spark items. The first match in list order wins.
            if (path == c.task() && if (path.type == JNI_exercise_level_path.trainingcontext_spark) c.isSpark else !c.isSpark) {
                return c
            }
        }
        return null
    }

    companion object {
        const val TAG = "bhq:Trainer"
        fun create(tg: Timegarden, tgKey: List<String>): Trainer? {
            val items = tg.findTrainerCfgs(tgKey)
            val t = Trainer(tgKey, items)
            if (t.size() > 0) return t
            return null
        }

        /**
         * Uses the current trainer's assessment flag when a trainer exists. Without one, it checks
         * whether the tgspec text contains the require 'ASM' clause.
         */
        fun assessmentCTA(): Boolean {
            return ViewState.trainer?.isAssessment ?: U.tgspec()
                .contains("require 'ASM'")
        }
    }
}
