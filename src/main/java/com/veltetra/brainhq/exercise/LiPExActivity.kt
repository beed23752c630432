/*
 * Runs one exercise screen, with a GL surface view that draws and drives the exercise, an Overlay
 * fragment for the pause and end dialogs, a timed progress bar and an inactivity timeout. While
 * the activity is resumed, two main-looper runnables tick every 500 ms. One counts time since the
 * last "Release" from the GL view and terminates the exercise when that time passes the timeout;
 * the other advances progress time and redraws the bar. onPause stops both and pauses the GL view
 * and bridge, and onResume restarts them. Bridge callbacks record the block result and finish with
 * RESULT_OK or RESULT_CANCELED, and the companion `to` turns JSON extras into the prefixed intent
 * extras read here.
 */
package com.veltetra.brainhq.exercise

import android.content.Intent
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.veltetra.brainhq.JNItypes.ExerciseLevelData
import com.veltetra.brainhq.JNItypes.JNI_touch
import com.veltetra.brainhq.JNItypes.JNI_touch_phase
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.databinding.ActivityLipexBinding
import com.veltetra.brainhq.bridge.ExerciseBridge
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.EventQueue
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.SoundUtils
import com.veltetra.brainhq.utils.StateHandler
import java.util.Random
import kotlin.math.roundToInt
import org.json.JSONObject

class LiPExActivity : ExerciseBaseActivity() {
    /**
     * Set in onCreate; every later use goes through !!, so these methods must only run after
     * onCreate has inflated the layout.
     */
    private var binding: ActivityLipexBinding? = null
    private var overlay: Overlay? = null
    private var mGLView: ExerciseGLSurfaceView? = null

    /**
     * Whole seconds of progress time, derived from progressElapsed on each progress tick.
     */
    private var progElapsed = 0
    /**
     * Progress timing is in seconds: progTransition is the point where the bar switches to its
     * slower rate. progResolution is the bar's step count, so shown values run 0..999.
     */
    private var progDuration = 0
    private var progTransition = 0
    private var progActive = false
    private val progResolution = 1000
    /**
     * Milliseconds between periodic bar redraws; 0 means the bar is redrawn only on each "Release"
     * from the GL view.
     */
    private var progUpdateDur = 0
    private var progSlowFactor = 0.0

    var timerHandler: Handler = Handler(Looper.getMainLooper())
    private val timerRunnable: Runnable = object : Runnable {
        public override fun run() {
            // timerElapsed is reset on every "Release", so this measures inactivity rather than
            // total time.
            timerElapsed += 500
            val timeout = intent.getIntExtra(
                extraKey(
                    GEN_TIMEOUT_EXTRA
                ), GEN_TIMEOUT_DEFAULT
            )
            // The timeout extra is in seconds; with the default 300 the check first passes on the
            // tick that brings timerElapsed to 300500 ms.
            if (timerElapsed > timeout * 1000L) {
                Logs.c(TAG, "Timeout after $timeout")
                exerciseTerminated()
            }
            // Reposts itself unconditionally; only removeCallbacks in timerPause stops the loop.
            timerHandler.postDelayed(this, 500)
        }
    }
    var timerElapsed: Long = 0

    var progressHandler: Handler = Handler(Looper.getMainLooper())
    private val progressRunnable: Runnable = object : Runnable {
        public override fun run() {
            // progActive stays false until the first "Release" and is cleared by progressPause, so
            // paused or pre-start time is not counted.
            if (progActive) {
                progressElapsed += 500
                progressTick += 500
                // Integer division truncates, e.g. 2500 ms gives 2 s.
                progElapsed = (progressElapsed / 1000).toInt()

                if (progUpdateDur > 0) {
                    // With progUpdateDur 2000 the bar redraws on every fourth 500 ms tick.
                    if (progressTick >= progUpdateDur) {
                        progressTick = 0
                        updateProgressBar()
                    }
                }
            }

            progressHandler.postDelayed(this, 500)
        }
    }
    var progressElapsed: Long = 0
    var progressTick: Long = 0


    private fun timerPause() {
        timerHandler.removeCallbacks(timerRunnable)
    }

    /**
     * Any pending callback is removed before a new one is posted, so only one copy runs even when
     * resume is called twice in a row.
     */
    private fun timerResume() {
        timerHandler.removeCallbacks(timerRunnable)
        timerHandler.postDelayed(timerRunnable, 500)
    }

    private fun timerReset() {
        timerElapsed = 0
    }

    private fun progressPause() {
        progActive = false
        progressHandler.removeCallbacks(progressRunnable)
    }

    /**
     * The same single-copy rule applies as for timerResume. progActive is not set here, so progress
     * time only starts counting again after the next release.
     */
    private fun progressResume() {
        progressHandler.removeCallbacks(progressRunnable)
        progressHandler.postDelayed(progressRunnable, 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logs.c(TAG, "onCreate")
        val inData = data

        // Set screen format
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The layout is inflated before any view lookups, and the GL view is inserted into it
        // afterwards.
        binding = ActivityLipexBinding.inflate(
            layoutInflater
        )
        setContentView(binding!!.root)
        val mainLayout = binding!!.Ctr
        binding!!.root.filterTouchesWhenObscured = true
        ActivityUtils.setWindowFullScreen(
            window,
            binding!!.root
        )
        val set = ConstraintSet()

        // Set up sound and register this activity as the bridge's delegate
        ExerciseBridge.getInstance().setupSoundManager()
        val effectsVolume = SoundUtils.loadEffectsVolume()
        ExerciseBridge.getInstance().setEffectsVolume(effectsVolume)
        ExerciseBridge.getInstance().setDelegate(this)

        // Create the view to display graphics
        val dynamicViewId = View.generateViewId()
        mGLView = ExerciseGLSurfaceView(this, inData)
        mGLView!!.setId(dynamicViewId)
        // A "Release" from the GL view starts progress counting, redraws the bar at once when no
        // periodic update interval is set, and restarts the inactivity timeout.
        mGLView!!.setActivityCallback { res ->
            if (res == "Release") {
                progActive = true
                if (progUpdateDur == 0) {
                    updateProgressBar()
                }
                timerReset()
            }
        }
        // Index 0 places the GL view beneath the layout's other children; the constraints below
        // then pin it to all four parent edges.
        mainLayout.addView(mGLView, 0)
        set.clone(mainLayout)
        set.connect(dynamicViewId, ConstraintSet.TOP, mainLayout.id, ConstraintSet.TOP, 0)
        set.connect(
            dynamicViewId,
            ConstraintSet.BOTTOM,
            mainLayout.id,
            ConstraintSet.BOTTOM,
            -1
        )
        set.connect(dynamicViewId, ConstraintSet.START, mainLayout.id, ConstraintSet.START, 0)
        set.connect(dynamicViewId, ConstraintSet.END, mainLayout.id, ConstraintSet.END, 0)
        set.applyTo(mainLayout)

        // The same background image is shown at the top and at the bottom
        val bmap = Drawables.getDrawableFromAssets("bg_" + inData!!.path!!.exercise_name + ".png")
        binding!!.bgBtm.setImageDrawable(bmap)
        binding!!.bgTop.setImageDrawable(bmap)
        // The listener removes itself on the first call, so resizeBGs runs once, after layout has
        // given the root a real width and height.
        binding!!.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                binding!!.root.removeOnLayoutChangeListener(
                    this
                )
                resizeBGs()
            }
        })
        ViewState.dailyProgress.blockStart()

        // Create the Overlay to handle user interaction
        overlay = Overlay()
        overlay!!.setArguments(overlay!!.bundleFromIntentExtras(getIntent()))
        // The first callback resumes the exercise when the overlay is dismissed; the second ends
        // it as a termination.
        overlay!!.setCallbacks({ res: String? -> onResume() }, { res: String? ->
            exerciseTerminated()
        })
        supportFragmentManager.beginTransaction().replace(R.id.dlg, overlay!!).commit()
        initProgressBar()

        // Back press pauses the exercise and shows the pause dialog
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (overlay != null) {
                        // onPause is called directly so the timers and GL view stop while the
                        // pause dialog is up; the overlay's resume callback restarts them.
                        this@LiPExActivity.onPause()
                        overlay!!.startPauseDialog()
                    }
                }
            })
    }

    /**
     * Reads the progress-bar settings from the prefixed intent extras and either hides the bar or
     * styles it.
     */
    private fun initProgressBar() {
        val intent = getIntent()
        progDuration =
            intent.getIntExtra(extraKey(PROGRESS_DURATION), PROGRESS_DURATION_DEFAULT)
        progUpdateDur =
            intent.getIntExtra(extraKey(PROGRESS_UPDATE), PROGRESS_UPDATE_DEFAULT)
        var colorBg = intent.getIntExtra(extraKey(PROGRESS_BG_COLOR), PROGRESS_BG_COLOR_DEFAULT)
        // A color with a zero alpha byte is made fully opaque, e.g. 0x00FF8800 becomes 0xFFFF8800;
        // colors that already carry alpha are kept.
        if ((colorBg and 0xFFFFFF.inv()) == 0) {
            colorBg = colorBg or 0xFF000000.toInt()
        }
        var colorFg = intent.getIntExtra(extraKey(PROGRESS_FG_COLOR), PROGRESS_FG_COLOR_DEFAULT)
        if ((colorFg and 0xFFFFFF.inv()) == 0) {
            colorFg = colorFg or 0xFF000000.toInt()
        }
        val height = intent.getIntExtra(extraKey(PROGRESS_HEIGHT), 0)
        if (progDuration > 0) {
            // Elapsed second at which the slow phase begins, e.g. floor(240 * 0.80) = 192 with the
            // defaults.
            progTransition =
                Math.floor(progDuration * intent.getDoubleExtra(
                    extraKey(PROGRESS_PERCENT),
                    PROGRESS_PERCENT_DEFAULT
                )).toInt()
        }
        progSlowFactor =
            intent.getDoubleExtra(extraKey(PROGRESS_SLOW_FACTOR), PROGRESS_SLOW_FACTOR_DEFAULT)
        Logs.c(
            TAG,
            "Progress Bar: " + Integer.toHexString(colorFg) + "|" + Integer.toHexString(colorBg) + " - " + progTransition + "s / " + progDuration + "s -> " + progSlowFactor + " - " + height + "px "
        )

        // PROGRESS_HEIGHT defaults to 0, so the bar is shown only when both a duration and a
        // height are supplied.
        if (progDuration == 0 || height == 0) {
            Logs.c(TAG, "Hiding progress bar.")
            binding!!.progBar.visibility = View.INVISIBLE
            binding!!.progBar.visibility = View.INVISIBLE
        } else {
            binding!!.progBar.trackThickness = height
            binding!!.progBar.setTrackColor(colorBg)
            binding!!.progBar.setIndicatorColor(colorFg)
            // Progress values therefore run 0..999, matching the clamp in updateProgressBar(Int).
            binding!!.progBar.max = progResolution - 1
            binding!!.progBar.progress = 0
        }
    }

    /**
     * Maps elapsed seconds to bar steps piecewise. Up to progTransition the rate is
     * progResolution/progDuration per second; after it, the rate is divided by progSlowFactor.
     */
    private fun updateProgressBar() {
        // Without a duration the bar is hidden and there is nothing to compute
        if (progDuration == 0) {
            return
        }
        var progR = 0
        if (progElapsed <= progTransition) {
            // Integer arithmetic, e.g. 96 s of 240 gives 96*1000/240 = 400.
            progR = Math.floor((progElapsed * progResolution / progDuration).toDouble()).toInt()
        } else {
            // The value reached at the transition point is added to the slow-phase part. With the
            // defaults, 192 s gives 800, and 240 s gives 800 + 48*1000/480 = 900. The clamp to 999
            // is reached at about 288 s.
            var progR1 = Math.floor((progTransition * progResolution / progDuration).toDouble())
                .toInt()
            val progR2 = (progElapsed - progTransition) * progResolution /
                Math.floor(progDuration * progSlowFactor).toInt()
            progR = progR1 + progR2
        }
        updateProgressBar(progR)
    }

    /**
     * Clamps the value to 0..progResolution-1 and posts the update to the UI thread, because the
     * progress runnable and bridge callbacks call this.
     */
    private fun updateProgressBar(progressParam: Int) {
        var progress = progressParam
        if (progress < 0) {
            progress = 0
        } else if (progress >= progResolution) {
            progress = progResolution - 1
        }
        val progress2 = progress
        this@LiPExActivity.runOnUiThread(Runnable {
            // The animated setProgress overload exists only from API 24 (N); older devices set the
            // value directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding!!.progBar.setProgress(progress2, true)
            } else {
                binding!!.progBar.setProgress(progress2)
            }
        })
    }

    /**
     * Passing progResolution clamps to 999, which fills the bar.
     */
    private fun finishProgress() {
        updateProgressBar(progResolution)
    }

    /**
     * Moves the top guideline up from the cover guideline by (width*0.123+1)/height of the root
     * height. For example, 1080x1920 gives (132.84+1)/1920 ≈ 0.0697. Both background images are
     * then scaled to the view width.
     */
    private fun resizeBGs() {
        val width = binding!!.root.width.toFloat()
        val height = binding!!.root.height.toFloat()
        val cover = binding!!.guidelineCover
        val coverLP = cover.layoutParams as ConstraintLayout.LayoutParams
        var threshPerc = coverLP.guidePercent
        threshPerc -= (width * 0.123f + 1) / height
        val set = ConstraintSet()
        set.clone(binding!!.root)
        set.setGuidelinePercent(binding!!.guidelineTop.id, threshPerc)
        set.applyTo(binding!!.root)
        val ivBtm = binding!!.bgBtm
        val ivTop = binding!!.bgTop
        // Both image views were given the same drawable in onCreate, so the top view's intrinsic
        // size serves for both matrices.
        val bmap = ivTop.drawable
        if (bmap != null) {
            ivTop.scaleType = ImageView.ScaleType.MATRIX
            val mat = Matrix()
            val viewWidth = ivTop.width.toFloat()
            val bmapWidth = bmap.intrinsicWidth.toFloat()
            val bmapHeight = bmap.intrinsicHeight.toFloat()
            // The scale fits the image width to the view width, and the same scale is used for
            // both images.
            val scale = viewWidth / bmapWidth
            val xTrans = ((viewWidth - bmapWidth * scale) * 0.5f).roundToInt().toFloat()
            mat.setScale(scale, scale)
            mat.postTranslate(xTrans, 0f)
            ivTop.imageMatrix = mat
            ivBtm.scaleType = ImageView.ScaleType.MATRIX
            val matBtm = Matrix()
            // Shifts the bottom image down so its scaled bottom edge meets the root's bottom. For
            // example, a 1080x900 image in a 1080-wide, 1920-high root gives scale 1 and yTrans
            // 1020.
            val yTrans = (height - bmapHeight * scale).roundToInt().toFloat()
            matBtm.setScale(scale, scale)
            matBtm.postTranslate(xTrans, yTrans)
            ivBtm.imageMatrix = matBtm
        }
    }

    override fun onDestroy() {
        // Undoes the setDelegate call made in onCreate before the activity goes away.
        ExerciseBridge.getInstance().releaseDelegate()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        StateHandler.systemFinishTransition()
    }

    /**
     * Reached from the inactivity timeout and from the overlay's end callback. It queues an
     * incomplete-block event for the current path's config, stops sound and the GL view, and
     * returns the path with RESULT_CANCELED.
     */
    override fun exerciseTerminated() {
        Logs.c(TAG, "exerciseTerminated()")
        val path = this.path
        Logs.c(
            TAG,
            "exerciseTerminated: " + path!!.exercise_name + " " + path.grid_index + "-" + path.x_index + "-" + path.y_index
        )
        val cfg = Perf.getCfg(
            path.exercise_name,
            path.grid_index,
            path.x_index,
            path.y_index
        )
        // cfg!! throws if Perf has no config for this path.
        EventQueue.blockIncomplete(cfg!!, ctx, hexTBT)
        ExerciseBridge.getInstance().destroySoundManager()
        mGLView!!.endExercise()
        val resIntent = Intent()
        resIntent.putExtra("exerciseActivity:pathxtra", path)
        setResult(RESULT_CANCELED, resIntent)
        finish()
    }

    /**
     * RESULT_OK is reported only when processBlockComplete has already stored results; otherwise
     * the caller gets RESULT_CANCELED with just the path.
     */
    override fun exerciseComplete() {
        Logs.c(TAG, "exerciseComplete()")
        ExerciseBridge.getInstance().destroySoundManager()
        mGLView!!.endExercise()
        Logs.c(TAG, "Exercise Complete")
        val tempPath = path
        val resIntent = Intent()
        resIntent.putExtra("exerciseActivity:pathxtra", tempPath)
        if (results != null) {
            resIntent.putExtra("exerciseActivity:levsmry", results)
            setResult(RESULT_OK, resIntent)
        } else {
            setResult(RESULT_CANCELED, resIntent)
        }
        finish()
    }

    /**
     * Stores the ResSmry that exerciseComplete returns, and queues the matching event. When there
     * were no correct trials, the summary is built from the config's fields with its worst
     * progress value and a no-correct event is queued; otherwise the full block data is queued.
     */
    override fun processBlockComplete(task: String, grid: Int, x: Int, y: Int, secs: Int,
                                      peakThresh: Float, peakStars: Int, trials: Int, correctTrials: Int,
                                      startGuess: Float, hexTBT: String, serializedTBT: String) {

        val ctx = this.ctx

        val cfg = Perf.getCfg(task, grid, x, y)
        Perf.markAsDirty(task)
        // Read after markAsDirty but before the event is queued, so the log shows the config's
        // values as they were when the block finished.
        val times_completed = cfg!!.timesCompleted
        val bestScore = cfg.bestThresh
        val lastScore = cfg.lastThresh
        Logs.c(
            TAG,
            "processBlockComplete() levSmry" +
                " task: $task grid: $grid x: $x y: $y" +
                " + timesCompleted: $times_completed bestThresh: $bestScore lastThresh: $lastScore"
        )

        if (correctTrials == 0) {
            results =
                ResSmry(1, cfg.prog.worst(), cfg.m, cfg.sd(), 0)
            EventQueue.blockNoCorr(cfg, ctx)
        } else {
            results = ResSmry(cfg)
            EventQueue.blockComplete(
                cfg,
                secs,
                peakThresh,
                peakStars,
                trials,
                correctTrials,
                startGuess,
                hexTBT,
                serializedTBT
            )
        }

        // Fills the bar, since the block is finished regardless of elapsed time.
        finishProgress()
    }

    override fun maybeExitEx(task: String, grid: Int, x: Int, y: Int): Int {
        // Both exit hooks return fixed values and ignore their arguments.
        return 0
    }

    override fun exitCriteriaForScheduledCfg(task: String, grid: Int, x: Int, y: Int): Int {
        return 4
    }

    /**
     * Simulates input after a random delay of 1000–4000 ms, multiplied by 1.2–1.8 when
     * additionalDelay is set. For example, a draw of 0.5 gives 2500 ms, or 3750 ms with a
     * multiplier of 1.5.
     */
    override fun chooseButtonWithDelay(
        id1: String,
        id2: String,
        additionalDelay: Boolean
    ) {
        runOnUiThread({
            val rand = Random()
            val mod = if (additionalDelay) (1.2 + rand.nextFloat() * 0.6) else 1.0
            val toStartPress = ((1000.0 + rand.nextFloat() * 3000.0) * mod).roundToInt()
            val mHandler = Handler(Looper.getMainLooper())
            // "touchup" sends a single touch-ended event at the view's center in normalized
            // coordinates.
            if (id1 == "touchup") {
                mHandler.postDelayed(Runnable {
                    Logs.c(
                        TAG,
                        "chooseButtonWithDelay() NOTIFY TOUCH RELEASE"
                    )
                    val touch =
                        JNI_touch(0.5f, 0.5f, JNI_touch_phase.ended)
                    ExerciseBridge.getInstance().touchRelease(touch)
                }, toStartPress.toLong())
            } else {
                mHandler.postDelayed(Runnable {
                    // Press the first button most of the time, otherwise the second one
                    var betterButt = id1
                    // nextFloat() is below 0.83 about 83% of the time, so id1 is chosen that
                    // often.
                    if (rand.nextFloat() >= 0.83) betterButt = id2
                    ExerciseBridge.getInstance()
                        .notifyButtonEvent(betterButt, 7)
                    // The second event follows the first after 200–500 ms, scaled by the same
                    // multiplier.
                    val toEndPress = ((200f + rand.nextFloat() * 300) * mod).roundToInt()
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        ExerciseBridge.getInstance()
                            .notifyButtonEvent(betterButt, 8)
                    }, toEndPress.toLong())
                }, toStartPress.toLong())
            }
        })
    }


    /**
     * Timers stop before the GL view and bridge are paused, so no tick can terminate or redraw
     * during the pause.
     */
    override fun onPause() {
        super.onPause()
        timerPause()
        progressPause()
        Logs.c(TAG, "onPause()")
        if (mGLView != null) {
            mGLView!!.pauseExercise()
        }
        ExerciseBridge.getInstance().willResignActive()
    }

    override fun onResume() {
        super.onResume()
        Logs.c(TAG, "onResume()")
        if (mGLView != null) {
            // Full-screen mode is reapplied on each resume, not only in onCreate.
            ActivityUtils.setWindowFullScreen(
                getWindow(),
                mGLView!!
            )
            mGLView!!.resumeExercise()
        }
        timerResume()
        progressResume()
    }

    companion object {
        const val TAG = "bhq:LiPExActivity"

        /**
         * Builds the launch intent with the context string and level data, and copies every JSON
         * extra under its prefixed key. It stores the result callback through setPostExercise
         * before launching.
         */
        fun to(
            launcher: ActivityResultLauncher<Intent>,
            d: ExerciseLevelData?, exCtx: String,
            extras: JSONObject, c: Callback<ExerciseBaseActivity.ExerciseResult>?
        ) {
            val intent = Intent(BrainHQApp.getBrainHQContext(), LiPExActivity::class.java).also {
                it.putExtra("exerciseActivity:ctxxtra", exCtx)
                it.putExtra("exerciseActivity:levdata", d)
            }

            val keyList: Iterator<String> = extras.keys()
            try {
                while (keyList.hasNext()) {
                    val key = keyList.next()
                    val value = extras.get(key)
                    // Numeric and boolean types are kept as they are. Readers must use the
                    // matching getter: a whole-number prog_percent or prog_slow arrives as Int, so
                    // getDoubleExtra returns its default.
                    when (value) {
                        is Int -> intent.putExtra(extraKey(key), value)
                        is Long -> intent.putExtra(extraKey(key), value)
                        is Double -> intent.putExtra(extraKey(key), value)
                        is Float -> intent.putExtra(extraKey(key), value)
                        is Boolean -> intent.putExtra(extraKey(key), value)
                        else -> {
                            intent.putExtra(extraKey(key), value.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                Logs.c(TAG, e.toString())
            }
            ExerciseBaseActivity.setPostExercise(c)
            launcher.launch(intent)
        }

        const val PROGRESS_SLOW_FACTOR = "prog_slow"
        const val PROGRESS_SLOW_FACTOR_DEFAULT = 2.0
        const val PROGRESS_PERCENT = "prog_percent"
        const val PROGRESS_PERCENT_DEFAULT = 0.80
        const val PROGRESS_UPDATE = "prog_update"
        const val PROGRESS_UPDATE_DEFAULT = 0
        const val PROGRESS_FG_COLOR = "prog_fgcolor"
        const val PROGRESS_FG_COLOR_DEFAULT = -0x11FE2
        const val PROGRESS_BG_COLOR = "prog_bgcolor"
        const val PROGRESS_BG_COLOR_DEFAULT: Int = -0x1000000 // Black
        const val PROGRESS_HEIGHT = "prog_height"
        const val PROGRESS_DURATION = "prog_duration"
        const val PROGRESS_DURATION_DEFAULT = 240
        const val GEN_TIMEOUT_EXTRA = "gen_timeout"
        const val GEN_TIMEOUT_DEFAULT = 300

        fun extraKey(k: String): String {
            // For example, "prog_height" becomes "lipExActivity:prog_height"; initProgressBar and
            // the timeout runnable read with the same prefix.
            return "lipExActivity:$k"
        }
    }
}
