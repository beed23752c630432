/*
 * Hosts the exercise on a continuously rendering OpenGL ES 2.0 surface and turns Android touch
 * events into native touch arrays. On the UI thread, onTouchEvent converts each pointer to
 * fractions of the renderer's last surface size with a phase for each pointer. It then notifies
 * the activity callback with a phase word and queues the matching renderer call onto the GL
 * thread. Pause and resume map onto GLSurfaceView's lifecycle, and ending is queued so it runs on
 * the GL thread.
 */
package com.veltetra.brainhq.exercise

import android.opengl.GLSurfaceView
import android.view.MotionEvent

import com.veltetra.brainhq.JNItypes.ExerciseLevelData
import com.veltetra.brainhq.JNItypes.JNI_touch
import com.veltetra.brainhq.JNItypes.JNI_touch_phase
import com.veltetra.brainhq.services.Callback

internal class ExerciseGLSurfaceView(parentActivity: ExerciseBaseActivity, d: ExerciseLevelData?) :
    GLSurfaceView(parentActivity) {
    private val mRenderer: ExerciseGLRenderer

    init {
        // Create an OpenGL ES 2.0 context.
        setEGLContextClientVersion(2)
        // Passing true requests a config with a depth buffer.
        setEGLConfigChooser(true)
        //this allows us to persist the OpenGL context through activity life cycle methods
        setPreserveEGLContextOnPause(true)

        // Set the Renderer for drawing on the GLSurfaceView
        mRenderer = ExerciseGLRenderer(parentActivity, d)
        // setRenderer starts the GL thread and may be called only once per view, so the renderer
        // is built just before it.
        setRenderer(mRenderer)

        this.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
    }

    fun pauseExercise() {
        // onPause stops the GL thread first. setPaused then makes the first frame after resume
        // call didBecomeActive.
        onPause()
        mRenderer.setPaused()
    }

    fun resumeExercise() {
        onResume()
    }

    fun endExercise() {
        // Queued so the bridge's end call runs on the GL thread, like the touch calls.
        queueEvent(Runnable {
            mRenderer.endExercise()
        }
        )
    }

    fun setActivityCallback(cb: Callback<String?>?) {
        // Stored in the companion, so the latest callback is shared by every instance of this
        // view.
        _cbActivity = cb
    }

    private fun activityNotify(s: String) {
        if (_cbActivity != null) {
            _cbActivity!!.call(s)
        }
    }


    override fun onTouchEvent(e: MotionEvent): Boolean {
        val touches = e.pointerCount
        val jni_touches = arrayOfNulls<JNI_touch>(touches)

        var i = 0
        while (i < touches) {
            // Pointer positions become fractions of the surface the renderer last saw. For
            // example, x=540 on a 1080-wide surface gives 0.5.
            val xFrac = e.getX(i) / mRenderer.width
            val yFrac = e.getY(i) / mRenderer.height
            var phase: JNI_touch_phase
            // Only the pointer named by the action index gets begin, ended or canceled for down,
            // up or outside events, and every other pointer is reported as moved.
            when (e.getActionMasked()) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> phase =
                    if (i == e.getActionIndex()) JNI_touch_phase.begin else JNI_touch_phase.moved

                MotionEvent.ACTION_MOVE -> phase =
                    if (i == e.getActionIndex()) JNI_touch_phase.moved else JNI_touch_phase.moved

                MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> phase =
                    if (i == e.getActionIndex()) JNI_touch_phase.ended else JNI_touch_phase.moved

                MotionEvent.ACTION_OUTSIDE -> phase =
                    if (i == e.getActionIndex()) JNI_touch_phase.canceled else JNI_touch_phase.moved

                else -> phase = JNI_touch_phase.begin
            }

            jni_touches[i] = JNI_touch(
                xFrac,
                yFrac,
                phase
            )
            i++
        }

        //callback notify
        when (e.getActionMasked()) {
            // The activity is notified first, and the renderer receives the same array later on
            // the GL thread.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                activityNotify("Start")
                queueEvent(Runnable {
                    mRenderer.touchStart(
                        jni_touches
                    )
                })
            }

            MotionEvent.ACTION_MOVE -> {
                activityNotify("Move")
                queueEvent(Runnable {
                    mRenderer.touchMove(
                        jni_touches
                    )
                })
            }

            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> {
                activityNotify("Release")
                queueEvent(Runnable {
                    mRenderer.touchRelease(
                        jni_touches
                    )
                })
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                activityNotify("Canceled")
                queueEvent(Runnable {
                    mRenderer.touchCanceled(
                        jni_touches
                    )
                })
            }
        }

        // Every event is reported as consumed, including action types that match no branch above.
        return true
    }

    companion object {
        private const val LOG_THREADS = true
        private const val TAG = "bhq:ExerciseGLSurfaceView"
        private var _cbActivity: Callback<String?>? = null
    }
}
