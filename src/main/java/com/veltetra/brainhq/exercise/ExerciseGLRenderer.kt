/*
 * Runs a native exercise from the GL thread by forwarding each renderer callback and touch call to
 * the ExerciseBridge singleton. Every forward depends on whether DataBridge says the device can
 * run exercises. onSurfaceCreated makes that check and, if it fails, shows a dialog whose button
 * ends the activity's exercise. onSurfaceChanged sizes the context and starts the exercise, and
 * onDrawFrame updates and renders each frame. The paused flag, set from the UI side, makes the
 * next frame report the exercise active again.
 */
package com.veltetra.brainhq.exercise

import android.opengl.GLSurfaceView

import com.veltetra.brainhq.JNItypes.ExerciseLevelData
import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.JNItypes.JNI_touch
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.bridge.DataBridge
import com.veltetra.brainhq.bridge.ExerciseBridge
import com.veltetra.brainhq.utils.Logs

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

internal class ExerciseGLRenderer(parentActivity: ExerciseBaseActivity, d: ExerciseLevelData?) :
    GLSurfaceView.Renderer {
    private val _parentActivity: ExerciseBaseActivity
    private val eld: ExerciseLevelData?
    private var _haveReceivedInput = false
    private var _canRunOnDevice = true
    private var _isExerciseRunning = false
    private var _paused = false
    var width: Int = 0
        private set
    var height: Int = 0
        private set

    init {
        _parentActivity = parentActivity
        // Construction requires d and its path to be non-null, and the double !! throws otherwise.
        val path: JNI_exercise_level_path = d!!.path!!
        Logs.c(TAG, "about to start exercise beginning - " + path.prettyPrint())
        this.eld = d
    }

    fun setPaused() {
        _paused = true
    }


    override fun onSurfaceCreated(unused: GL10, config: EGLConfig) {
        // Marking the exercise as not running makes the next onSurfaceChanged start it on the new
        // surface.
        this._isExerciseRunning = false
        val path: JNI_exercise_level_path = this.eld!!.path!!
        Logs.c(TAG, "about to start exercise somewhere - " + path.prettyPrint())

        _canRunOnDevice = DataBridge.getInstance().canDeviceRunExercises()
        if (!_canRunOnDevice) {
            ActivityUtils.showMsg(
                _parentActivity, "Exercise Can’t Run",
                "We’re sorry but the hardware on your device can’t support the BrainHQ exercises."
            ) { dialog, id ->
                _parentActivity.exerciseTerminated()
            }
        }
    }

    override fun onDrawFrame(unused: GL10) {
        if (_canRunOnDevice) {
            // Rendering happens only on frames where updateView returns true.
            if (ExerciseBridge.getInstance().updateView()) {
                ExerciseBridge.getInstance().renderView()
            }
        }

        // Checked after drawing, so the first frame after setPaused tells the bridge the exercise
        // became active and clears the flag.
        if (this._paused) {
            this._paused = false
            ExerciseBridge.getInstance().didBecomeActive()
        }
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        // When the device check failed, no size, viewport or exercise start is applied.
        if (!_canRunOnDevice) return
        Logs.c(TAG, "onSurfaceChanged: " + width + ", " + height)
        this.width = width
        this.height = height
        ExerciseBridge.getInstance().setContextSize(this.width, this.height)

        // Starts when not running, or whenever no touch release has arrived yet. For example, a
        // resize before the first release starts the exercise again, while a resize after one only
        // resizes.
        if (!this._isExerciseRunning || !_haveReceivedInput) {
            try {
                val path: JNI_exercise_level_path = eld!!.path!!
                Logs.c(
                    TAG,
                    "about to start exercise with path: " + path.prettyPrint()
                )

                ExerciseBridge.getInstance().startExercise(eld)
            } catch (e: Exception) {
                Logs.c(TAG, "Start exercise failed: " + e.message)
            }
            // Set even when startExercise threw, so later starts depend only on the input flag and
            // the reset in onSurfaceCreated.
            this._isExerciseRunning = true
        }

        gl.glViewport(0, 0, width, height)
    }

    fun endExercise() {
        ExerciseBridge.getInstance().endExercise()
    }

    fun touchMove(currentTouch: JNI_touch?) {
        if (_canRunOnDevice) {
            ExerciseBridge.getInstance().touchMove(currentTouch)
        }
    }

    fun touchCanceled(currentTouch: JNI_touch?) {
        if (_canRunOnDevice) {
            ExerciseBridge.getInstance().touchCanceled(currentTouch)
        }
    }

    fun touchStart(currentTouch: JNI_touch?) {
        if (_canRunOnDevice) {
            ExerciseBridge.getInstance().touchStart(currentTouch)
        }
    }

    fun touchRelease(currentTouch: JNI_touch?) {
        if (_canRunOnDevice) {
            ExerciseBridge.getInstance().touchRelease(currentTouch)
        }
    }

    /**
     * Array overloads carry every pointer of one MotionEvent, and these are the forms
     * ExerciseGLSurfaceView calls.
     */
    fun touchMove(currentTouch: Array<JNI_touch?>?) {
        if (_canRunOnDevice) {
            ExerciseBridge.getInstance().touchMove(currentTouch)
        }
    }

    fun touchCanceled(currentTouch: Array<JNI_touch?>?) {
        if (_canRunOnDevice) {
            ExerciseBridge.getInstance().touchCanceled(currentTouch)
        }
    }

    fun touchStart(currentTouch: Array<JNI_touch?>?) {
        if (_canRunOnDevice) {
            ExerciseBridge.getInstance().touchStart(currentTouch)
        }
    }

    fun touchRelease(currentTouch: Array<JNI_touch?>?) {
        // Recorded before the device check, so input counts as received even when the device
        // cannot run exercises.
        this._haveReceivedInput = true
        if (_canRunOnDevice) {
            ExerciseBridge.getInstance().touchRelease(currentTouch)
        }
    }

    companion object {
        private const val TAG = "bhq:ExerciseGLRenderer"
    }
}
