/*
 * Keeps one lazily opened SQLite connection behind the synchronized db getter, which every query
 * helper reads through. Reads join each cfgs row with its exs row and turn it into a LevSmry
 * through smry. Medals come from each grid's star total measured against MEDAL_STARS_PER_LEV and
 * are cached per exercise in medalCache. markAsDirty puts an exercise in dirty, so the next
 * maybeCountMedals counts it again. procBootstrap writes in one transaction, and both it and clear
 * empty the two caches, because counts taken from the old rows would no longer match.
 */
package com.veltetra.brainhq.models

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.utils.DButils
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Time
import org.json.JSONArray
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * The exercise catalogue (table exs, one row per exercise) and the user's results per level (table
 * cfgs, one row per exercise, grid, x and y) in cfgs.db. The bootstrap fills both; the native
 * engine, which gets this file as "cfgsdb", writes a level's results when a block ends.
 */
object Perf {
    private const val TAG = "bhq:Perf"
    const val DB_NAME = "cfgs.db"
    private const val VERSION = 1

    /** Flag for the à la carte lists: leaves out hidden and assessment exercises and, once
     * filterExercises ran, every exercise outside its list. */
    const val ALAC_HIDE = 1

    /** Medals in rising order and the average stars per level of a grid each one needs. */
    private val MEDALS = arrayOf("bronze", "silver", "gold")
    /**
     * Indexed like MEDALS. A grid of 5 levels needs 10 stars for bronze, 15 for silver and 20 for
     * gold.
     */
    private val MEDAL_STARS_PER_LEV = intArrayOf(2, 3, 4)
    private const val NO_MEDAL = "none"

    /**
     * c.* brings every level column, and smry reads all of them, plus the exs columns, by name.
     */
    private const val SMRY_SQL = "SELECT c.*, e.suite, e.pp, e.flipped, e.worst FROM cfgs c JOIN exs e ON e.ex = c.ex"
    /**
     * Groups each exercise's levels by grid, ordered by y and then by x.
     */
    private const val LEV_ORDER = " ORDER BY c.ex, c.grid, c.y, c.x"

    private var _db: SQLiteDatabase? = null
    private val db: SQLiteDatabase
        @Synchronized get() = _db ?: DbHelper(BrainHQApp.brainHQContext).writableDatabase.also { _db = it }

    /**
     * Null means no narrowing. exRows reads it only when ALAC_HIDE is asked for.
     */
    private var filter: Set<String>? = null
    /**
     * Both collections are concurrent, so any thread can read and write them. An exercise in dirty
     * has a cached count that no longer matches its rows.
     */
    private val medalCache = ConcurrentHashMap<String, MedalCount>()
    private val dirty: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Per-exercise settings from exs, copied into every LevSmry of that exercise.
     */
    class Prog(val pp: String?, val flipped: Boolean, private val worstThresh: Double?) {
        /** The threshold a block with no correct trial gets. */
        fun worst(): Double? = worstThresh
    }

    /** pk.raw holds the threshold of each completion, oldest first. */
    class Pk(val raw: List<Double>)

    class UFScores(
        val fOrig: Float?,
        val fBest: Float?,
        val fLast: Float?,
        val lstScores: List<Float>,
        val bHistComplete: Boolean,
        val nTimesComplete: Int
    )

    /**
     * One cfgs row joined with its exercise's exs row. Because it is a data class, copy gives a
     * changed summary without touching the stored row.
     */
    data class LevSmry(
        val task: String,
        val suite: String,
        val grid: Int,
        val x: Int,
        val y: Int,
        val m: Double,
        private val sdev: Double,
        val timesCompleted: Int,
        val origThresh: Double?,
        val bestThresh: Double?,
        val lastThresh: Double?,
        val stars: Int,
        val pk: Pk,
        val prog: Prog,
        private val ctx: String?
    ) {
        fun sd(): Double = sdev

        /** Positive when a is the better threshold: the higher one, or the lower one when the
         * exercise is flipped. A null threshold is below every other. */
        fun compareThresh(a: Double?, b: Double?): Int {
            // Null sorts below any value. (null, 4.0) gives 0 - 1 = -1, (4.0, null) gives 1, and
            // two nulls tie at 0.
            if (a == null || b == null) return (if (a == null) 0 else 1) - (if (b == null) 0 else 1)
            // Flipped swaps the operands, so between 2.0 and 3.0 the 2.0 wins.
            return if (prog.flipped) b.compareTo(a) else a.compareTo(b)
        }

        /** Whether the last threshold beats the first one ever reached on this level. */
        fun origBeat(): Boolean = compareThresh(lastThresh, origThresh) > 0

        fun lastCtx(): String = ctx ?: ""

        /**
         * Built anew on every read. bHistComplete is true when pk holds exactly one threshold per
         * completion, for example 3 values with times_completed 3; fewer stored values make it
         * false.
         */
        val scores: UFScores
            get() = UFScores(
                origThresh?.toFloat(), bestThresh?.toFloat(), lastThresh?.toFloat(),
                pk.raw.map { it.toFloat() }, pk.raw.size == timesCompleted, timesCompleted
            )
    }

    /** starsNeeded is null for a grid without levels and 0 once the top medal is held. */
    class MedalStats(val currMedal: String, val nextMedal: String, val starsNeeded: Int?)

    class MedalCount(val nGold: Int, val nSilver: Int, val nBronze: Int, val nGrids: Int) {
        fun nTotal(): Int = nGold + nSilver + nBronze
    }

    class SuiteMedalCount(val key: String, val count: MedalCount)

    /** Thrown by getMedalCount when the exercise was played since its medals were last counted. */
    class CachedException(val cachedCount: MedalCount) : Exception("medal count is stale")

    /**
     * Schema for a fresh file. An asset copied by updateDB already has its tables, and "create
     * table if not exists" leaves them as they are.
     */
    private class DbHelper(c: Context?) : SQLiteOpenHelper(c, DB_NAME, null, VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "create table if not exists exs (ex text primary key, suite text not null, " +
                        "suite_order integer default 0, ex_order integer default 0, exec text, lsi text, " +
                        "free integer default 0, hide integer default 0, asm integer default 0, pp text, " +
                        "flipped integer default 0, worst real, ts integer default 0)"
            )
            db.execSQL(
                "create table if not exists cfgs (ex text not null, grid integer not null, x integer not null, " +
                        "y integer not null, m real default 0, sd real default 1, times_completed integer default 0, " +
                        "orig_thresh real, best_thresh real, last_thresh real, stars integer default 0, " +
                        "pk text default '[]', last_ts integer, ctx text, primary key (ex, grid, x, y))"
            )
        }

        /**
         * Only version 1 exists, so there is nothing to migrate.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun dbPath(): String = DButils.dbPath(DB_NAME)

    /** Reopens the database; a bundled cfgs.db asset, if any, seeds it when it has no tables. */
    @Synchronized
    fun updateDB() {
        // Closing first means the next db read cannot reach the old connection. These steps run
        // under the object's lock, like the db getter.
        _db?.close()
        _db = null
        val ctx = BrainHQApp.brainHQContext
        // The copy is skipped when there is no context or when DButils reports that the file
        // exists with tables.
        if (ctx != null && !DButils.dbExistsAndHasTables(DB_NAME)) DButils.copyDatabaseFromAssets(ctx, DB_NAME, true)
        _db = DbHelper(ctx).writableDatabase
    }

    /**
     * Each entry is one exercise with its levels under "levs". With clear, the stored catalogue and
     * results are dropped first; otherwise an entry replaces its exercise and, when it has "levs",
     * that exercise's levels. A bad entry throws and the whole batch is rolled back.
     */
    fun procBootstrap(cfgs: JSONArray, clear: Boolean) {
        Logs.c(TAG, "processing ${cfgs.length()} cfgs, clear: $clear")
        // Takes the connection once, so begin, the writes and end all run on the same one.
        val d = db
        d.beginTransaction()
        try {
            // The deletes sit inside the transaction, so a failed batch keeps the old rows too.
            if (clear) {
                d.delete("cfgs", null, null)
                d.delete("exs", null, null)
            }
            for (i in 0 until cfgs.length()) {
                val e = cfgs.getJSONObject(i)
                val ex = e.getString("ex")
                val exVals = DButils.JSON2ContentVals(e).addString("ex").addString("suite").addInt("suite_order")
                    .addInt("ex_order").addString("exec").addString("lsi").addBool("free").addBool("hide")
                    .addBool("asm").addString("pp").addBool("flipped").addDouble("worst").addInt("ts").content()
                // REPLACE overwrites an existing exercise row that has the same ex key.
                d.insertWithOnConflict("exs", null, exVals, SQLiteDatabase.CONFLICT_REPLACE)
                // An entry without levs keeps the exercise's stored levels. An empty levs array
                // removes them all.
                val levs = e.optJSONArray("levs") ?: continue
                d.delete("cfgs", "ex = ?", arrayOf(ex))
                for (j in 0 until levs.length()) {
                    val lev = levs.getJSONObject(j)
                    val levVals = DButils.JSON2ContentVals(lev).addInt("grid").addInt("x").addInt("y").addDouble("m")
                        .addDouble("sd").addInt("times_completed").addDouble("orig_thresh").addDouble("best_thresh")
                        .addDouble("last_thresh").addInt("stars").addString("pk").addInt("last_ts").addString("ctx")
                        .content()
                    // ex is not read from the level object; each row takes it from the enclosing
                    // entry.
                    levVals.put("ex", ex)
                    d.insertWithOnConflict("cfgs", null, levVals, SQLiteDatabase.CONFLICT_REPLACE)
                }
            }
            // Without this call endTransaction rolls everything back, and that is what happens
            // when getJSONObject or getString throws.
            d.setTransactionSuccessful()
        } finally {
            d.endTransaction()
            // The caches are cleared whether or not the batch committed, so the next count reads
            // the rows as they now stand.
            medalCache.clear()
            dirty.clear()
        }
    }

    /** Drops the catalogue and results, so the next bootstrap (cfg_ts 0) brings them all again. */
    fun clear() {
        db.delete("cfgs", null, null)
        db.delete("exs", null, null)
        // The cached counts are dropped because they described the deleted rows.
        medalCache.clear()
        dirty.clear()
    }

    /**
     * max or sum over no rows is NULL, which intQuery turns into 0; totLevs behaves the same way.
     */
    fun lastTs(): Int = intQuery("SELECT max(ts) FROM exs")

    fun ncfgs(): Int = intQuery("SELECT count(*) FROM cfgs")

    fun totLevs(): Int = intQuery("SELECT sum(times_completed) FROM cfgs")

    /**
     * Counts levels played at least once, not completions. A level finished three times adds 1.
     */
    fun initialTotalUniqueLevels(): Int = intQuery("SELECT count(*) FROM cfgs WHERE times_completed > 0")

    @JvmStatic
    fun numberExerciseConfig(ex: String): Int = intQuery("SELECT count(*) FROM cfgs WHERE ex = ?", ex)

    @JvmStatic
    fun numberExerciseConfigsWithThresh(ex: String): Int =
        intQuery("SELECT count(*) FROM cfgs WHERE ex = ? AND best_thresh IS NOT NULL", ex)

    fun uniqueConfigsCompleted(ex: String): Int =
        intQuery("SELECT count(*) FROM cfgs WHERE ex = ? AND times_completed > 0", ex)

    /** Levels last played within the eras start..end. */
    fun initialUniqueLevels(start: Int, end: Int): Int = playedIn(start, end).size

    /**
     * Distinct exercises of the suite that have at least one level last played in the eras.
     * Several levels of one exercise count once.
     */
    fun initialAllExercisesInSuite(suite: String, start: Int, end: Int): Int =
        playedIn(start, end).filter { it.second == suite }.map { it.first }.toSet().size

    fun intialTaskPerSuite(start: Int, end: Int): Int = playedIn(start, end).map { it.first }.toSet().size

    fun totalExercisesInSuite(suite: String): Int = intQuery("SELECT count(*) FROM exs WHERE suite = ?", suite)

    @JvmStatic
    fun validTask(ex: String?): Boolean = ex != null && intQuery("SELECT count(*) FROM exs WHERE ex = ?", ex) > 0

    fun validAsm(ex: String?): Boolean = ex != null && intQuery("SELECT count(*) FROM exs WHERE ex = ? AND asm = 1", ex) > 0

    fun hasSuite(suite: String): Boolean = intQuery("SELECT count(*) FROM exs WHERE suite = ?", suite) > 0

    /** The exercise's suite, or "" for an exercise not in the catalogue. */
    @JvmStatic
    fun suiteForEx(ex: String?): String = if (ex == null) "" else stringQuery("SELECT suite FROM exs WHERE ex = ?", ex) ?: ""

    /** The exercise whose engine runs this one; the exercise itself when it names none. */
    fun execForEx(ex: String): String = stringQuery("SELECT exec FROM exs WHERE ex = ?", ex)?.ifEmpty { null } ?: ex

    fun lsiForEx(ex: String): String = stringQuery("SELECT lsi FROM exs WHERE ex = ?", ex) ?: "{}"

    /**
     * The smallest suite_order among the suite's exercises. An unknown suite gives 0.
     */
    fun suiteOrder(suite: String): Int = intQuery("SELECT min(suite_order) FROM exs WHERE suite = ?", suite)

    fun allExercises(flags: Int = 0): List<String> = exRows(flags).map { it.first }

    /**
     * distinct keeps the first occurrence, so suites come in the order of their first exercise in
     * exRows.
     */
    fun orderedSuites(flags: Int = 0): MutableList<String> = exRows(flags).map { it.second }.distinct().toMutableList()

    fun allSuites(): List<String> = orderedSuites()

    /**
     * Always applies ALAC_HIDE, so hidden, assessment and filtered-out exercises are left out.
     */
    fun exercisesInSuite(suite: String): MutableList<String> =
        exRows(ALAC_HIDE).filter { it.second == suite }.map { it.first }.toMutableList()

    fun freeExercises(): List<String> = stringsQuery("SELECT ex FROM exs WHERE free = 1")

    /** Narrows the ALAC_HIDE lists to these exercises; an empty list lifts the narrowing. */
    fun filterExercises(exes: List<String>) {
        // The set stays in force until the next call.
        filter = if (exes.isEmpty()) null else exes.toSet()
    }

    fun getCfg(ex: String?, grid: Int, x: Int, y: Int): LevSmry? {
        if (ex == null) return null
        // rawQuery binds only strings, so grid, x and y are passed as text. The columns' integer
        // affinity makes SQLite compare them as numbers.
        return smries("$SMRY_SQL WHERE c.ex = ? AND c.grid = ? AND c.x = ? AND c.y = ?", ex, "$grid", "$x", "$y")
            .firstOrNull()
    }

    fun levSummaries(ex: String): MutableList<LevSmry> = smries("$SMRY_SQL WHERE c.ex = ?$LEV_ORDER", ex)

    fun allLevSummaries(): List<LevSmry> = smries(SMRY_SQL + LEV_ORDER)

    /** Records the context the level was last played in and returns the summary carrying it. */
    fun addCtx(ctx: String, smry: LevSmry): LevSmry {
        db.execSQL(
            "UPDATE cfgs SET ctx = ? WHERE ex = ? AND grid = ? AND x = ? AND y = ?",
            arrayOf<Any>(ctx, smry.task, smry.grid, smry.x, smry.y)
        )
        // The caller's summary is unchanged; only the returned copy carries ctx.
        return smry.copy(ctx = ctx)
    }

    fun percentile(smry: LevSmry): Int {
        // A level with no last threshold gets 0, below the 1..99 range of the other overload.
        val t = smry.lastThresh ?: return 0
        return percentile(t, smry.m, smry.sd(), smry.prog.flipped)
    }

    /** Where thresh falls in the normal distribution (m, sd), as 1..99; lower is better when flipped. */
    fun percentile(thresh: Double, m: Double, sd: Double, flipped: Boolean): Int {
        // With a zero or negative spread there is no distribution to place thresh in, so the
        // middle value is returned.
        if (sd <= 0.0) return 50
        // For m 5, sd 2 and thresh 7, z is 1, normCdf gives about 0.841 and the result is 84.
        // Flipped, z is -1 and the result is 16.
        val z = (thresh - m) / sd * (if (flipped) -1 else 1)
        // Clamping keeps extreme values off 0 and 100. A z of 4 would round to 100 but returns 99.
        return (normCdf(z) * 100).roundToInt().coerceIn(1, 99)
    }

    /** A stage is open once a level of the stage before it is completed. */
    fun isRestricted(ex: String, stage: Int): Boolean {
        if (stage <= 0) return false
        // Stages count from 0 along these grids in rising order, so stage 2 is checked against
        // grids[1], the grid of stage 1.
        val grids = stringsQuery("SELECT DISTINCT grid FROM cfgs WHERE ex = ? ORDER BY grid", ex)
        // Returning here also keeps grids[stage - 1] within range.
        if (stage > grids.size) return true
        return intQuery(
            "SELECT count(*) FROM cfgs WHERE ex = ? AND grid = ? AND times_completed > 0", ex, grids[stage - 1]
        ) == 0
    }

    fun gridMedalStats(ex: String, grid: Int): MedalStats {
        // Over no rows, total() gives 0.0 rather than NULL and count(*) gives 0, so an empty grid
        // reaches medalStats as (0, 0). getInt truncates the real star total.
        val c = db.rawQuery("SELECT count(*), total(stars) FROM cfgs WHERE ex = ? AND grid = ?", arrayOf(ex, "$grid"))
        c.use {
            it.moveToFirst()
            return medalStats(it.getInt(0), it.getInt(1))
        }
    }

    private fun medalStats(nLevs: Int, stars: Int): MedalStats {
        // With no levels, no number of stars can earn a medal, so starsNeeded is null.
        if (nLevs == 0) return MedalStats(NO_MEDAL, NO_MEDAL, null)
        var curr = NO_MEDAL
        // Walks the medals upward and stops at the first one the stars fall short of. With 5
        // levels and 17 stars, bronze (10) and silver (15) pass and gold (20) fails, giving
        // silver, next gold and 3 stars needed.
        for (i in MEDALS.indices) {
            val need = MEDAL_STARS_PER_LEV[i] * nLevs
            if (stars < need) return MedalStats(curr, MEDALS[i], need - stars)
            curr = MEDALS[i]
        }
        // All three medals are held, so nothing is next and no stars are needed.
        return MedalStats(curr, NO_MEDAL, 0)
    }

    private fun countMedals(ex: String): MedalCount {
        val n = IntArray(MEDALS.size)
        var grids = 0
        db.rawQuery("SELECT count(*), total(stars) FROM cfgs WHERE ex = ? GROUP BY grid", arrayOf(ex)).use {
            while (it.moveToNext()) {
                grids++
                val i = MEDALS.indexOf(medalStats(it.getInt(0), it.getInt(1)).currMedal)
                if (i >= 0) n[i]++
            }
        }
        return MedalCount(n[2], n[1], n[0], grids)
    }

    /** Marks the exercise's medal count stale after a block was played. */
    fun markAsDirty(task: String) {
        dirty.add(task)
    }

    /** The cached count, counting first when there is none; CachedException when it is stale. */
    fun getMedalCount(ex: String): MedalCount {
        // With no cached count the exercise is counted now, which also clears any dirty mark.
        val c = medalCache[ex] ?: return maybeCountMedals(ex)
        // The stale count travels with the exception, so the caller can show it while calling
        // maybeCountMedals for a fresh one. The dirty mark stays until that call.
        if (dirty.contains(ex)) throw CachedException(c)
        return c
    }

    /** Counts the exercise's medals when it has no count yet or a stale one. */
    fun maybeCountMedals(ex: String): MedalCount {
        val c = medalCache[ex]
        if (c != null && !dirty.contains(ex)) return c
        // Removing the mark before counting means a markAsDirty that lands during the count
        // survives, so the next call counts again.
        dirty.remove(ex)
        return countMedals(ex).also { medalCache[ex] = it }
    }

    /** Counts every exercise not counted yet; stale counts are left to maybeCountMedals. */
    fun countAllMedals() {
        for (ex in allExercises()) {
            // An exercise that is cached but dirty keeps its stale count here.
            if (!medalCache.containsKey(ex)) medalCache[ex] = countMedals(ex)
        }
    }

    fun totalMedalCount(flags: Int): MutableList<SuiteMedalCount> {
        val rows = exRows(flags)
        // Suites come in catalogue order. Each exercise is counted through maybeCountMedals, so
        // stale counts are refreshed before gold, silver, bronze and grids are summed over the
        // suite.
        return rows.map { it.second }.distinct().map { suite ->
            val counts = rows.filter { it.second == suite }.map { maybeCountMedals(it.first) }
            SuiteMedalCount(
                suite, MedalCount(
                    counts.sumOf { it.nGold }, counts.sumOf { it.nSilver }, counts.sumOf { it.nBronze },
                    counts.sumOf { it.nGrids })
            )
        }.toMutableList()
    }

    /** (ex, suite) in catalogue order. */
    private fun exRows(flags: Int): List<Pair<String, String>> {
        val res = ArrayList<Pair<String, String>>()
        // Ordering by suite_order and then suite keeps one suite's exercises together even when
        // two suites share an order value.
        db.rawQuery("SELECT ex, suite, hide, asm FROM exs ORDER BY suite_order, suite, ex_order, ex", null).use {
            while (it.moveToNext()) {
                val ex = it.getString(0)
                // With ALAC_HIDE, a row is skipped when it is hidden, an assessment, or absent
                // from a set filter. A null filter makes the last test null, not false, so that
                // test skips nothing.
                if (flags and ALAC_HIDE != 0 &&
                    (it.getInt(2) != 0 || it.getInt(3) != 0 || filter?.contains(ex) == false)
                ) continue
                res.add(Pair(ex, it.getString(1)))
            }
        }
        return res
    }

    /** (ex, suite) of each level last played within the eras start..end. */
    private fun playedIn(start: Int, end: Int): List<Pair<String, String>> {
        val res = ArrayList<Pair<String, String>>()
        // Levels that were never played have no last_ts and are left out.
        db.rawQuery("SELECT c.ex, e.suite, c.last_ts FROM cfgs c JOIN exs e ON e.ex = c.ex WHERE c.last_ts IS NOT NULL", null)
            .use {
                while (it.moveToNext()) {
                    // last_ts is in seconds, while Date takes milliseconds.
                    val era = Time.bhqEra(Date(it.getLong(2) * 1000L))
                    // The range start..end includes both ends.
                    if (era in start..end) res.add(Pair(it.getString(0), it.getString(1)))
                }
            }
        return res
    }

    private fun smries(sql: String, vararg args: String): MutableList<LevSmry> {
        val res = ArrayList<LevSmry>()
        db.rawQuery(sql, args).use { c ->
            while (c.moveToNext()) res.add(smry(c))
        }
        return res
    }

    private fun smry(c: Cursor): LevSmry {
        // Columns are found by name, so the order of the select list doesn't matter, but every
        // name must be present or getColumnIndexOrThrow throws.
        fun col(n: String) = c.getColumnIndexOrThrow(n)
        fun dbl(n: String): Double? = if (c.isNull(col(n))) null else c.getDouble(col(n))
        fun str(n: String): String? = if (c.isNull(col(n))) null else c.getString(col(n))
        val raw = ArrayList<Double>()
        // A NULL pk reads as an empty history; a malformed one throws JSONException.
        val pk = JSONArray(str("pk") ?: "[]")
        for (i in 0 until pk.length()) raw.add(pk.getDouble(i))
        // The fallbacks 0.0 and 1.0 match the table's defaults for m and sd.
        return LevSmry(
            c.getString(col("ex")), c.getString(col("suite")), c.getInt(col("grid")), c.getInt(col("x")),
            c.getInt(col("y")), dbl("m") ?: 0.0, dbl("sd") ?: 1.0, c.getInt(col("times_completed")),
            dbl("orig_thresh"), dbl("best_thresh"), dbl("last_thresh"), c.getInt(col("stars")), Pk(raw),
            Prog(str("pp"), c.getInt(col("flipped")) != 0, dbl("worst")), str("ctx")
        )
    }

    private fun intQuery(sql: String, vararg args: String): Int =
        db.rawQuery(sql, args).use { if (it.moveToFirst() && !it.isNull(0)) it.getInt(0) else 0 }

    private fun stringQuery(sql: String, vararg args: String): String? =
        db.rawQuery(sql, args).use { if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null }

    private fun stringsQuery(sql: String, vararg args: String): List<String> {
        val res = ArrayList<String>()
        db.rawQuery(sql, args).use { while (it.moveToNext()) res.add(it.getString(0)) }
        return res
    }

    /** Standard normal CDF, from the Abramowitz–Stegun erf approximation (error below 1.5e-7). */
    private fun normCdf(z: Double): Double {
        val x = abs(z) / sqrt(2.0)
        val t = 1.0 / (1.0 + 0.3275911 * x)
        val erf = 1.0 - (((((1.061405429 * t - 1.453152027) * t) + 1.421413741) * t - 0.284496736) * t +
                0.254829592) * t * exp(-x * x)
        // erf is computed for |z|, and the symmetry Φ(-z) = 1 - Φ(z) gives the result for negative
        // z.
        return if (z >= 0) (1.0 + erf) / 2.0 else (1.0 - erf) / 2.0
    }
}
