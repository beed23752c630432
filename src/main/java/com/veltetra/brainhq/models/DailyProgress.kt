/*
 * Tracks today's training progress as one MeterConfiguration per meter type, so a meter can
 * animate from its starting value through today's gains. initializeData builds each meter from
 * stored totals. blockComplete then adds each finished block's gains to the not-yet-shown lists,
 * and meterDoneAnimating moves them into the shown lists. Best-moment detection works alongside
 * this: candidate moments are checked against the stored best-moments meter before they are added,
 * and new ones are also gathered in recentMoments. getTodaysMeters and the companion schedule
 * decide which meters appear, from the onboarding value, each meter's target and progress, or a
 * caller-set override.
 */
package com.veltetra.brainhq.models

import com.veltetra.brainhq.models.Perf.LevSmry
import com.veltetra.brainhq.models.Perf.MedalStats
import com.veltetra.brainhq.models.meterModels.ChallengeData
import com.veltetra.brainhq.models.meterModels.ConfigID
import com.veltetra.brainhq.models.meterModels.LevelGoalData
import com.veltetra.brainhq.models.meterModels.LevelsPassedData
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.MeterConfiguration.MeterType
import com.veltetra.brainhq.models.meterModels.MeterVisibilityData
import com.veltetra.brainhq.models.meterModels.MomentData
import com.veltetra.brainhq.models.meterModels.StarData
import com.veltetra.brainhq.models.meterModels.WeeklyChallenge
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Time
import org.json.JSONException
import java.util.Date
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Expected call order is initializeData once, then blockStart and blockComplete around each block,
 * with meterDoneAnimating after a meter has played its not-yet-shown progress. Every meter update
 * stores a newly built MeterConfiguration under the same key rather than changing fields on the
 * stored one.
 */
class DailyProgress {
    /**
     * Holds NOT_COMPLETED (0), LOCKED (1) or SCHEDULED (2). blockComplete only raises it by taking
     * the max, makeChallengeStale moves SCHEDULED down to LOCKED, and blockStart resets it to
     * NOT_COMPLETED.
     */
    var challegeState: Int = 0
        private set
    /**
     * Set and cleared only by makeCalloutMomentsFresh and makeCalloutMomentsStale; nothing else in
     * this class reads it.
     */
    var isCalloutMeterFresh: Boolean = false
        private set
    /**
     * Set to true in blockComplete when the grid medal differs from blockMedal; nothing in this
     * class sets it back to false.
     */
    var isMedalRecent: Boolean = false
        private set
    /**
     * While false, the next addMoment call empties recentMoments before adding, so
     * makeMomentsStale makes the following moments start a new list.
     */
    private var isRecentMomentsFresh: Boolean = false
    private var meters = HashMap<MeterType<*>, MeterConfiguration>()
    /**
     * Moments found since the last reset, kept in insertion order; getRecentMoments returns them
     * through MomentData.sortMoments.
     */
    private val recentMoments: MutableList<MomentData> = ArrayList()
    /**
     * One entry per completed block holding that block's star count; blockStart clears it.
     */
    val recentStars: MutableList<Int> = ArrayList()
    /**
     * Medal snapshot compared in blockComplete; while null, the medal check is skipped.
     */
    private var blockMedal: MedalStats? = null
    /**
     * When non-null, getTodaysMeters returns this list unchanged and skips the onboarding
     * schedule.
     */
    private var _override: List<MeterVisibilityData>? = null

    fun setBlockMedal(medalStats: MedalStats?) {
        blockMedal = medalStats
    }

    fun getRecentMoments(): List<MomentData> {
        return MomentData.sortMoments(recentMoments)
    }

    fun makeMomentsStale() {
        isRecentMomentsFresh = false
    }

    fun clearMoments() {
        recentMoments.clear()
    }

    fun makeChallengeStale() {
        // Only a scheduled challenge changes; LOCKED and NOT_COMPLETED stay as they are.
        if (challegeState == SCHEDULED) {
            challegeState = LOCKED
        }
    }

    private fun setChallengeState(state: Int) {
        challegeState = state
    }

    fun makeCalloutMomentsFresh() {
        isCalloutMeterFresh = true
    }

    fun makeCalloutMomentsStale() {
        isCalloutMeterFresh = false
    }

    /**
     * The order matters: startupBestMomentsMeter reads any existing bestMoments entry to keep its
     * shown progress. Every moment candidate is also checked against that stored meter, so on the
     * first call all candidates count as new. An exception from one step is printed and the meters
     * after it are not rebuilt, while those already stored remain. When no challenge meter can be
     * built, a previously stored challenge meter is left in place.
     */
    fun initializeData() {
        val today = U.todaysProgress
        try {
            meters[MeterConfiguration.levelGoal] = startUpLevelGoalMeter()
            meters[MeterConfiguration.stars] = startUpStarMeter(today)
            meters[MeterConfiguration.levelsPassed] = startUpLevelsPassedMeter(today)
            meters[MeterConfiguration.bestMoments] = startupBestMomentsMeter(today)
            val startupChallengeMeter = maybeStartUpWeeklyChallengeMeter()
            if (startupChallengeMeter != null) {
                meters[MeterConfiguration.challenge] = startupChallengeMeter
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * If the level-goal meter exists, stores a new configuration with the same initial value,
     * target and both progress lists; if not, builds a full one. changeLevelGoalTarget is the
     * method that rereads Goals.weeklyGoal().
     */
    fun updateLevelGoalTarget() {
        val lgMeter = meters[MeterConfiguration.levelGoal]
        val newConfig = if (lgMeter == null) {
            startUpLevelGoalMeter()
        } else MeterConfiguration(
            MeterConfiguration.levelGoal, lgMeter.initialValue,
            lgMeter.target, lgMeter.shownProgress, lgMeter.notYetShownProgress
        )
        meters[MeterConfiguration.levelGoal] = newConfig
    }

    /**
     * The starting value is this week's levels minus today's, so today's levels count as progress
     * on the meter. For example, 12 levels since last Sunday with 3 today gives an initial value
     * of 9. Shown progress holds one LevelGoalData for each key in U.datesTrained(), sorted, and
     * the not-yet-shown list starts empty.
     */
    private fun startUpLevelGoalMeter(): MeterConfiguration {
        val todaysDate = Date()
        val levsThisWeek = Goals.totLevsThisWeek(Time.lastSunday(todaysDate))
        val todaysLevs = Goals.levsOnSpecificDay(todaysDate, 0)
        val initialValue = levsThisWeek - todaysLevs
        val targetValue: Int = Goals.weeklyGoal()
        val shownProgress = ArrayList<LevelGoalData>()
        val dateKeys = ArrayList<String>()
        // Keys are copied into a list first, and each one is then looked up again with getInt.
        U.datesTrained().keys().forEach(dateKeys::add)
        dateKeys.forEach {
            try {
                // A key whose value getInt cannot read throws JSONException and is logged and
                // skipped, so the remaining keys are still added.
                shownProgress.add(LevelGoalData(it, U.datesTrained().getInt(it)))
            } catch (e: JSONException) {
                e.printStackTrace()
                Logs.c(TAG, "JSON failed in DailyProgress.startUpLevelGoalMeter")
            }
        }
        shownProgress.sort()
        return MeterConfiguration(
            MeterConfiguration.levelGoal,
            initialValue,
            targetValue,
            shownProgress,
            ArrayList()
        )
    }

    /**
     * Starts from U.totStars() minus the stars in today's StarData entries, so today's stars
     * become shown progress. For example, a total of 120 with today's entries of 5 and 3 gives an
     * initial value of 112. The target NOT_SCHEDULED (0) means getTodaysMeters sees no maximum for
     * this meter.
     */
    private fun startUpStarMeter(today: Daily): MeterConfiguration {
        var initialStars: Int = U.totStars()
        val todaysStars = StarData.createStarDataArray(today)
        for (sd in todaysStars) {
            initialStars -= sd.stars
        }
        return MeterConfiguration(
            MeterConfiguration.stars,
            initialStars,
            NOT_SCHEDULED,
            todaysStars,
            ArrayList()
        )
    }

    /**
     * Counts down from Perf.initialTotalUniqueLevels() by one for each level record in today's
     * exercises and records each as a LevelsPassedData. For example, a start of 40 with two
     * exercises holding 3 and 1 records gives 36. Exercises with a null value are skipped.
     */
    private fun startUpLevelsPassedMeter(today: Daily): MeterConfiguration {
        val todaysProgress = today.exercises
        // A one-element array holds the counter that the forEach lambda below decrements.
        val levelsLeft = intArrayOf(Perf.initialTotalUniqueLevels())
        val levelsPassedData = ArrayList<LevelsPassedData>()
        for ((key, value) in todaysProgress) {
            value?.forEach {
                levelsLeft[0]--
                levelsPassedData.add(
                    LevelsPassedData(
                        key, ConfigID(
                            it.x,
                            it.y,
                            it.setNumber
                        )
                    )
                )
            }
        }
        val initialValue = levelsLeft[0]
        return MeterConfiguration(
            MeterConfiguration.levelsPassed,
            initialValue,
            NOT_SCHEDULED,
            levelsPassedData,
            ArrayList()
        )
    }

    /**
     * Collects moment candidates from streak, return, blocks, stars and percentile checks, then
     * sorts them. If a bestMoments meter already exists, its shown list is kept and the candidates
     * become not-yet-shown, so only the new ones animate. On the first build the candidates become
     * the shown list.
     */
    private fun startupBestMomentsMeter(today: Daily): MeterConfiguration {
        val bmmc = meters[MeterConfiguration.bestMoments]
        val best: MutableList<MomentData> = ArrayList()
        maybeInitStreakMomentTo(best, today)
        maybeInitReturnMoment(best, today)
        maybeInitBlocksCompletedMoment(best, today)
        maybeInitStarsMoment(best, today)
        maybeInitPercentileMoment(best, today)
        val sortedMoments = MomentData.sortMoments(best)
        return if (bmmc != null) {
            MeterConfiguration(
                MeterConfiguration.bestMoments, 0, 0,
                bmmc.shownProgress, sortedMoments
            )
        } else {
            MeterConfiguration(
                MeterConfiguration.bestMoments,
                0,
                0,
                sortedMoments,
                ArrayList()
            )
        }
    }

    /**
     * An empty configuration used when no bestMoments meter is stored, so isNewMoment and
     * momentBeatsExistingMoments compare against empty lists.
     */
    private fun defaultBestMomentMeter(): MeterConfiguration = MeterConfiguration(
        MeterConfiguration.bestMoments,
        0,
        0,
        ArrayList(),
        ArrayList()
    )

    /**
     * The first call after makeMomentsStale empties recentMoments. A moment goes into destination
     * when the stored best-moments meter lacks it in both lists or when it beats both lists. It
     * joins recentMoments only when updateLastSeen is set and it is absent from that meter.
     * Destination itself is not checked for duplicates.
     */
    private fun addMoment(
        destination: MutableList<MomentData>,
        moment: MomentData,
        updateLastSeen: Boolean
    ) {
        if (!isRecentMomentsFresh) {
            recentMoments.clear()
            isRecentMomentsFresh = true
        }
        if (isNewMoment(moment) || momentBeatsExistingMoments(moment)) {
            destination.add(moment)
        }
        if (updateLastSeen && isNewMoment(moment)) {
            recentMoments.add(moment)
        }
    }

    /**
     * Builds a MomentData from the given parts and passes it to the main addMoment.
     */
    private fun addMoment(
        destination: MutableList<MomentData>,
        type: MomentData.MomentType?,
        boundary: Int,
        subCategory: String,
        updateLastSeen: Boolean
    ) {
        addMoment(
            destination, MomentData(type, boundary, subCategory), updateLastSeen
        )
    }

    /**
     * Uses the name of MomentType.NONE as the subcategory for moments that are not tied to an
     * exercise.
     */
    private fun addMoment(
        destination: MutableList<MomentData>,
        type: MomentData.MomentType?,
        boundary: Int,
        updateLastSeen: Boolean
    ) {
        addMoment(
            destination, type, boundary,
            MomentData.MomentType.NONE.toString(), updateLastSeen
        )
    }

    /**
     * Adds one moment for each multiple of scale passed between the count before this set
     * (everEarned minus thisSetEarned) and everEarned. Dividing by the Float scale keeps the
     * fraction until floor. For example, scale 25, everEarned 60 and thisSetEarned 40 give
     * floor(0.8)=0 and floor(2.4)=2, so moments at 25 and 50 are added.
     */
    private fun addMomentIfCrossedThreshold(
        best: MutableList<MomentData>,
        type: MomentData.MomentType?,
        scale: Float,
        everEarned: Int,
        thisSetEarned: Int,
        updateLastSeen: Boolean = false
    ) {
        val beforeThreshold = floor(((everEarned - thisSetEarned) / scale).toDouble())
        val afterThreshold = floor((everEarned / scale).toDouble())
        if (afterThreshold > beforeThreshold) {
            val iterations = afterThreshold - beforeThreshold
            var i = 0.0
            while (i < iterations) {
                addMoment(
                    best, type, ((i + beforeThreshold + 1) * scale).roundToInt(),
                    updateLastSeen
                )
                ++i
            }
        }
    }

    /**
     * Adds a STREAK moment whose boundary is the streak length, only when the streak is above 1
     * and today has exercise data.
     */
    private fun maybeInitStreakMomentTo(best: MutableList<MomentData>, today: Daily) {
        val streak = Goals.currentStreak()
        if (streak > 1 && !today.exercises.isEmpty()) {
            addMoment(best, MomentData.MomentType.STREAK, streak, false)
        }
    }

    /**
     * Adds a SINGULAR moment with boundary 0 only when U.numDatesTrained() is exactly 2 and today
     * has exercise data.
     */
    private fun maybeInitReturnMoment(best: MutableList<MomentData>, today: Daily) {
        if (U.numDatesTrained() == 2 && !today.exercises.isEmpty()) {
            addMoment(
                best, MomentData.MomentType.SINGULAR, 0,
                MomentData.MomentType.SINGULAR.toString(), false
            )
        }
    }

    /**
     * This set's count is read from U.weekBlockArray() at today.era % 7. Nothing is added unless
     * that count is positive. Example: Perf.totLevs() 52 with 5 this set gives floor(47/25)=1 and
     * floor(52/25)=2, so one moment at 50.
     */
    private fun maybeInitBlocksCompletedMoment(best: MutableList<MomentData>, today: Daily) {
        val everEarned = Perf.totLevs()
        val thisSetEarned = U.weekBlockArray()[today.era % 7]
        if (thisSetEarned > 0) {
            addMomentIfCrossedThreshold(
                best, MomentData.MomentType.BLOCKS_COMPLETED,
                BLOCK_MOMENT_INTERVAL, everEarned, thisSetEarned, false
            )
        }
    }

    /**
     * There is no guard here: when today's count is 0, the before and after floors match and
     * nothing is added.
     */
    private fun maybeInitStarsMoment(best: MutableList<MomentData>, today: Daily) {
        val everEarned = U.totStars()
        val thisSetEarned = StarData.todaysStarsCount(today)
        addMomentIfCrossedThreshold(
            best, MomentData.MomentType.STARS, STAR_MOMENT_INTERVAL,
            everEarned, thisSetEarned, false
        )
    }

    /**
     * For each exercise with a non-null best percentile, every threshold it meets is tried, from
     * highest to lowest. A level of 92 tries 90, 85, 80 and 75. A candidate that beats entries in
     * best replaces them. Otherwise it is added only when best has no percentile moment for the
     * same exercise.
     */
    private fun maybeInitPercentileMoment(best: MutableList<MomentData>, today: Daily) {
        val percentiles = today.bestPercentiles
        fun testAndAdd(exercise: String, level: Int?) {
            for (thresh in percentileMomentIntervals) {
                if (level != null && level >= thresh) {
                    val moment = MomentData(MomentData.MomentType.PERCENT, thresh, exercise)
                    val beatsExisting = moment.beatsMomentsIn(best)
                    if (beatsExisting) {
                        replaceMoment(moment, best)
                    } else if (!moment.containsSameExercisePercentile(best)) {
                        addMoment(best, moment, false)
                    }
                }
            }
        }
        percentiles.forEach { (k, v) -> testAndAdd(k, v) }
    }

    /**
     * Returns null when U.weeklyChallenge is null or the measurement is NONE. Otherwise it builds
     * a challenge meter whose initial value is the amount already earned by that measure. Most
     * measures parse the target from criteria[0]. The window's first and last entries bound the
     * period, so an empty window throws, and initializeData catches that.
     */
    private fun maybeStartUpWeeklyChallengeMeter(): MeterConfiguration? {
        val wc: WeeklyChallenge = U.weeklyChallenge ?: return null
        var initialValue = 0
        var target = 0
        var subType = MomentData.MomentType.NONE.toString()
        val start = wc.window[0]
        val end = wc.window[wc.window.size - 1]
        when (wc.measurement) {
            // No measurement: the meter starts empty
            null -> {}
            WeeklyChallenge.WeeklyType.LEVELS -> {
                initialValue = Goals.totLevsThisWeek(Time.lastSunday(Date()))
                target = parseCriteriaForInt(wc.criteria[0])
            }
            WeeklyChallenge.WeeklyType.TOTAL_LEVELS, WeeklyChallenge.WeeklyType.PROGRAM_TOTAL_LEVELS -> {
                initialValue = Perf.totLevs()
                target = parseCriteriaForInt(wc.criteria[0])
            }
            WeeklyChallenge.WeeklyType.TOTAL_UNIQUE_LEVELS -> {
                initialValue = Perf.initialTotalUniqueLevels()
                target = parseCriteriaForInt(wc.criteria[0])
            }
            WeeklyChallenge.WeeklyType.UNIQUE_LEVELS -> {
                initialValue = Perf.initialUniqueLevels(start, end)
                target = parseCriteriaForInt(wc.criteria[0])
            }
            // Both star measures start from the state stored on the challenge.
            WeeklyChallenge.WeeklyType.STARS, WeeklyChallenge.WeeklyType.MAX_STARS -> {
                initialValue = wc.state
                target = parseCriteriaForInt(wc.criteria[0])
            }
            WeeklyChallenge.WeeklyType.TOTAL_STARS -> {
                initialValue = U.totStars()
                target = parseCriteriaForInt(wc.criteria[0])
            }
            // initialDays clamps the days-trained count to between 0 and 7.
            WeeklyChallenge.WeeklyType.DAYS -> {
                initialValue = initialDays()
                target = parseCriteriaForInt(wc.criteria[0])
            }
            WeeklyChallenge.WeeklyType.STREAK -> {
                initialValue = getStreak()
                target = parseCriteriaForInt(wc.criteria[0])
            }
            // Here criteria[0] names the exercise, becomes the subtype, and the target comes from
            // criteria[1].
            WeeklyChallenge.WeeklyType.LEVELS_IN_EXERCISE -> {
                initialValue = wc.state
                target = parseCriteriaForInt(wc.criteria[1])
                subType = wc.criteria[0]
            }
            // The target is the number of exercises in the named suite rather than a parsed
            // number.
            WeeklyChallenge.WeeklyType.ALL_EXERCISES_IN_SUITE -> {
                subType = wc.criteria[0]
                initialValue = Perf.initialAllExercisesInSuite(subType, start, end)
                target = Perf.totalExercisesInSuite(subType)
            }
            WeeklyChallenge.WeeklyType.TASKS_PER_SUITE -> {
                initialValue = Perf.intialTaskPerSuite(start, end)
                val numSuites = Perf.allSuites().size
                // The target scales with the number of suites: 4 suites with criteria "3" give 12.
                target = numSuites * parseCriteriaForInt(wc.criteria[0])
            }
            WeeklyChallenge.WeeklyType.NONE -> return null
        }
        // For a null measurement the string passed is "null", since Kotlin's toString on a null
        // reference returns that, and the meter is 0 of 0.
        return MeterConfiguration(
            MeterConfiguration.challenge,
            initialValue,
            target,
            ArrayList(),
            ArrayList(),
            wc.measurement.toString(),
            subType
        )
    }

    /**
     * Returns 0 and logs when the text is not an integer. A target of 0 makes isWeeklyDone true
     * for any amount of 0 or more.
     */
    private fun parseCriteriaForInt(criteria: String): Int {
        var target = 0
        try {
            target = criteria.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            Logs.c(TAG, "The thing you thought was a number was not a number: $criteria")
        }
        return target
    }

    /**
     * True only when the moment is absent from both the shown and the not-yet-shown lists of the
     * stored best-moments meter.
     */
    private fun isNewMoment(moment: MomentData): Boolean {
        val bestMomentMeter = meters[MeterConfiguration.bestMoments] ?: defaultBestMomentMeter()
        val best: List<MomentData> = bestMomentMeter.getDataFromShown(MomentData::class)
        val bestNYS: List<MomentData> =
            bestMomentMeter.getDataFromNotYetShown(MomentData::class)
        return moment.isNotIn(best) && moment.isNotIn(bestNYS)
    }

    /**
     * Both lists must be beaten; an empty list is passed to beatsMomentsIn as it is.
     */
    private fun momentBeatsExistingMoments(moment: MomentData): Boolean {
        val bestMomentMeter = meters[MeterConfiguration.bestMoments] ?: defaultBestMomentMeter()
        val best: List<MomentData> = bestMomentMeter.getDataFromShown(MomentData::class)
        val bestNYS: List<MomentData> =
            bestMomentMeter.getDataFromNotYetShown(MomentData::class)
        return moment.beatsMomentsIn(best) && moment.beatsMomentsIn(bestNYS)
    }

    /**
     * Every entry the moment beats is overwritten, not just the first, so several slots can end up
     * holding the same moment.
     */
    private fun replaceMoment(moment: MomentData, dataToCheck: MutableList<MomentData>) {
        for (i in dataToCheck.indices) {
            if (moment.beats(dataToCheck[i])) {
                dataToCheck[i] = moment
            }
        }
    }

    /**
     * Clamps to the range 0 to 7 and then truncates; for example, 3.6 becomes 3 and 9.0 becomes 7.
     */
    private fun initialDays(): Int {
        val daysThisWeek: Double = Goals.totDaysTrainedThisWeek()
        return max(0.0, min(7.0, daysThisWeek)).toInt()
    }

    /**
     * Called before a block starts: resets the challenge state and drops the last block's recent
     * moments and stars.
     */
    fun blockStart() {
        setChallengeState(NOT_COMPLETED)
        recentMoments.clear()
        recentStars.clear()
    }

    /**
     * The challenge meter is updated first, and its result raises the state to SCHEDULED only when
     * this block completes the challenge. Taking the max keeps an earlier higher state: from
     * LOCKED (1) with no completion, max(1, 0) stays 1. The other meters are then updated, the
     * block's stars recorded, and the medal compared with the snapshot.
     */
    fun blockComplete(levelSummary: LevSmry, stars: Int, context: String) {
        var completedChallenge = NOT_COMPLETED
        if (updateWeeklyChallengeMeter(levelSummary.task, levelSummary.suite, stars)) {
            completedChallenge = SCHEDULED
        }
        val newChallengeState = max(challegeState, completedChallenge)
        setChallengeState(newChallengeState)
        updateLevelsPassedMeter(levelSummary, context)
        updateBestMomentsMeter(levelSummary, stars)
        updateStarMeter(levelSummary.suite, stars)
        updateLevelGoalMeter()
        recentStars.add(stars)
        blockMedal?.let { old ->
            val newMedal = Perf.gridMedalStats(levelSummary.task, levelSummary.grid).currMedal
            // Once isMedalRecent is true it stays true, whatever this block's medal is.
            if (newMedal != old.currMedal || isMedalRecent) {
                isMedalRecent = true
            }
        }
    }

    /**
     * Adds one level to today's key as not-yet-shown progress; meterDoneAnimating later merges it
     * through LevelGoalData.combineLevels. Does nothing without a level-goal meter.
     */
    private fun updateLevelGoalMeter() {
        if (meters[MeterConfiguration.levelGoal] == null) {
            return
        }
        val todaysKey = Time.mmddyy()
        addData(MeterConfiguration.levelGoal, LevelGoalData(todaysKey, 1))
    }

    /**
     * Keeps the initial value and both lists but takes the target from Goals.weeklyGoal(); nothing
     * changes when there is no level-goal meter.
     */
    fun changeLevelGoalTarget() {
        val lgmc = meters[MeterConfiguration.levelGoal]
        if (meters[MeterConfiguration.levelGoal] != null) {
            val updateLGMeter = MeterConfiguration(
                MeterConfiguration.levelGoal, lgmc!!.initialValue, Goals.weeklyGoal(), lgmc.shownProgress,
                lgmc.notYetShownProgress
            )
            meters[MeterConfiguration.levelGoal] = updateLGMeter
        }
    }

    /**
     * Appends one item to the not-yet-shown list of the meter for mt and stores a rebuilt
     * configuration that keeps initial value, target, shown list, subtype and subcriteria. Data of
     * the wrong class and a missing meter both make it a no-op. The isInstance check is what makes
     * the unchecked cast to T hold.
     */
    private fun <T : Any> addData(mt: MeterType<T>, data: Any) {
        if (!mt.kClass.isInstance(data)) {
            return
        }
        val mc = meters[mt] ?: return
        val bestNYS = mc.getDataFromNotYetShown(mt.kClass)
        bestNYS.add(data as T)
        val best = mc.getDataFromShown(mt.kClass)
        val updatedMeter = MeterConfiguration(mt, mc.initialValue, mc.target, best, bestNYS, mc.subType, mc.subCriteria)
        meters[mt] = updatedMeter
    }

    /**
     * Adds this block's stars to the not-yet-shown entry for the suite, or appends a new entry.
     * For example, a not-yet-shown list of [A:2] and 3 stars in A gives [A:5]. blockComplete
     * passes the suite as the exercise argument.
     */
    private fun updateStarMeter(exercise: String, stars: Int) {
        if (meters[MeterConfiguration.stars] == null) {
            return
        } else if (meters[MeterConfiguration.stars] == null) {
            return
        }
        val starMeterConfig = meters[MeterConfiguration.stars]

        val todaysStars = starMeterConfig!!.getDataFromNotYetShown(StarData::class)
        val size = todaysStars.size
        var indx = -1
        // The loop does not stop early, so if several entries share a suite the last one is
        // updated.
        for (i in 0 until size) {
            if (todaysStars[i].suite == exercise) {
                indx = i
            }
        }
        if (indx > -1) {
            todaysStars[indx] =
                StarData(exercise, todaysStars[indx].stars + stars)
        } else {
            todaysStars.add(StarData(exercise, stars))
        }
        val starMeterUpdate =
            MeterConfiguration(
                MeterConfiguration.stars, starMeterConfig.initialValue, starMeterConfig.target,
                starMeterConfig.shownProgress, todaysStars
            )
        meters[MeterConfiguration.stars] = starMeterUpdate
    }

    /**
     * A level completed for the first time (timesCompleted == 1) is recorded. Under "a_la_carte"
     * it goes straight into the shown list, and under any other training type it goes into
     * not-yet-shown through addData. A repeated level is added to the shown list only when neither
     * list holds the same exercise and configuration.
     */
    private fun updateLevelsPassedMeter(levelSummary: LevSmry, trainingType: String) {
        val lpmc = this.getMeterConfiguration(MeterConfiguration.levelsPassed) ?: return
        val configID = ConfigID(levelSummary.x, levelSummary.y, levelSummary.grid)
        val currentLevel = LevelsPassedData(levelSummary.task, configID)
        // A copy of the shown list, so appending to it does not touch the stored configuration's
        // list.
        val best = ArrayList(lpmc.getDataFromShown(LevelsPassedData::class))
        val lvlNewlyCompleted = levelSummary.timesCompleted == 1

        if (lvlNewlyCompleted) {
            when (trainingType) {
                "a_la_carte" -> {
                    best.add(currentLevel)
                    meters[MeterConfiguration.levelsPassed] = MeterConfiguration(
                        MeterConfiguration.levelsPassed,
                        lpmc.initialValue,
                        lpmc.target,
                        best,
                        lpmc.notYetShownProgress
                    )
                }
                else -> addData(MeterConfiguration.levelsPassed, currentLevel
                )
            }
            return
        }
        val matchIndxShown: Int = exactConfigMatch(
            levelSummary.task, levelSummary.grid, levelSummary.x, levelSummary.y,
            lpmc.getDataFromShown(LevelsPassedData::class)
        )
        val matchIndxNYS: Int = exactConfigMatch(
            levelSummary.task, levelSummary.grid, levelSummary.x, levelSummary.y,
            lpmc.getDataFromNotYetShown(LevelsPassedData::class)
        )

        if (matchIndxShown == -1 && matchIndxNYS == -1) {
            best.add(currentLevel)
            meters[MeterConfiguration.levelsPassed] = MeterConfiguration(
                MeterConfiguration.levelsPassed, lpmc.initialValue,
                lpmc.target, best, lpmc.notYetShownProgress
            )
        }
    }

    /**
     * Returns the index of the first entry with the same exercise and an isID match on x, y and
     * grid, or -1 when there is none.
     */
    private fun exactConfigMatch(
        exercise: String, grid: Int, x: Int, y: Int,
        data: List<LevelsPassedData>
    ): Int {
        val s = data.size
        for (i in 0 until s) {
            if (data[i].configurationID.isID(x, y, grid) && data[i].exercise == exercise) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns true only when this block moves the earned amount from below the target to at or
     * above it. oldIsDone is read before any change, so a challenge that was already complete
     * returns false. Counted measures append an increment with addData, while measures computed
     * from stored totals go through replaceChallengeData, which turns a new total into an
     * increment. The target compared is the one on the meter read at the start.
     */
    private fun updateWeeklyChallengeMeter(task: String, suite: String, stars: Int): Boolean {
        val wc: WeeklyChallenge = U.weeklyChallenge ?: return false
        val start = wc.window[0]
        val end = wc.window[wc.window.size - 1]
        val mc = meters[MeterConfiguration.challenge]
        var oldIsDone = false
        if (mc != null) {
            oldIsDone = isWeeklyDone()
        }
        when (wc.measurement) {
            null -> {}
            WeeklyChallenge.WeeklyType.LEVELS, WeeklyChallenge.WeeklyType.TOTAL_LEVELS, WeeklyChallenge.WeeklyType.PROGRAM_TOTAL_LEVELS, WeeklyChallenge.WeeklyType.NONE -> addData(
                MeterConfiguration.challenge, ChallengeData(wc.measurement, 1)
            )
            WeeklyChallenge.WeeklyType.TOTAL_UNIQUE_LEVELS -> {
                val totalUniqueLevels = Perf.initialTotalUniqueLevels()
                replaceChallengeData(ChallengeData(wc.measurement, totalUniqueLevels))
            }
            WeeklyChallenge.WeeklyType.UNIQUE_LEVELS -> {
                val uniqueLevelsInWC = Perf.initialUniqueLevels(start, end)
                replaceChallengeData(ChallengeData(wc.measurement, uniqueLevelsInWC))
            }
            WeeklyChallenge.WeeklyType.STARS -> {
                U.incrWeeklyChallengeState(stars)
                addData(MeterConfiguration.challenge, ChallengeData(wc.measurement, stars))
            }
            // The value passed to U.setWeeklyChallengeState is the larger of this block's stars
            // and the stored state, and the total is then read back from U.weeklyChallenge.
            WeeklyChallenge.WeeklyType.MAX_STARS -> {
                val starsToSet = stars.coerceAtLeast(wc.state)
                U.setWeeklyChallengeState(starsToSet)
                val updateStar = U.weeklyChallenge!!.state
                replaceChallengeData(ChallengeData(wc.measurement, updateStar))
            }
            WeeklyChallenge.WeeklyType.TOTAL_STARS -> addData(MeterConfiguration.challenge, ChallengeData(wc.measurement, stars))
            WeeklyChallenge.WeeklyType.DAYS -> {
                val totDaysThisWeek = initialDays()
                replaceChallengeData(ChallengeData(wc.measurement, totDaysThisWeek))
            }
            WeeklyChallenge.WeeklyType.STREAK -> {
                val currentStreak = getStreak()
                replaceChallengeData(ChallengeData(wc.measurement, currentStreak))
            }
            // Counts only blocks whose task equals the exercise named in criteria[0]; other tasks
            // leave the meter unchanged.
            WeeklyChallenge.WeeklyType.LEVELS_IN_EXERCISE -> if (task == wc.criteria[0]) {
                U.incrWeeklyChallengeState(1)
                addData(MeterConfiguration.challenge, ChallengeData(wc.measurement, 1))
            }
            WeeklyChallenge.WeeklyType.ALL_EXERCISES_IN_SUITE -> {
                val exercisesInSuite = wc.criteria[0]
                // Only a block in the named suite triggers a recount of the suite's exercises
                // trained within the window.
                if (exercisesInSuite == suite) {
                    val totalExercisesTrained: Int =
                        Perf.initialAllExercisesInSuite(suite, start, end)
                    replaceChallengeData(ChallengeData(wc.measurement, totalExercisesTrained))
                }
            }
            WeeklyChallenge.WeeklyType.TASKS_PER_SUITE -> {
                val allUniqueTaskSuiteCombos = Perf.intialTaskPerSuite(start, end)
                replaceChallengeData(ChallengeData(wc.measurement, allUniqueTaskSuiteCombos))
            }
        }
        // Without a challenge meter, addData and replaceChallengeData change nothing, so the
        // method logs and returns false.
        if (mc != null) {
            val hasJustCompleted =
                getChallengeAmountEarned() >= mc.target && !oldIsDone
            return hasJustCompleted
        } else {
            Logs.c(TAG, "Something went wrong, we should never be here.")
        }
        return false
    }

    /**
     * False when there is no challenge meter; otherwise compares the full earned amount, including
     * not-yet-shown progress, with the target.
     */
    fun isWeeklyDone(): Boolean {
        val mc = meters[MeterConfiguration.challenge] ?: return false
        val totalEarned = getChallengeAmountEarned()
        return totalEarned >= mc.target
    }

    /**
     * Turns a new absolute total into an increment the meter can animate. Example: initial 5,
     * shown amounts totalling 2 and not-yet-shown 1 give 8. A new total of 11 gives a change of 3,
     * so the meter becomes initial 0, shown [8] and not-yet-shown [3], and
     * getChallengeAmountEarned still gives 11. A change of zero or less leaves the meter as it
     * was.
     */
    private fun replaceChallengeData(dataToSet: ChallengeData) {
        val mc = meters[MeterConfiguration.challenge]
        if (mc == null) {
            addData(MeterConfiguration.challenge, dataToSet)
            return
        }
        val challengeChange: List<ChallengeData> = ChallengeData.combineChallengeData(
            mc.getDataFromShown(
                ChallengeData::class
            ),
            mc.getDataFromNotYetShown(ChallengeData::class)
        )
        val totalEarned = mc.initialValue + countChallengeDataAmounts(challengeChange)
        val change = dataToSet.amount - totalEarned

        val updatedDataList: MutableList<ChallengeData>
        val updatedNotYetSeenList: MutableList<ChallengeData>
        if (change > 0) {
            updatedDataList = ArrayList()
            updatedDataList.add(ChallengeData(dataToSet.type, totalEarned))
            updatedNotYetSeenList = ArrayList()
            updatedNotYetSeenList.add(ChallengeData(dataToSet.type, change))
            meters[MeterConfiguration.challenge] = MeterConfiguration(
                MeterConfiguration.challenge,
                0,
                mc.target,
                updatedDataList,
                updatedNotYetSeenList,
                mc.subType,
                mc.subCriteria
            )
        }
    }

    /**
     * best and bestNYS are fetched once and changed in place only by the percent update. The star,
     * block, streak and return updates go through addNotYetShownMoment, which reads the stored
     * meter again.
     */
    private fun updateBestMomentsMeter(levelSummary: LevSmry, stars: Int) {
        val bmmc = this.getMeterConfiguration(MeterConfiguration.bestMoments) ?: return
        val best = bmmc.getDataFromShown(MomentData::class)
        val bestNYS = bmmc.getDataFromNotYetShown(MomentData::class)
        maybeUpdateStarMoment(stars)
        maybeUpdateBlocksCompletedMoment()
        maybeUpdatePercentMoment(best, bestNYS, levelSummary)
        maybeUpdateStreakMoment(best, bestNYS)
        maybeUpdateReturnMoment(best, bestNYS)
    }

    /**
     * Passes updateLastSeen as true, so a new moment also joins recentMoments, and stores the
     * meter with initial value and target both 0.
     */
    private fun addNotYetShownMoment(moment: MomentData) {
        val bmmc = getMeterConfiguration(MeterConfiguration.bestMoments) ?: return
        val bestNYS = bmmc.getDataFromNotYetShown(MomentData::class)
        addMoment(bestNYS, moment, true)
        meters[MeterConfiguration.bestMoments] = MeterConfiguration(
            MeterConfiguration.bestMoments, 0, 0,
            bmmc.shownProgress, bestNYS
        )
    }

    /**
     * Adds a STARS moment only when the total minus this block's stars and the total fall exactly
     * one 50-star boundary apart. Example: a total of 103 with 6 stars gives floor(97/50)=1 and
     * floor(103/50)=2, so the moment is at 100.
     */
    private fun maybeUpdateStarMoment(stars: Int) {
        val beforeThreshold =
            floor(((U.totStars() - stars) / STAR_MOMENT_INTERVAL).toDouble())
        val afterThreshold = floor(
            (U.totStars() / STAR_MOMENT_INTERVAL)
                .toDouble()
        )
        if (afterThreshold == beforeThreshold + 1) {
            addNotYetShownMoment(
                MomentData(
                    MomentData.MomentType.STARS,
                    (afterThreshold * STAR_MOMENT_INTERVAL).roundToInt()
                )
            )
        }
    }

    private fun maybeUpdateBlocksCompletedMoment() {
        // Compares Perf.totLevs() minus one with Perf.totLevs(). For example, 75 gives
        // floor(74/25)=2 and floor(75/25)=3, so the moment is at 75.
        val beforeThreshold = floor(((Perf.totLevs() - 1) / BLOCK_MOMENT_INTERVAL).toDouble())
        val afterThreshold = floor(((Perf.totLevs() / BLOCK_MOMENT_INTERVAL).toDouble()))
        if (afterThreshold == beforeThreshold + 1) {
            addNotYetShownMoment(
                MomentData(
                    MomentData.MomentType.BLOCKS_COMPLETED,
                    (afterThreshold * BLOCK_MOMENT_INTERVAL).roundToInt()
                )
            )
        }
    }

    /**
     * Snaps the level's percentile to the highest threshold it meets, drops this task's lower
     * percent moments from both lists and from recentMoments, and queues the snapped moment as
     * not-yet-shown. The moment is queued when it beats an older one, or when it reaches the
     * lowest threshold and the task had no percent moment before.
     */
    private fun maybeUpdatePercentMoment(
        best: MutableList<MomentData>, notYetShown: MutableList<MomentData>,
        levelSummary: LevSmry
    ) {
        val oldPercentMoments = ArrayList<MomentData>()
        var newMoment: MomentData? = null
        var taskMomentFound = false
        var qualifyingBoundary = Perf.percentile(levelSummary)
        // The thresholds run from high to low, so the first match is the highest one met. For
        // example, 92 snaps to 90, while 60 matches none and stays 60.
        for (threshold in percentileMomentIntervals) {
            if (qualifyingBoundary >= threshold) {
                qualifyingBoundary = threshold
                break
            }
        }
        val qualifyingMoment =
            MomentData(MomentData.MomentType.PERCENT, qualifyingBoundary, levelSummary.task)
        for (md in notYetShown) {
            if (md.type === MomentData.MomentType.PERCENT && md.subCategory == levelSummary.task) {
                if (md.boundary < qualifyingMoment.boundary) {
                    oldPercentMoments.add(md)
                    if (newMoment == null) {
                        newMoment = qualifyingMoment
                    }
                }
                taskMomentFound = true
            }
        }
        // Removal happens after the loop because removing from a list while iterating it with
        // for-in throws ConcurrentModificationException.
        for (md in oldPercentMoments) {
            recentMoments.remove(md)
            notYetShown.remove(md)
        }
        oldPercentMoments.clear()
        for (md in best) {
            if (md.type === MomentData.MomentType.PERCENT && md.subCategory == levelSummary.task) {
                if (md.boundary < qualifyingMoment.boundary) {
                    oldPercentMoments.add(md)
                    if (newMoment == null) {
                        newMoment = qualifyingMoment
                    }
                }
                taskMomentFound = true
            }
        }
        for (md in oldPercentMoments) {
            recentMoments.remove(md)
            best.remove(md)
        }
        // The last entry is the lowest threshold, 75; percentiles below it neither update
        // recentMoments nor create a moment on their own.
        val thresh = percentileMomentIntervals.last()
        if (qualifyingMoment.boundary >= thresh) {
            updateRecentPercentileMoment(qualifyingMoment)
            if (!taskMomentFound) {
                newMoment = qualifyingMoment
            }
        }
        if (newMoment != null) {
            notYetShown.add(qualifyingMoment)
            meters[MeterConfiguration.bestMoments] =
                MeterConfiguration(MeterConfiguration.bestMoments, 0, 0, best, notYetShown)
        }
    }

    /**
     * Removes at most one earlier PERCENT moment from recentMoments, the last one whose boundary
     * is at most the new one, from any exercise, and then appends the new moment.
     */
    private fun updateRecentPercentileMoment(qualifyingMoment: MomentData) {
        var moment: MomentData? = null
        for (i in recentMoments) {
            if (i.type === MomentData.MomentType.PERCENT &&
                i.boundary <= qualifyingMoment.boundary
            ) {
                moment = i
            }
        }
        if (moment != null) {
            recentMoments.remove(moment)
        }
        recentMoments.add(qualifyingMoment)
    }

    /**
     * Adds a STREAK moment only when neither list already holds one and the current streak is
     * above 1.
     */
    private fun maybeUpdateStreakMoment(best: List<MomentData>, notYetShown: List<MomentData>) {
        for (md in best) {
            if (md.type === MomentData.MomentType.STREAK) {
                return
            }
        }
        for (md in notYetShown) {
            if (md.type === MomentData.MomentType.STREAK) {
                return
            }
        }
        if (Goals.currentStreak() > 1) {
            addNotYetShownMoment(MomentData(MomentData.MomentType.STREAK, Goals.currentStreak()))
        }
    }

    /**
     * Only the not-yet-shown list is searched for an existing SINGULAR moment before adding one
     * when U.numDatesTrained() is 2.
     */
    private fun maybeUpdateReturnMoment(best: List<MomentData>, notYetShown: List<MomentData>) {
        best.size
        for (md in notYetShown) {
            if (md.type === MomentData.MomentType.SINGULAR) {
                return
            }
        }
        if (U.numDatesTrained() == 2) {
            addNotYetShownMoment(
                MomentData(
                    MomentData.MomentType.SINGULAR, 0,
                    MomentData.MomentType.SINGULAR.toString()
                )
            )
        }
    }

    /**
     * Moves the not-yet-shown progress of the given meter into its shown list. For challenge,
     * levels passed and best moments, the new shown list is the not-yet-shown items followed by
     * the old shown ones. Stars and level goal are merged through their combine helpers. Other
     * types, a missing meter and an empty not-yet-shown list leave the map unchanged, while a null
     * list throws because of the !!.
     */
    fun meterDoneAnimating(type: MeterType<*>) {
        val mc = meters[type]
        if (mc != null) {
            if (mc.notYetShownProgress!!.isEmpty()) {
                return
            }
            val up: MeterConfiguration
            if (type == MeterConfiguration.challenge) {
                val notYetSeen: List<ChallengeData> =
                    mc.getDataFromNotYetShown(ChallengeData::class)
                val newShown: MutableList<ChallengeData> = java.util.ArrayList<ChallengeData>(notYetSeen)
                newShown.addAll(mc.getDataFromShown(ChallengeData::class))
                up = MeterConfiguration(
                    MeterConfiguration.challenge, mc.initialValue, mc.target,
                    newShown, ArrayList(), mc.subType, mc.subCriteria
                )
            } else if (type == MeterConfiguration.levelsPassed) {
                val notYetSeen = mc.getDataFromNotYetShown(LevelsPassedData::class)
                val newShown: MutableList<LevelsPassedData> =
                    java.util.ArrayList<LevelsPassedData>(notYetSeen)
                newShown.addAll(mc.getDataFromShown(LevelsPassedData::class))
                up = MeterConfiguration(
                    MeterConfiguration.levelsPassed, mc.initialValue,
                    mc.target, newShown, ArrayList()
                )
            } else if (type == MeterConfiguration.bestMoments) {
                val notYetSeen = mc.getDataFromNotYetShown(MomentData::class)
                val newShown: MutableList<MomentData> =
                    java.util.ArrayList<MomentData>(notYetSeen)
                newShown.addAll(mc.getDataFromShown(MomentData::class))
                up = MeterConfiguration(
                    MeterConfiguration.bestMoments, mc.initialValue,
                    mc.target, newShown, ArrayList()
                )
            } else if (type == MeterConfiguration.stars) {
                val notYetSeen: List<StarData> = mc.getDataFromNotYetShown(StarData::class)
                val newShown: List<StarData> = mc.getDataFromShown(StarData::class)
                val combined: MutableList<StarData> = StarData.combineTodaysStars(newShown, notYetSeen)
                up = MeterConfiguration(
                    MeterConfiguration.stars, mc.initialValue,
                    mc.target, combined, ArrayList()
                )
            } else if (type == MeterConfiguration.levelGoal) {
                val notYetShown: List<LevelGoalData> = mc.getDataFromNotYetShown(LevelGoalData::class)
                val shown: List<LevelGoalData> = mc.getDataFromShown(LevelGoalData::class)
                val combined: MutableList<LevelGoalData> = LevelGoalData.combineLevels(shown, notYetShown)
                up = MeterConfiguration(
                    MeterConfiguration.levelGoal, mc.initialValue,
                    mc.target, combined, ArrayList()
                )
            } else {
                return
            }
            meters[type] = up
        }
    }

    /**
     * The sum of the initial value and every shown and not-yet-shown amount, or 0 without a
     * challenge meter. For example, initial 5 with shown [2] and not-yet-shown [1] gives 8.
     */
    fun getChallengeAmountEarned(): Int {
        var amountEarned = 0
        val mc = meters[MeterConfiguration.challenge]
        if (mc != null) {
            amountEarned += mc.initialValue
            val shown: List<ChallengeData> =
                mc.getDataFromShown(ChallengeData::class)
            for (md in shown) {
                amountEarned += md.amount
            }
            val notYetShown: List<ChallengeData> =
                mc.getDataFromNotYetShown(ChallengeData::class)
            for (md in notYetShown) {
                amountEarned += md.amount
            }
        }
        return amountEarned
    }

    /**
     * True when any stored meter reports progress to animate; each meter's check runs even after
     * one returns true, because the call sits before the ||.
     */
    fun hasProgressToAnimate(): Boolean {
        var hasProgress = false
        meters.values.forEach{v: MeterConfiguration? ->
            if(v != null)
                hasProgress = v.hasProgressToAnimate() || hasProgress
        }

        return hasProgress
    }

    /**
     * A scheduled or locked meter is listed when it has a target other than NOT_SCHEDULED, has
     * progress today, is locked, is the only scheduled meter, or is brainAQ. For example, a
     * scheduled stars meter with target 0 and no progress today is left out when other meters are
     * scheduled.
     */
    fun getTodaysMeters(): List<MeterVisibilityData> {
        _override?.let { return it }
        val todaysMeters: MutableList<MeterVisibilityData> = ArrayList()
        val onboardingSchedule = todaysOnboardingSchedule()
        val singleMeter = onboardingSchedule.size == 1
        for (md in onboardingSchedule) {
            val meterConfig = meters[md.type]
            var hasProgress = false
            var hasMax = false
            if (meterConfig != null) {
                hasProgress = meterConfig.hasProgressToday()
                hasMax = meterConfig.target != NOT_SCHEDULED
            }
            if (hasMax || hasProgress || md.isLocked || singleMeter ||
                md.type == MeterConfiguration.brainAQ
            ) {
                todaysMeters.add(MeterVisibilityData(md.type, md.isLocked))
            }
        }
        return todaysMeters
    }

    fun setMeterOverride(dat: List<MeterVisibilityData>?) {
        _override = dat
    }

    fun clearMeterOverride() {
        _override = null
    }

    /**
     * Uses the same list as getTodaysMeters, override included, and is true only when at least one
     * listed meter has a stored configuration with progress today.
     */
    fun canDisplayMeters(): Boolean {
        var hasProgress = false
        val todaysMeters = getTodaysMeters()
        for (md in todaysMeters) {
            val meterConfig = meters[md.type]
            hasProgress = hasProgress || meterConfig != null && meterConfig.hasProgressToday()
        }
        return hasProgress
    }

    fun getMeterConfiguration(type: MeterType<*>): MeterConfiguration? {
        return meters[type]
    }

    companion object {
        /**
         * Kept in descending order: maybeUpdatePercentMoment takes the first match as the highest
         * threshold met and last() as the lowest.
         */
        var percentileMomentIntervals = intArrayOf(99, 95, 90, 85, 80, 75)

        /**
         * Has the same value as NOT_SCHEDULED; blockComplete's max relies on it being below LOCKED
         * and SCHEDULED.
         */
        var NOT_COMPLETED = 0

        /**
         * These three serve as the inclusion states in meterInclusionState, and NOT_SCHEDULED also
         * serves as the "no target" value for the stars and levels-passed meters.
         */
        const val NOT_SCHEDULED = 0
        const val LOCKED = 1
        const val SCHEDULED = 2
        /**
         * Float values make the divisions in the threshold checks floating-point before floor is
         * applied.
         */
        private const val BLOCK_MOMENT_INTERVAL = 25f
        private const val STAR_MOMENT_INTERVAL = 50f
        const val TAG = "bhq:DailyProgress"
        /**
         * Meters become visible in this order as the onboarding value advances.
         */
        val meterSchedule = arrayOf<MeterType<*>>(
            MeterConfiguration.levelsPassed, MeterConfiguration.bestMoments,
            MeterConfiguration.stars, MeterConfiguration.levelGoal
        )

        /**
         * Shifts the meter's position in meterSchedule by the onboarding value: 3 for
         * U.ONBOARDING_INT_STARS, 2 for MOMENTS, 1 for LEVELS. Below zero means SCHEDULED, zero
         * LOCKED, above zero NOT_SCHEDULED. At MOMENTS, levelsPassed and bestMoments are
         * scheduled, stars is locked and levelGoal hidden. A type missing from the schedule has
         * index -1 and is always SCHEDULED.
         */
        fun meterInclusionState(type: MeterType<*>): Int {
            val now = U.meterOnboarding
            if (now == U.ONBOARDING_INT_FINISHED) {
                return SCHEDULED
            }
            var li = meterSchedule.indexOf(type)
            if (now == U.ONBOARDING_INT_STARS) {
                li -= 3
            } else if (now == U.ONBOARDING_INT_MOMENTS) {
                li -= 2
            } else if (now == U.ONBOARDING_INT_LEVELS) {
                li -= 1
            }
            return if (li < 0) SCHEDULED else if (li == 0) LOCKED else NOT_SCHEDULED
        }

        fun countChallengeDataAmounts(dataList: List<ChallengeData>): Int {
            var amountEarned = 0
            for (cd in dataList) {
                amountEarned += cd.amount
            }
            return amountEarned
        }

        /**
         * Keeps locked and scheduled meters in schedule order and drops NOT_SCHEDULED ones; when
         * U.subscribed() is true and a weekly challenge exists, the challenge meter goes first.
         */
        fun todaysOnboardingSchedule(): MutableList<MeterVisibilityData> {
            val todaysOnboarding = ArrayList<MeterVisibilityData>()
            for (meter in meterSchedule) {
                val inclusionState = meterInclusionState(meter)
                if (inclusionState == LOCKED) {
                    todaysOnboarding.add(MeterVisibilityData(meter, true))
                } else if (inclusionState == SCHEDULED) {
                    todaysOnboarding.add(MeterVisibilityData(meter, false))
                }
            }
            if (U.subscribed() && U.weeklyChallenge != null) {
                todaysOnboarding.add(0, MeterVisibilityData(MeterConfiguration.challenge, false))
            }
            return todaysOnboarding
        }

        /**
         * Counts only from the start of the current week.
         */
        private fun getStreak(): Int {
            return getStreak(false)
        }

        /**
         * Collects the era of every trained date from startEra on, where startEra is the current
         * era minus today's day of week, or 0 for all time. It then counts consecutive eras ending
         * at the current era. If the current era was not trained the result is 0. Example: current
         * era 100 on day 3 gives startEra 97, and eras [100, 99, 97] give 2.
         */
        fun getStreak(sinceAllTime: Boolean): Int {
            val todaysDayInt = Time.currentDayOfWeek()
            val currEra = Time.bhqEra()
            var startEra = currEra - todaysDayInt
            if (sinceAllTime) {
                startEra = 0
            }
            val eras: MutableList<Int> = ArrayList()
            U.datesTrained().keys().forEach { s: String ->
                if (Time.bhqEra(s) >= startEra) {
                    eras.add(Time.bhqEra(s))
                }
            }
            if (eras.isEmpty()) {
                return 0
            }
            eras.sortDescending()
            if (eras[0] != currEra) {
                return 0
            }
            if (eras.size == 1) {
                return 1
            }
            var streakCount = 1
            val s = eras.size
            // Adds one for every era exactly one below the era before it in descending order,
            // stopping at the first gap. For example, [10, 9, 8] gives 3.
            for (index in 1 until s) {
                if (eras[index] == eras[index - 1] - 1) {
                    streakCount++
                } else {
                    break
                }
            }
            return streakCount
        }
    }
}
