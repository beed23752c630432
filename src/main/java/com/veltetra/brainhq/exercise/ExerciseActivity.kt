/*
 * Runs one exercise level in a landscape, full-screen GL surface view and connects it to the
 * exercise engine through the ExerciseBridge singleton, which calls back into this activity as its
 * delegate. The companion's to() puts the context string and level data into intent extras and
 * registers a post-exercise callback before launching. During play the engine calls
 * processBlockComplete to record block results in Perf, trainer, history and progress models, and
 * calls maybeExitEx or exitCriteriaForScheduledCfg to ask whether the current trainer item is
 * done. The activity ends through exerciseComplete with RESULT_OK, or through exerciseTerminated
 * with RESULT_CANCELED; both destroy the sound manager and end the GL exercise before finish().
 */
package com.veltetra.brainhq.exercise

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.Window
import androidx.activity.result.ActivityResultLauncher
import com.veltetra.brainhq.JNItypes.ExerciseLevelData
import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.JNItypes.JNI_touch
import com.veltetra.brainhq.JNItypes.JNI_touch_phase
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.bridge.ExerciseBridge
import com.veltetra.brainhq.models.Exercise
import com.veltetra.brainhq.models.Hist
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.trainer.TrainerCfg
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.SoundUtils
import com.veltetra.brainhq.utils.StateHandler
import com.veltetra.brainhq.utils.Time
import java.io.Serializable
import java.util.Random
import kotlin.math.roundToInt

/** *
 *
 * Exercise activity runs a specific exercise/level
 *
 */


class ExerciseActivity : ExerciseBaseActivity() {

    /**
     * Created in onCreate and null before that, which is why onPause and onResume check it first.
     */
    private var mGLView: ExerciseGLSurfaceView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Locks to reverse landscape only when the display is rotated 270 degrees; every other
        // rotation, portrait included, locks to normal landscape.
        if (DeprUtils.getRotation(this) == Surface.ROTATION_270)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        else
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        val d = data

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Sound is set up before the view is built, so effects are ready when the exercise starts.
        ExerciseBridge.getInstance().setupSoundManager()
        val effectsGain = SoundUtils.loadEffectsVolume()

        ExerciseBridge.getInstance().setEffectsVolume(effectsGain)

        // Engine callbacks reach this activity from here until releaseDelegate in onDestroy.
        ExerciseBridge.getInstance().setDelegate(this)

        val glsv = ExerciseGLSurfaceView(this, d)
        mGLView = glsv
        ActivityUtils.setFilterTouchesBasedOnProduct(mGLView!!)
        // set unique mGLView id
        glsv!!.id = R.id.unique_mGLView_id
        setContentView(glsv)
        ActivityUtils.setWindowFullScreen(window, mGLView!!)

        // Start the daily-progress block unless this is an FTUX exercise whose trainer item has already started
        val t = if (d!!.isFTUX) com.veltetra.brainhq.models.ViewState.trainer else null
        // Each step yields null once an earlier one does, so a non-FTUX exercise or a missing
        // trainer, path or item falls through to blockStart.
        val p = if (t == null) null else path
        val i = if (t == null || p == null) null else t.findItem(p)
        if (!d.isFTUX || t == null || p == null || i == null || !i.started())
            ViewState.dailyProgress.blockStart()

        // Back presses go to exerciseTerminated, so leaving early reports an incomplete block and
        // returns RESULT_CANCELED instead of the default back behavior.
        val cb = object : androidx.activity.OnBackPressedCallback(true) { override fun handleOnBackPressed() { exerciseTerminated() } }
        onBackPressedDispatcher.addCallback(this, cb)
    }

    override fun onDestroy() {
        ExerciseBridge.getInstance().releaseDelegate()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        StateHandler.systemFinishTransition()
    }

    /**
     * Reports the block as incomplete for the current path's config, then stops sound and the GL
     * exercise before returning RESULT_CANCELED.
     */
    override fun exerciseTerminated() {
        val p = path
        if (p != null) {
            Logs.c(
                TAG,
                "exerciseTerminated: " + p.exercise_name + " " + p.grid_index + "-" + p.x_index + "-" + p.y_index
            )
        }
        val cfg = Perf.getCfg(p!!.exercise_name, p.grid_index, p.x_index, p.y_index)!!
        com.veltetra.brainhq.services.EventQueue.blockIncomplete(cfg, ctx, hexTBT)
        ExerciseBridge.getInstance().destroySoundManager()
        mGLView!!.endExercise()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Sound and the GL exercise are stopped before history is written and the result is set.
     */
    override fun exerciseComplete() {
        ExerciseBridge.getInstance().destroySoundManager()
        mGLView!!.endExercise()
        Logs.c(TAG, "Exercise Complete")
        val p = path!!;
        // Records the exercise name with the current time in whole seconds.
        Hist.add(p.exercise_name, com.veltetra.brainhq.utils.Time.tsSecs().toLong())

        if (ctx == "a_la_carte") {
            ViewState.dailyProgress.makeCalloutMomentsFresh()
        }

        Log.i("bhq:exercise", "set resulttttt")
        // The caller reads the finished path and the results summary back from these extras.
        val i = Intent().putExtra("exerciseActivity:pathxtra", p as Serializable)
            .putExtra("exerciseActivity:levsmry", results)
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    /**
     * Engine callback carrying one block's statistics; it updates models but never finishes the
     * activity.
     */
    override fun processBlockComplete(
        task: String,
        grid: Int,
        x: Int,
        y: Int,
        secs: Int,
        peakThresh: Float,
        peakStars: Int,
        trials: Int,
        correctTrials: Int,
        startGuess: Float,
        hexTBT: String,
        serializedTBT: String
    ) {
        val ctx = this.ctx
        val cfg = Perf.getCfg(task, grid, x, y)!!
        // Marked dirty before the zero-correct check, so even a block with no correct answers
        // flags the task.
        Perf.markAsDirty(task)

        // These three values are read only for the log line below.
        val timesCompleted = cfg.timesCompleted
        val bestThresh = cfg.bestThresh
        val lastThresh = cfg.lastThresh

        Logs.c(TAG,
            "processBlockComplete() levSmry task: " + task + " grid: " + grid + " x: " + x + " y: " + y
                    + " + timesCompleted: " + timesCompleted + " bestThresh: " + bestThresh + " lastThresh: " + lastThresh
        )
        // A block with no correct answers is reported and returns early, so no results summary,
        // trainer, history or daily-progress updates happen for it.
        if (correctTrials == 0) { // answered 0 questions correct
            com.veltetra.brainhq.services.EventQueue.blockNoCorr(cfg, ctx)
            return
        }

        this.results = ExerciseBaseActivity.ResSmry(cfg)

        val p = path!!
        val type = p.type
        // Only these four path types report to the trainer; any other type skips this block.
        when (type) {
            // path types whose blocks are reported to the trainer
            JNI_exercise_level_path.trainingcontext_trainer, JNI_exercise_level_path.trainingcontext_spark,
            JNI_exercise_level_path.trainingcontext_utha, JNI_exercise_level_path.trainingcontext_asm -> {
                val t = ViewState.trainer!!
                val tg = ViewState.timegarden!!
                t.addBlockCompletion(tg, p, peakThresh, peakStars)
                // Assessment paths also send the config's assessment data after the block
                // completion.
                if (type == JNI_exercise_level_path.trainingcontext_asm) {
                    t.reportAssessmentData(cfg)
                }
            }
        }

        // Together with exerciseComplete, a finished exercise can add history entries both per
        // block and at the end.
        Hist.add(cfg.task, com.veltetra.brainhq.utils.Time.tsSecs().toLong())
        U.blockComplete(
            cfg,
            secs,
            peakThresh,
            peakStars,
            trials,
            correctTrials,
            startGuess,
            ctx,
            hexTBT,
            serializedTBT
        )
        ViewState.dailyProgress.blockComplete(cfg, peakStars, ctx)
        ViewState.exMenu = Exercise(task)
        // The second argument is true only for a la carte paths.
        SocialCheckIn.onBlockComplete(Time.tsSecs(), type == JNI_exercise_level_path.trainingcontext_a_la_carte)
        ViewState.alacLevelProgressState.onLevelCompleted(cfg)
    }

    /**
     * Returns the trainer item's completion result only when a trainer exists and the engine's
     * task, grid, x and y match the current path; otherwise 0.
     */
    override fun maybeExitEx(task: String, grid: Int, x: Int, y: Int): Int {
        val p = path;
        val t = ViewState.trainer
        if (t != null) {
            if (p!!.equals(task, grid, x, y)) {
                val cfg = t.findItem(p)
                if (cfg != null)
                    return cfg.completionCriteriaSatisfied()
            }
        }
        return 0
    }

    /**
     * Same matching as maybeExitEx, but a finished trainer session takes precedence and returns
     * EXIT_FINISHED before the item's own exit criteria are consulted.
     */
    override fun exitCriteriaForScheduledCfg(task: String, grid: Int, x: Int, y: Int): Int {
        val p = path;
        val t = ViewState.trainer
        if (t != null) {
            if (p!!.equals(task, grid, x, y)) {
                if (t.sessionComplete())
                    return TrainerCfg.EXIT_FINISHED
                val cfg = t.findItem(p)
                if (cfg != null)
                    return cfg.exitCriteria()
            }
        }
        return 0
    }

    override fun chooseButtonWithDelay(id1: String, id2: String, additionalDelay: Boolean) {
        val f = Runnable {
            val rand = Random()
            // mult is 1.0, or between 1.2 and 1.8 with additional delay; e.g. nextFloat 0.5 gives
            // 1.5.
            val mult = if (additionalDelay) 1.2 + .6 * rand.nextFloat() else 1.0

            // Base delay is 1000 to 4000 ms scaled by mult; e.g. nextFloat 0.5 with mult 1.5 gives
            // (1000 + 1500) * 1.5 = 3750 ms.
            val responseWindowDelay = ((1000.0 + 3000.0 * rand.nextFloat()) * mult).roundToInt()
            val handler = android.os.Handler(Looper.getMainLooper())

            // "touchup" sends a touch-ended event at the view's center instead of a button choice.
            if (id1 == "touchup") {
                handler.postDelayed({
                    Logs.c(TAG, "chooseButtonWithDelay() NOTIFY TOUCH RELEASE")
                    ExerciseBridge.getInstance().touchRelease(JNI_touch(.5f, .5f, JNI_touch_phase.ended))
                }, responseWindowDelay.toLong())
            } else {
                handler.postDelayed({
                    // id1 is chosen about 83% of the time and id2 otherwise.
                    val chosenId = if (rand.nextFloat() < 0.83) id1 else id2
                    ExerciseBridge.getInstance().notifyButtonEvent(chosenId, 7)
                    // The second button event follows 200 to 500 ms later, also scaled by mult,
                    // using the same chosen id.
                    val selDelay = ((200 + rand.nextFloat() * 300) * mult).roundToInt()

                    Handler(Looper.getMainLooper()).postDelayed({
                        ExerciseBridge.getInstance().notifyButtonEvent(chosenId, 8)
                    }, selDelay.toLong())
                }, responseWindowDelay.toLong())
            }
        }

        // Runs immediately if already on the UI thread, otherwise posts to it.
        runOnUiThread(f)
    }

    /**
     * Pauses the GL exercise, then tells the engine it is resigning active.
     */
    override fun onPause() {
        super.onPause()
        Logs.c(TAG, "onPause()");
        if (null != mGLView) {
            mGLView!!.pauseExercise()
        }
        ExerciseBridge.getInstance().willResignActive()
    }

    override fun onResume() {
        super.onResume()
        Logs.c(TAG, "onResume()")
        if (null != mGLView) {
            // Full-screen mode is reapplied on every resume, not only in onCreate.
            ActivityUtils.setWindowFullScreen(getWindow(), mGLView!!)
            mGLView!!.resumeExercise()
        }
    }

    companion object {
        private const val TAG = "bhq:ExerciseActivity"
        /**
         * Builds the launch intent on the application context, so no activity reference is needed.
         */
        fun to(
            launcher: ActivityResultLauncher<Intent>,
            d: ExerciseLevelData,
            exCtx: String,
            c: Callback<ExerciseBaseActivity.ExerciseResult>
        ) {
            val appCtx = BrainHQApp.brainHQContext
            val i = Intent(appCtx, ExerciseActivity::class.java)
                .putExtra("exerciseActivity:ctxxtra", exCtx)
                .putExtra("exerciseActivity:levdata", d as Serializable)
            // The callback is registered before launch, so it is in place before the exercise can
            // return a result.
            ExerciseBaseActivity.setPostExercise(c)
            launcher.launch(i)
        }
    }
}
