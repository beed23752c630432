/*
 * Serves as the base for exercise screens. It reads the level data and launch context from the
 * starting Intent, stores the TBT strings the native bridge passes to cacheTBT, and holds a static
 * result hook. A caller registers a callback with setPostExercise. When a result Intent arrives,
 * handleExerciseResult decodes the path and summary extras and passes them to that callback. It
 * then flushes the event queue for the current user and clears the hook.
 */
package com.veltetra.brainhq.exercise

import android.content.Intent
import android.os.Build
import android.util.Log

import com.veltetra.brainhq.JNItypes.ExerciseLevelData
import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.bridge.ExerciseBridgeCommunicator
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.EventQueue

import java.io.Serializable

abstract class ExerciseBaseActivity : BHQActivity() , ExerciseBridgeCommunicator {
    protected var results: ResSmry? = null
    protected var hexTBT: String = ""
    protected var serializedTBT: String = ""

    /**
     * Serializable so it can travel as the RESULT_RES_EXTRA Intent extra. The secondary
     * constructor copies a Perf.LevSmry, taking lastThresh as thresh and calling sd() for the
     * deviation.
     */
    class ResSmry(private var timesCompleted: Int, var thresh: Double?, var m: Double, var sd: Double, var stars: Int): Serializable {
        constructor(smry: Perf.LevSmry): this(smry.timesCompleted, smry.lastThresh, smry.m, smry.sd(), smry.stars) {}
    }

    class ExerciseResult(val path: JNI_exercise_level_path?, val results: ResSmry?)

    companion object {

        const val RESULT_PATH_EXTRA = "exerciseActivity:pathxtra"
        const val LEVDATA_EXTRA = "exerciseActivity:levdata"
        const val RESULT_RES_EXTRA = "exerciseActivity:levsmry"
        const val CTX_EXTRA = "exerciseActivity:ctxxtra"
        const val UTHA_CTX = "utha"
        const val A_LA_CARTE_CTX = "a_la_carte"
        const val TRAINER_CTX = "trainer"
        const val ASSESS_CTX = "assessment"
        const val SPARK_CTX = "daily"


        /**
         * Kept in the companion, so one callback is shared by every exercise activity until
         * handleExerciseResult clears it.
         */
        private var postExercise: Callback<ExerciseResult>? = null

        fun getPostExercise(): Callback<ExerciseResult>? {
            return postExercise
        }


        fun setPostExercise(cb: Callback<ExerciseResult>?) {
            postExercise = cb
        }

        fun handleExerciseResult(data: Intent?) {
            // With no callback or no Intent, decoding is skipped, but the flush and clearing below
            // still run.
            if (postExercise != null && data != null) {
                try {
                    val exerciseResult: ExerciseResult = getExerciseResult(data)
                    postExercise!!.call(exerciseResult)
                } catch (e: Exception) {
                    Log.e("bhq:error", "unable to process exercise result.")
                }
            }
            EventQueue.get().flush(U.uid())
            setPostExercise(null)
        }

        protected fun getExerciseResult(data: Intent): ExerciseResult {
            var path: JNI_exercise_level_path? = null
            var results: ResSmry? = null
            // API 33 added the typed getSerializableExtra overload, and older levels use the
            // untyped one plus a cast. Either way, a missing extra leaves that field null.
            if (Build.VERSION.SDK_INT < 33) {
                path = data.getSerializableExtra(RESULT_PATH_EXTRA) as JNI_exercise_level_path?
                results = data.getSerializableExtra(RESULT_RES_EXTRA) as ResSmry?
            } else {
                path = data.getSerializableExtra(
                    RESULT_PATH_EXTRA,
                    JNI_exercise_level_path::class.java
                )
                results = data.getSerializableExtra(
                    RESULT_RES_EXTRA,
                    ResSmry::class.java
                )
            }
            return ExerciseResult(path, results)
        }

        protected fun getData(data: Intent): ExerciseLevelData? {
            if (Build.VERSION.SDK_INT < 33) {
                return data.getSerializableExtra(LEVDATA_EXTRA) as ExerciseLevelData?
            } else {
                return data.getSerializableExtra(
                    LEVDATA_EXTRA,
                    ExerciseLevelData::class.java
                )
            }



        }

    }

    /**
     * Decodes the launch Intent on each read and throws if the level data extra is absent.
     */
    protected val path: JNI_exercise_level_path? get() {
        return getData(getIntent())!!.path
    }


    protected val data: ExerciseLevelData? get() {
        return getData(getIntent())
    }

    protected val ctx: String get() {

        // toString on a missing extra yields the text "null" rather than a null value.
        return getIntent().getStringExtra(CTX_EXTRA).toString()
    }

    ///   IMPLEMENTATION OF NATIVE BRIDGE COMMUNICATION
    //------------------------------------------------
    override fun cacheTBT(hexTBT: String, serializedTBT: String) {
        // The parameters shadow the properties, so the values are stored through the receiver for
        // subclasses to use.
        val me = this
        me.hexTBT = hexTBT
        me.serializedTBT = serializedTBT
    }
}
