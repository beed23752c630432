package com.veltetra.brainhq.alac

import com.veltetra.brainhq.models.Perf

// Keep track of level progress (star totals, and number of levels completed)
// since the level count was last read.
class AlacLevelProgressState {
    private var isStale = false
    private var levelCount = 0
    private var task: String? = null
    private var x = 0
    private var y = 0
    private var grid = 0
    var startStarCount = 0
        set(count) {
            field = count
            endStarCount = count
        }
    var endStarCount = 0
        private set

    fun onLevelCompleted(levSmry: Perf.LevSmry) {
        // A stale state restarts the count at 1 even on the same level, so each read covers only
        // the levels completed since.
        if (isStale || levSmry.task != task || x != levSmry.x
            || y != levSmry.y || grid != levSmry.grid
        ) {
            // stale state or a different level: reset the count
            // and take over the level's paras.
            setParas(levSmry)
            levelCount = 1
            isStale = false
        } else {
            levelCount = levelCount + 1
        }
        // The end total keeps the highest star count seen, never the latest one.
        if (levSmry.stars > endStarCount) {
            endStarCount = levSmry.stars
        }
    }

    fun matchesLevel(levSmry: Perf.LevSmry): Boolean {
        // A state with no task yet never matches.
        return task != null && task == levSmry.task && x == levSmry.x
                && y == levSmry.y && grid == levSmry.grid
    }

    // state turns stale once the level count has been read.
    val isFresh: Boolean
        get() = !isStale

    // reads and sets state stale.
    fun readLevelCount(): Int {
        isStale = true
        return levelCount
    }

    private fun setParas(levSmry: Perf.LevSmry) {
        task = levSmry.task
        x = levSmry.x
        y = levSmry.y
        grid = levSmry.grid
    }

    companion object {
        /**
         * Starts fresh at one completed level. The star totals stay at 0 until startStarCount is
         * set.
         */
        fun create(levSmry: Perf.LevSmry): AlacLevelProgressState {
            val state = AlacLevelProgressState()
            state.task = levSmry.task
            state.grid = levSmry.grid
            state.x = levSmry.x
            state.y = levSmry.y
            state.levelCount = 1
            return state
        }
    }
}
