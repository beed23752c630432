/*
 * Runs one assessment exercise for a calling activity and returns its scored results. onCreate
 * reads a JSON "PARAMS" extra into locale, age, gender and an exParams object, then hands
 * EventQueue a session id. onResume does the setup on a TaskRunner task: bridges and logging,
 * asset refresh, locale choice, bootstrap, and loading per-exercise statistics into tgStats. The
 * completion callback launches the exercise at LinkManager's level path. When the exercise
 * returns, calcResults builds the JSON placed under "RESULTS"; with no path, the activity finishes
 * with RESULT_CANCELED and an error object.
 */
package com.veltetra.brainhq.app

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import com.veltetra.brainhq.JNItypes.ExerciseLevelData
import com.veltetra.brainhq.bridge.DataBridge
import com.veltetra.brainhq.bridge.ExerciseBridge
import com.veltetra.brainhq.bridge.SpecBridge
import com.veltetra.brainhq.exercise.ExerciseBaseActivity
import com.veltetra.brainhq.exercise.LiPExActivity
import com.veltetra.brainhq.models.Exercise
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.services.AssetClient
import com.veltetra.brainhq.services.Bootstrap
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.EventQueue
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.TaskRunner
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.Callable
import kotlin.math.abs
import kotlin.math.roundToInt

class TGActivity : BHQActivity() {

    /**
     * These defaults remain when PARAMS is absent or lacks a key; if parsing throws, keys read
     * before the failing one keep their parsed values.
     */
    private var _locale = "en"
    private var _age = 40
    private var _gender = "unknown"
    /**
     * Language part of _locale; setLocale fills it before it is sent to the exercise as "locale".
     */
    private var _shortLoc = "en"

    // Extra parameters handed to the exercise activity
    private val exParams = JSONObject()

    // StartExercise callback
    private var mStartForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Log.i(TAG, "result: ${result.resultCode}")
            // Result data goes to ExerciseBaseActivity.handleExerciseResult; this activity's own
            // reply is set in the callback passed to LiPExActivity.to.
            ExerciseBaseActivity.handleExerciseResult(result.data)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so it already holds while the base onCreate runs.
        bCanRestart = true
        super.onCreate(savedInstanceState)

        val params = intent.getStringExtra(PARAMS_KEY)
        var hash = ""
        var jpx = JSONObject()
        if (params != null) {
            try {
                Logs.c(TAG, "Received PARAMS:$params")
                // A value that cannot be converted to the requested type throws, and the catch
                // then skips every later key.
                jpx = JSONObject(params)
                if (jpx.has(PARAMS_LOCALE)) {
                    _locale = jpx.getString(PARAMS_LOCALE)
                }
                if (jpx.has(PARAMS_AGE)) {
                    _age = jpx.getInt(PARAMS_AGE)
                }
                if (jpx.has(PARAMS_GENDER)) {
                    _gender = jpx.getString(PARAMS_GENDER)
                }
                if (jpx.has(PARAMS_TIMEOUT)) {
                    // Each input key is stored in exParams under another name, e.g. "timeout"
                    // becomes "gen_timeout"; the two progress fractions are doubles, the rest ints
                    // or strings.
                    exParams.put("gen_timeout", jpx.getInt(PARAMS_TIMEOUT))
                }
                if (jpx.has(PARAMS_PROGRESS_DURATION)) {
                    exParams.put("prog_duration", jpx.getInt(PARAMS_PROGRESS_DURATION))
                }
                if (jpx.has(PARAMS_PROGRESS_BG_COLOR)) {
                    exParams.put("prog_bgcolor", jpx.getInt(PARAMS_PROGRESS_BG_COLOR))
                }
                if (jpx.has(PARAMS_PROGRESS_FG_COLOR)) {
                    exParams.put("prog_fgcolor", jpx.getInt(PARAMS_PROGRESS_FG_COLOR))
                }
                if (jpx.has(PARAMS_PROGRESS_HEIGHT)) {
                    exParams.put("prog_height", jpx.getInt(PARAMS_PROGRESS_HEIGHT))
                }
                if (jpx.has(PARAMS_PROGRESS_PERCENT)) {
                    exParams.put("prog_percent", jpx.getDouble(PARAMS_PROGRESS_PERCENT))
                }
                if (jpx.has(PARAMS_PROGRESS_UPDATE)) {
                    exParams.put("prog_update", jpx.getInt(PARAMS_PROGRESS_UPDATE))
                }
                if (jpx.has(PARAMS_PROGRESS_SLOW)) {
                    exParams.put("prog_slow", jpx.getDouble(PARAMS_PROGRESS_SLOW))
                }
                if (jpx.has(PARAMS_PAUSE_TIMEOUT)) {
                    exParams.put("pause_timeout", jpx.getInt(PARAMS_PAUSE_TIMEOUT))
                }
                if (jpx.has(PARAMS_TXT1)) {
                    exParams.put("text1", jpx.getString(PARAMS_TXT1))
                }
                if (jpx.has(PARAMS_TXT2)) {
                    exParams.put("text2", jpx.getString(PARAMS_TXT2))
                }
            } catch (e: Exception) {
                Logs.c(TAG, e.toString())
            }
            Logs.c(TAG, "PARAMS _locale = $_locale")
            Logs.c(TAG, "PARAMS _age = $_age")
            Logs.c(TAG, "PARAMS _gender = $_gender")
            Logs.c(TAG, "PARAMS: exParams$exParams")
            // The hex string comes from the parsed object's text; a negative hashCode sign-extends
            // to 16 digits, e.g. -1 gives "ffffffffffffffff". If JSONObject(params) itself throws,
            // the hash is taken from "{}".
            hash = java.lang.Long.toHexString(jpx.toString().hashCode().toLong())
        }

        var addlData = JSONObject()
        // Without PARAMS the hash is empty, so the id is only the current time in hex.
        val _sid = hash + java.lang.Long.toHexString(System.currentTimeMillis())
        try {
            Logs.c(TAG, "PARAMS _sid = $_sid")
            addlData.put("suid", _sid)
            EventQueue.setAddlData(addlData)
        } catch (e: Exception) {
            Logs.c(TAG, e.toString())
        }
    }

    override fun onStart() {
        super.onStart()

        Metrics.init()
    }

    override fun onResume() {
        super.onResume()

        val app = this
        // The Callable's returned 0 is not used; the completion callback decides what happens
        // next.
        TaskRunner.getInstance().executeCallable(
            Callable {
                val sdcardPath = getFilesDir().getAbsolutePath()

                Logs.c(TAG, "SETTING SHELL CALLBACK - hopefully only once")
                // DataBridge is initialized and logging set up before ExerciseBridge gets its
                // callback and bundle path; this whole block repeats on every onResume.
                DataBridge.getInstance().init()
                DataBridge.getInstance().setupLog(sdcardPath,
                    BrainHQApp.version, android.os.Build.MODEL, "nouid")
                DataBridge.getInstance().logInfo(TAG, "Starting Log")
                ExerciseBridge.getInstance().setShellCallback()
                ExerciseBridge.getInstance().setBundlePath(sdcardPath)

                // Configure Asset IO
                val ctx: Context = app
                // Databases, manifest and exercise assets are refreshed only when
                // maybeUpdateAssets reports an update; setLocale runs after it, so it reads the
                // refreshed locale summary.
                if (AssetClient.maybeUpdateAssets(ctx, sdcardPath)) {
                    Txt2.updateDB()
                    Perf.updateDB()
                    AssetClient.updateManifestFromBundle(ctx)
                    // Deploy exercise assets
                    AssetClient.copyExAssets(ctx, "exercise_assets")
                }

                setLocale()

                Bootstrap.procBootstrapFromJSON(ctx, "tg_usr")

                // The return value is ignored; if loading fails, tgStats can be empty or partial,
                // and calcResults then returns an empty object.
                loadResults()
                0
            },
            TaskRunner.OnCompletedCallback { result ->
                val replyData = Intent()

                val asm_path = LinkManager.getAsmPath()
                // The background work can outlast the activity, so a destroyed activity or a
                // missing path takes the failure branch.
                if (!this.isDestroyed && asm_path != null) {
                    ViewState.exKey = asm_path.exercise_name
                    ViewState.exMenu = Exercise(asm_path.exercise_name)
                    ViewState.levelPath = asm_path

                    Logs.c(TAG, "Starting exercise.")

                    try {
                        // Added here rather than in onCreate because _shortLoc is only known after
                        // setLocale ran on the task.
                        exParams.put("locale", _shortLoc)
                    } catch (e: JSONException) {
                        Logs.c(TAG, e.toString())
                    }
                    val assetData = ExerciseLevelData(asm_path)
                    LiPExActivity.to(
                        mStartForResult, assetData, "assessment", exParams,
                        Callback<ExerciseBaseActivity.ExerciseResult> { res ->
                            val rs = res.results
                            var jx = JSONObject()
                            Logs.c(TAG, "Returned from exercise")
                            if (rs != null) {
                                Logs.c(TAG, "Results -- $rs")
                                // Scores with the age from PARAMS, or the default 40.
                                jx = calcResults(asm_path.exercise_name, rs, _age)
                            }
                            Logs.c("Results --$jx")

                            // Prep results and finish up this activity returning the results
                            replyData.putExtra(RESULTS_KEY, jx.toString())
                            // RESULT_OK is sent even when jx stayed empty because no results or
                            // stats existed.
                            this@TGActivity.setResult(RESULT_OK, replyData)
                            finish()
                        }
                    )
                } else {
                    Logs.c(TAG, "Exiting: Bad path or activity is already destroyed.")
                    val jx = JSONObject()
                    try {
                        jx.put("error", "launch failure - bad initialization")
                    } catch (e: JSONException) {
                        Logs.c("calcResults", e.toString())
                    }
                    replyData.putExtra(RESULTS_KEY, jx.toString())
                    // The caller gets RESULT_CANCELED with {"error": ...} under RESULTS_KEY.
                    this.setResult(RESULT_CANCELED, replyData)
                    finish()
                }
            }
        )
    }

    /**
     * Per-exercise statistics: regM and regB give the expected threshold at an age (regM * age +
     * regB), stdDev sets the band widths, and flipped reverses the band sign.
     */
    class TGResultsStats {
        var flipped = false
        var mean = 0f
        var stdDev = 0f
        var regM = 0f
        var regB = 0f
    }

    /**
     * Reads the "cfgs" array of stats.json, keyed by each entry's "ex"; a repeated key overwrites
     * the earlier entry, and a missing field ends loading with earlier entries kept and false
     * returned.
     */
    private fun loadResults(): Boolean {
        try {
            val statsData = AssetClient.loadJSON(this, "stats.json")
            val ja = JSONObject(statsData).getJSONArray("cfgs")
            val termCount = ja.length()
            for (i in 0 until termCount) {
                val jo = ja.getJSONObject(i)
                val rs = TGResultsStats()
                rs.mean = jo.getDouble("m").toFloat()
                rs.stdDev = jo.getDouble("sd").toFloat()
                rs.regM = jo.getDouble("reg_m").toFloat()
                rs.regB = jo.getDouble("reg_b").toFloat()
                rs.flipped = jo.getBoolean("flipped")
                tgStats[jo.getString("ex")] = rs
            }
            return true
        } catch (e: JSONException) {
            Logs.c("Error in loadResults", e.toString())
        }
        return false
    }

    private fun calcResults(ex: String, resSmry: ExerciseBaseActivity.ResSmry, age: Int): JSONObject {
        val jx = JSONObject()
        val rs = tgStats[ex]
        var thresh: Float? = null
        if (resSmry.thresh != null) {
            thresh = resSmry.thresh!!.toFloat()
        }
        // Without stats for ex or a threshold, an empty object is returned.
        if (rs != null && thresh != null) {
            try {
                jx.put("raw", thresh.toDouble())
                val timechartType = SpecBridge.getUnitTypeForExercise(ex)
                jx.put("unit", timechartType)
                // The threshold is formatted by SpecBridge for its unit type, then passed through
                // Txt2 for display text.
                val oldStr = SpecBridge.printThresh(thresh, timechartType)
                val newStr: String = Txt2.printThresh(oldStr, timechartType)
                jx.put("result", newStr)
                jx.put("age", calcAgeFromThresh(rs, thresh))
                jx.put("perf", calcPerfBand(rs, thresh, age))
                if (resSmry.thresh != null) {
                    // The percentile uses the run's own m and sd, not the mean and stdDev from
                    // stats.json.
                    jx.put("percent", Perf.percentile(resSmry.thresh!!, resSmry.m, resSmry.sd,
                        rs.flipped))
                }
            } catch (e: JSONException) {
                Logs.c("calcResults", e.toString())
            }
        }
        return jx
    }

    // Solved for y: ( y - regB ) / regM = age
    private fun calcAgeFromThresh(rs: TGResultsStats, thresh: Float): Int {
        // Inverts the regression, e.g. regM 2, regB 10, thresh 130 gives 60. It is clamped to
        // 20..80, then to within 10 years of _age, e.g. _age 40 makes it 50. The later clamp wins,
        // so _age 95 gives 85.
        var age = ((thresh - rs.regB) / rs.regM).roundToInt()
        if (age < 20) {
            age = 20
        }
        if (age > 80) {
            age = 80
        }
        if (age < _age - 10) {
            age = _age - 10
        }
        if (age > _age + 10) {
            age = _age + 10
        }
        return age
    }

    // Solved for x : ( ( mx + b ) = y = threshold )
    private fun calcThreshFromAge(rs: TGResultsStats, age: Int): Float {
        // Expected threshold at the given age, the forward form of calcAgeFromThresh.
        return rs.regM * age + rs.regB
    }

    private fun calcPerfBand(rs: TGResultsStats, thresh: Float, usrAge: Int): Int {
        // Example with stdDev 10: |diff| under 3.853 gives 0, under 12.816 gives ±1, otherwise ±2.
        // So diff 5 gives 1, and 3 is returned.
        val diff = thresh - calcThreshFromAge(rs, usrAge)
        var p = 0
        if (abs(diff) < rs.stdDev * 0.3853) {         // avg
            p = 0
        } else if (abs(diff) < rs.stdDev * 1.2816) {
            if (diff > 0) {
                p = 1
            } else {
                p = -1
            }
        } else {
            if (diff > 0) {
                p = 2
            } else {
                p = -2
            }
        }
        // For flipped exercises a higher threshold counts as worse, so the sign reverses; results
        // span 0..4 around PERF_AVG.
        if (rs.flipped) p *= -1
        return p + PERF_AVG
    }

    private fun setLocale() {
        val locales: Map<String, Int> = Txt2.localeSummary()

        // Language part of the locale, e.g. "en" from "en-US"
        val loc = _locale.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        _shortLoc = loc.firstOrNull() ?: _shortLoc
        for (l in locales.keys) {
            // The first key in the map's order matching the full or short locale is chosen, e.g.
            // key "en" matches via "en" for "en-US". With no match, nothing is stored and no user
            // store is set up.
            if (l.startsWith(_locale) || l.startsWith(_shortLoc)) {
                Logs.c(TAG, "Setting locale to $l")
                // Ensure there is user store
                U.currentUid("tg1")
                U.ensureUsrTable(U.currentUid())
                U.put("locale", l)
                Logs.c(TAG, "Locale is " + U.locale())
                break
            }
        }
    }

    companion object {
        const val TAG = "bhq:TGActivity"
        const val PERF_AVG = 2

        /**
         * Shared by all instances and kept across them; loadResults fills it and calcResults reads
         * it by exercise name.
         */
        val tgStats: MutableMap<String, TGResultsStats> = HashMap()

        // input params
        const val PARAMS_KEY = "PARAMS"
        const val PARAMS_AGE = "age"
        const val PARAMS_LOCALE = "locale"
        const val PARAMS_GENDER = "gender"
        const val PARAMS_TIMEOUT = "timeout"
        const val PARAMS_PROGRESS_DURATION = "progress_duration"
        const val PARAMS_PROGRESS_BG_COLOR = "progress_bg"
        const val PARAMS_PROGRESS_FG_COLOR = "progress_fg"
        const val PARAMS_PROGRESS_HEIGHT = "progress_height"
        /**
         * The input key "progress_transition" ends up in exParams as "prog_percent".
         */
        const val PARAMS_PROGRESS_PERCENT = "progress_transition"
        const val PARAMS_PROGRESS_UPDATE = "progress_update"
        const val PARAMS_PROGRESS_SLOW = "progress_slow"
        const val PARAMS_PAUSE_TIMEOUT = "pause_timeout"
        const val PARAMS_TXT1 = "title"
        const val PARAMS_TXT2 = "subtitle"

        // output params
        const val RESULTS_KEY = "RESULTS"
    }
}
