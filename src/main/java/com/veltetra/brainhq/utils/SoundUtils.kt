/*
 * Saves and loads the sound effects volume for each user as a string in local storage, keyed by
 * the current user id.
 */
package com.veltetra.brainhq.utils

import com.veltetra.brainhq.models.U

import kotlin.math.max
import kotlin.math.min

object SoundUtils {
    private const val TAG = "bhq:SoundUtils"
    private const val EFFECT_VOLUME = "vol"
    private const val DEFAULT_VOLUME = "0.75"

    const val VOLUME_GRANULARITY = 100


    fun saveEffectsVolume(volume: Float) {
        LocalStorage.inst().put(U.currentUid(), EFFECT_VOLUME, volume.toString())
    }

    fun loadEffectsVolume(): Float {
        // A missing value defaults to 0.75, and stored values are clamped to 0..1, so "1.3" loads
        // as 1.0.
        return min(max(LocalStorage.inst().get(U.currentUid(), EFFECT_VOLUME, DEFAULT_VOLUME).toFloat().toDouble(), 0.0), 1.0).toFloat()
    }
}
