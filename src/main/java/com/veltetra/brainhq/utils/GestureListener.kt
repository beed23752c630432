package com.veltetra.brainhq.utils

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/**
 * This is a generic class used to recognize swipes in four directions.
 * If a swipe occurs, a corresponding callback will be called.  Each
 * direction can have a separate callback handler.
 */
class GestureListener : GestureDetector.SimpleOnGestureListener() {
    interface OnFlingListener {
        fun onFling(): Boolean
    }

    private val _cb = arrayOfNulls<OnFlingListener>(4)

    override fun onDown(e: MotionEvent): Boolean {
        super.onDown(e)
        // Returning true keeps the detector delivering the rest of the gesture, including onFling.
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // the first down event may be missing
        if (e1 == null)
            return false
        // Horizontal is checked first, so a diagonal fling that qualifies both ways fires only
        // LEFT or RIGHT. It needs more than 60 px of travel and more than 100 px/s.
        if (e1.x - e2.x > _minDist && abs(velocityX) > _threshVel) {
            if(_cb[LEFT] != null)
                return _cb[LEFT]!!.onFling()
            return false
        } else if (e2.x - e1.x > _minDist && abs(velocityX) > _threshVel) {
            if(_cb[RIGHT] != null)
                return _cb[RIGHT]!!.onFling()
            return false
        }
        if (e1.y - e2.y > _minDist && abs(velocityY) > _threshVel) {
            if(_cb[UP] != null)
                return _cb[UP]!!.onFling()
            return false
        }
        else if (e2.y - e1.y > _minDist && abs(velocityY) > _threshVel) {
            if(_cb[DOWN] != null)
                return _cb[DOWN]!!.onFling()
            return false
        }
        return false
    }

    fun setOnFlingCallback(dir: Int, callback: OnFlingListener?) {
        // Out-of-range directions are ignored; a null callback clears that direction.
        if(dir in 0 until NUM_DIRS)
            _cb[dir] = callback
    }

    companion object {
        /**
         * These values index _cb.
         */
        const val LEFT = 0
        const val RIGHT = 1
        const val UP = 2
        const val DOWN = 3
        private const val NUM_DIRS = 4
    }

    private var _minDist = 60
    private var _threshVel = 100
}
