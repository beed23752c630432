/*
 * Holds one training task's configuration as read from a JSON object: the exercise location, a
 * theme string that selects the task kind, an optional threshold and a dosage of blocks or stars
 * to complete. The init block parses the JSON, builds the level path and, for asm-context tasks,
 * an aliased path looked up through Perf; toJSON writes the same keys back. During a session
 * callers report progress through addReps, addStars and the finish methods, which update levsDone
 * and the Dosage counters. completionCriteriaSatisfied, exitCriteria and badgeEarned then read
 * that shared state to decide what remains, how the task ends and which badge applies.
 */
package com.veltetra.brainhq.trainer

import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.utils.JSONSerializer
import com.veltetra.brainhq.utils.Logs
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject

class TrainerCfg(json: JSONObject) : JSONSerializer {
    /**
     * _lp is the task as configured; _lpAlias is set only for asm-context tasks and may equal _lp
     * when Perf reports no alias.
     */
    private val _lp: JNI_exercise_level_path?
    private val _lpAlias: JNI_exercise_level_path?
    var thresh: Float? = null
        private set
    private val _dose: Dosage?
    private val _desc: String
    /**
     * Levels played in this task; seeded in init from the saved dosage and raised by addReps, then
     * compared against by isRepeat and the star exit rule.
     */
    private var levsDone: Int
    private var _skipped = false
    private var earlyExit: Boolean
    /**
     * Position in the schedule; init sets -1 when the JSON has no order key, which
     * inActiveSchedule treats as off-schedule. It stays 0 if parsing fails before that key is
     * read.
     */
    var order: Int = 0

    /**
     * Mirrors the keys read by init so a config can be rebuilt from its own output; location keys
     * and dose are left out when absent, and a JSON error is logged and the partly filled object
     * returned.
     */
    override fun toJSON(): JSONObject {
        val json = JSONObject()
        try {
            if(_lp != null) {
                json.put("suitekey", _lp.group_name)
                json.put("exkey", _lp.exercise_name)
                json.put("setno", _lp.grid_index)
                json.put("x", _lp.x_index)
                json.put("y", _lp.y_index)
            }
            if (thresh != null){
                val state = JSONObject()
                state.put("thresh", thresh)
                json.put("state", state)
            }
            json.put("theme", _desc)
            json.put("skipped", _skipped)
            json.put("order", order)
            if(_dose != null) {
                // Dosage.toJSON yields a string, so it is parsed into an object to nest it instead
                // of storing quoted text.
                json.put("dose", JSONObject(_dose.toJSON()))
            }
        } catch (e: JSONException) {
            Logs.c(TAG, e.toString())
        }
        return json
    }

    fun task(): JNI_exercise_level_path? {
        return _lp
    }

    fun color(): Int {
        return _lp!!.color
    }

    fun aliasedTask(): JNI_exercise_level_path? {
        // Falls back to the configured task when no alias was built, so non-asm tasks get their
        // own path.
        return _lpAlias ?: _lp
    }

    val isBlocksDosage: Boolean
        get() = _dose?.type == DOSE_BLOCKS

    private val isUtha: Boolean
        private get() = _desc == UTHA

    /**
     * A theme of asm short-circuits the check; otherwise _lp must have been parsed or the !!
     * throws.
     */
    fun isAssessment(): Boolean = _desc == ASM || _lp!!.group_name == "assessment"

    val isSpark: Boolean
        get() = _desc == SPARK

    fun isPaywall(): Boolean = _desc == PAYWALL

    val isGrad: Boolean
        get() = _desc == NEWLVL

    val isNewEx: Boolean
        get() = _desc == NEWEX

    /**
     * Uses contains rather than equality because FTUX themes carry digits after the marker, read
     * by getFTUXSession and getFTUXTaskIndex.
     */
    val isFTUX: Boolean
        get() = _desc.contains(FTUX)

    /**
     * Reads the second-to-last character of the theme as the session digit: for theme ftux12 this
     * gives 1 and getFTUXTaskIndex gives 2; a non-digit there yields -1.
     */
    fun getFTUXSession(): Int {
        return if (isFTUX) {
            try {
                _desc[_desc.length - 2].toString().toInt()
            } catch (e: NumberFormatException) {
                Logs.c("AndroidRuntime", "couldn't parse that int: $e")
                -1
            }
        } else {
            -1
        }
    }

    fun getFTUXTaskIndex(): Int {
        return if (isFTUX) {
            try {
                _desc[_desc.length - 1].toString().toInt()
            } catch (e: NumberFormatException) {
                Logs.c("AndroidRuntime", "couldn't parse that int: $e")
                -1
            }
        } else {
            -1
        }
    }

    /**
     * Reads the same digit as getFTUXTaskIndex but is guarded only by a non-empty theme, not by
     * isFTUX, so theme spark logs the parse failure on k and returns -1.
     */
    fun ftuxExOrder(): Int {
        var exOrder = -1
        if (_desc != "") {
            val digit = _desc[_desc.length - 1].toString()
            try {
                exOrder = digit.toInt()
            } catch (e: NumberFormatException) {
                Logs.c(TAG, e.toString())
            }
        }
        return exOrder
    }

    fun ftuxSession(): Int {
        var session = -1
        if (_desc != "") {
            val digit = _desc[_desc.length - 2].toString()
            try {
                session = digit.toInt()
            } catch (e: NumberFormatException) {
                Logs.c(TAG, e.toString())
            }
        }
        return session
    }

    /**
     * Checked in priority order, so a utha theme wins over an assessment group and spark maps to
     * daily.
     */
    val ctx: String
        get() = if (isUtha) {
            UTHA
        } else if (isAssessment()) {
            "assessment"
        } else if (isSpark) {
            "daily"
        } else {
            "trainer"
        }

    /**
     * True only for a task with order -1 that still has blocks or stars left to earn.
     */
    fun inActiveSchedule(): Boolean {
        return order == -1 && completionCriteriaSatisfied() > 0
    }

    /**
     * Derived from progress and not from the flag set by skip(): a task counts as skipped once it
     * is off the active schedule and has earned no stars.
     */
    fun skipped(): Boolean {
        return !inActiveSchedule() && getStarsEarned() == 0
    }

    fun addThresh(thresh: Float) {
        this.thresh = thresh
    }

    /**
     * levsDone grows whatever the dosage; blocksDone is only counted for a blocks dosage.
     */
    fun addReps(blocks: Int) {
        levsDone = levsDone + blocks
        if (_dose != null && _dose.type == DOSE_BLOCKS) {
            _dose.blocksDone = _dose.blocksDone + blocks
            Logs.c(TAG, "trainer.addReps: (blocks) " + prettyDose())
        }
    }

    /**
     * Each call appends one entry to prevStars, which levelsFromStars and getPartial later read
     * back.
     */
    fun addStars(stars: Int) {
        if (_dose != null && _dose.type == DOSE_STARS) {
            _dose.starsEarned = _dose.starsEarned + stars
            _dose.prevStars.add(stars)
            Logs.c(TAG, "trainer.addReps: (stars) " + prettyDose())
        }
    }

    /**
     * Lowers the number of blocks still required rather than raising blocksDone, so remaining work
     * shrinks from the target side.
     */
    fun finishReps(blocks: Int) {
        if (_dose != null && _dose.type == DOSE_BLOCKS) {
            _dose.numBlocks = _dose.numBlocks - blocks
            Logs.c(TAG, "trainer.finishReps: (blocks) " + prettyDose())
        }
    }

    fun finishStars(stars: Int) {
        if (_dose != null && _dose.type == DOSE_STARS) {
            _dose.numStars = _dose.numStars - stars
            Logs.c(TAG, "trainer.finishReps: (stars) " + prettyDose())
        }
    }

    private fun getStarsEarned(): Int {
        if (_dose != null) {
            return _dose.starsEarned
        }
        return 0
    }

    /**
     * A stars dosage keeps no block counter, so levsDone stands in for it.
     */
    val numBlocksComplete: Int
        get() {
            return if (_dose != null && _dose.type == DOSE_BLOCKS) {
                _dose.blocksDone
            } else {
                levsDone
            }
        }

    /**
     * Builds the path for the exercise Perf says actually runs for lp. When the LSI JSON carries
     * ex_cfg, its grid, x and y are used with the alias's suite; otherwise lp's coordinates are
     * kept with the original exercise's suite. No alias, or a JSON error, returns lp unchanged.
     */
    private fun getAliasedTask(lp: JNI_exercise_level_path): JNI_exercise_level_path {
        val alias = Perf.execForEx(lp.exercise_name)
        if (alias == lp.exercise_name) {
            return lp
        }
        val lsi = Perf.lsiForEx(lp.exercise_name)

        var grid_index = 0
        var x_index = 0
        var y_index = 0
        var suite_key: String

        try {
            val jsonLSI = JSONObject(lsi)
            if (jsonLSI.has("ex_cfg")) {
                // ex_cfg is stored as a JSON string, so it is read as text and parsed a second
                // time.
                val cfg = jsonLSI.getString("ex_cfg")
                val json = JSONObject(cfg)

                grid_index = json.getInt("grid")
                x_index = json.getInt("x")
                y_index = json.getInt("y")

                suite_key = Perf.suiteForEx(alias)
            } else {
                grid_index = lp.grid_index
                x_index = lp.x_index
                y_index = lp.y_index

                suite_key = Perf.suiteForEx(lp.exercise_name)
            }
        } catch (e: JSONException) {
            Logs.c(TAG, e.message.toString())
            return lp
        }

        return JNI_exercise_level_path(
            lp.type,
            suite_key,
            alias,
            grid_index,
            x_index,
            y_index
        )
    }

    /**
     * Counts played levels that earned at least one star: prevStars [0, 3, 2] gives 2.
     */
    val levelsFromStars: Int
        get() {
            var earned = 0
            for (s in _dose?.prevStars ?: ArrayList()) {
                if (s > 0) {
                    earned++
                }
            }
            return earned
        }

    /**
     * Throws when no dosage was parsed; a stars dosage reports 0.
     */
    val numBlocksRequired: Int get() {
        return if (_dose!!.type == DOSE_BLOCKS) {
            _dose.numBlocks
        } else {
            0
        }
    }

    /**
     * True when the exercise summary shows more completions than levels played here, e.g.
     * timesCompleted 3 with levsDone 2 gives true; a missing summary is logged and counts as a new
     * level.
     */
    val isRepeat: Boolean
        get() {
            val s = Perf.getCfg(
                _lp!!.exercise_name,
                _lp.grid_index,
                _lp.x_index,
                _lp.y_index
            )
            if (s == null) {
                Logs.LogFirebaseInfo("Error - smry is null: " + _lp.prettyPrintExGrid())
                return false
            }
            return s.timesCompleted - levsDone > 0
        }

    fun setEarlyExit() {
        earlyExit = true
    }

    fun clearEarlyExit() {
        earlyExit = false
    }

    fun prettyDose(): String {
        return _dose!!.prettyPrint()
    }

    /**
     * A blocks dosage ends after a fixed count; otherwise spark tasks have their own exit and the
     * rest exit on stars. Needs a parsed dosage.
     */
    fun exitCriteria(): Int {
        return if (_dose!!.type == DOSE_BLOCKS) {
            EXIT_FIXED
        } else if (isSpark) {
            EXIT_SPARK
        } else {
            EXIT_STARS
        }
    }

    /**
     * A result of 0 or less means done, and no dosage counts as done; for blocks, numBlocks minus
     * blocksDone can go negative once extra blocks are played.
     */
    fun completionCriteriaSatisfied(): Int {
        if (_dose == null) {
            return 0
        }
        // Blocks or stars still to earn under the current dosage
        if (_dose.type == DOSE_BLOCKS) {
            return _dose.numBlocks - _dose.blocksDone
        } else {
            // Check for onboarding
            val lp = _lp!!
            val exName = lp.exercise_name
            val gridIndex = lp.grid_index
            val xIndex = lp.x_index
            val yIndex = lp.y_index

            // For onboarding, when the summary's completion count matches blocksDone the exit is
            // fixed at ONBOARDING_BLOCKS_TO_EXIT_CFG blocks: blocksDone 1 with timesCompleted 1
            // returns 1.
            if (isFTUX) {
                Logs.c(TAG, "completionCriteria: USE ONBOARDING LOGIC!")
                val smry = Perf.getCfg(exName, gridIndex, xIndex, yIndex)
                Logs.c(TAG, "blocks_done=" + _dose.blocksDone + " times_completed=" + smry?.timesCompleted)
                if (smry != null && _dose.blocksDone == smry.timesCompleted) {
                    Logs.c(TAG, "Returning " + (ONBOARDING_BLOCKS_TO_EXIT_CFG - _dose.blocksDone))
                    return ONBOARDING_BLOCKS_TO_EXIT_CFG - _dose.blocksDone
                }
            }
            // A minutes dosage, parsed from a dose with neither blocks nor stars, has no remaining
            // count here.
            if (_dose.type != DOSE_STARS) {
                return 0
            }

            // Stars are only required until BLOCKS_TO_EXIT_CFG levels are played: with numStars 10
            // and starsEarned 7, levsDone 3 returns 3 but levsDone 5 returns 0.
            return if (levsDone < BLOCKS_TO_EXIT_CFG) {
                _dose.numStars - _dose.starsEarned
            } else {
                0
            }
        }
    }

    fun started(): Boolean {
        return levsDone > 0
    }

    fun skip() {
        _skipped = true
    }

    /**
     * Returns the per-level stars as an array, or an empty one when there is no dosage or no
     * entries.
     */
    fun getPartial(): IntArray {
        val s = _dose?.prevStars ?: ArrayList()
        return if (s.isNotEmpty()) {
            s.toIntArray()
        } else IntArray(0)
    }

    /**
     * An early exit outranks every other badge, then assessment, then spark, and finally isRepeat
     * picks repeat or new level.
     */
    fun badgeEarned(): Int {
        if (earlyExit) {
            return BADGE_EARLY_EXIT
        } else if (isAssessment()) {
            return BADGE_ASSESSMENT
        } else if (isSpark) {
            return BADGE_SPARK
        } else {
            return if (isRepeat) BADGE_REPEAT_LEVEL else BADGE_NEW_LEVEL
        }
    }

    /**
     * Parses the dose object. type starts at the minutes value, so a dose with neither key is
     * treated as minutes; if both keys appear, stars is read last and sets the type.
     */
    inner class Dosage(json: JSONObject) {

        var prevStars: ArrayList<Int> = ArrayList()
        var blocksDone: Int = 0
        var numBlocks: Int = 0
        var numStars: Int = 0
        var starsEarned: Int = 0
        private var mins: Int = 0
        var type: Int = 0

        init {
            try {
                if (json.has("blocks")) {
                    type = DOSE_BLOCKS

                    val jsonArray = json.getJSONArray("blocks")
                    // blocks holds [done, required].
                    blocksDone = jsonArray.getInt(0)
                    numBlocks = jsonArray.getInt(1)
                }
                if (json.has("stars")) {
                    type = DOSE_STARS

                    // "stars" holds [[previous stars...], required stars]
                    val j = json.getJSONArray("stars")
                    val jsonArray = j.getJSONArray(0)
                    numStars = j.getInt(1)

                    starsEarned = 0
                    prevStars = ArrayList()
                    // starsEarned is rebuilt as the sum of the previous stars, e.g. stars
                    // [[1,2],5] gives starsEarned 3 and numStars 5.
                    for (idx in 0..<jsonArray.length()) {
                        val n = jsonArray.getInt(idx)
                        prevStars.add(n)
                        starsEarned += n
                    }
                }
            } catch (e: JSONException) {
                Logs.c(TAG, "Error parsing dosage JSON:$e")
            }
        }

        /**
         * Builds the JSON by hand; for stars, the list's toString gives [1, 2], a valid JSON
         * array, so the output parses back through the init above.
         */
        fun toJSON(): String {
            var s: String
            s = when (type) {
                DOSE_V4MINS -> "{\"mins\":$mins"
                DOSE_BLOCKS -> "{\"blocks\": [$blocksDone,$numBlocks]"
                DOSE_STARS -> "{\"stars\": [$prevStars,$numStars]"
                else -> "{"
            }
            s += "}"
            return s
        }

        fun prettyPrint(): String {
            return when (type) {
                DOSE_V4MINS -> "${mins.toDouble().roundToInt()} ${Txt2.get("pt-min")}"
                DOSE_BLOCKS -> "$blocksDone/$numBlocks"
                DOSE_STARS -> "$starsEarned/$numStars"
                else -> ""
            }
        }
    }

    companion object {
        private const val DOSE_V4MINS = 0
        const val DOSE_BLOCKS = 1
        const val DOSE_STARS = 2

        const val ONBOARDING_BLOCKS_TO_EXIT_CFG = 2
        const val BLOCKS_TO_EXIT_CFG = 5
        const val EXIT_FIXED = 1
        const val EXIT_STARS = 2
        const val EXIT_SPARK = 3
        const val EXIT_FINISHED = 4

        const val SPARK = "spark"
        const val NEWEX = "new"
        const val UTHA = "utha"
        const val REPEAT = "build"
        const val FTUX = "ftux"
        const val PAYWALL = "paywall"
        const val NEWLVL = "grad"
        const val ASM = "asm"

        // Badges
        const val BADGE_SPARK = 0
        const val BADGE_EARLY_EXIT = 1
        const val BADGE_NEW_LEVEL = 2
        const val BADGE_REPEAT_LEVEL = 3
        const val BADGE_ASSESSMENT = 4

        const val TAG = "bhq:TrainerCfg"
    }

    /**
     * Runs after the property initializers above. Values go into locals first so that on a JSON
     * error whatever was parsed before the failure is still assigned and the rest stay null or
     * empty.
     */
    init {
        var lp: JNI_exercise_level_path? = null
        var jsonAlias: JNI_exercise_level_path? = null
        var dose: Dosage? = null
        var thresh: Float? = null
        var _desc = ""
        var err: JSONException? = null
        earlyExit = false

        try {
            val suiteKey = json.getString("suitekey")
            val exKey = json.getString("exkey")
            val setNo = json.getInt("setno")
            val x = json.getInt("x")
            val y = json.getInt("y")
            _desc = json.getString("theme")

            // Task type derived from the theme
            val type =
                if(_desc.contains(SPARK))
                    JNI_exercise_level_path.trainingcontext_spark
                else if (_desc.contains(UTHA))
                    JNI_exercise_level_path.trainingcontext_utha
                else
                    if(_desc.contains(ASM)) JNI_exercise_level_path.trainingcontext_asm
                    else JNI_exercise_level_path.trainingcontext_trainer

            lp = JNI_exercise_level_path(type, suiteKey, exKey, setNo, x, y)
            dose = Dosage(json.getJSONObject("dose"))
            thresh = null
            if(json.has("state")){
                val state = json.getJSONObject("state")
                // A threshold written as null is left null instead of being read as a number.
                if(state.has("thresh") && state.getString("thresh") != "null"){
                    thresh = state.getDouble("thresh").toFloat()
                }
            }
            _skipped = json.optBoolean("skipped", false)
            order = json.optInt("order", -1)
            // Only asm-context tasks get an alias path; lp was assigned just above, so the !!
            // holds.
            if (type == JNI_exercise_level_path.trainingcontext_asm) {
                jsonAlias = getAliasedTask(lp!!)
                Logs.c(TAG, "${lp.exercise_name} - ${jsonAlias.exercise_name} - ${jsonAlias.prettyExName()}")
            }

        } catch (e: JSONException) {
            err = e
        }
        if (err != null) {
            Logs.c(TAG, "Error decoding TrainerCfg$err")
        }

        _lp = lp
        _lpAlias = jsonAlias
        _dose = dose
        this.thresh = thresh
        // levsDone starts from saved progress: the count of starred levels for a stars dosage,
        // otherwise blocksDone, which is 0 for a minutes dosage.
        if (_dose != null) {
            levsDone = if (dose!!.type == DOSE_STARS) {
                levelsFromStars
            } else {
                _dose.blocksDone
            }
        } else {
            levsDone = 0
        }
        this._desc = _desc
    }
}
