/*
 * Callbacks a running exercise makes: end and completion notices, Int-returning exit checks for a
 * task's grid and x, y level, TBT caching, per-block results and a delayed choice between two
 * buttons.
 */
package com.veltetra.brainhq.bridge

interface ExerciseBridgeCommunicator {
    fun exerciseTerminated()
    fun exerciseComplete()
    fun exitCriteriaForScheduledCfg(task: String, grid: Int, x: Int, y: Int): Int
    fun maybeExitEx(task: String, grid: Int, x: Int, y: Int): Int
    fun cacheTBT( hexTBT: String, serializedTBT: String)
    fun processBlockComplete(
        task: String, grid: Int, x: Int, y: Int, secs: Int,
        peakThresh: Float, peakStars: Int, trials: Int, correctTrials: Int,
        startGuess: Float, hexTBT: String, serializedTBT: String)
    fun chooseButtonWithDelay(id1: String, id2: String, additionalDelay: Boolean)
}
