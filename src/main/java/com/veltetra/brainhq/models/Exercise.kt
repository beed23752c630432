/*
 * Builds a view of one exercise from Perf's level summaries. The summaries are sorted by grid,
 * then y, then x, and grouped into one stage per grid, which holds its largest x and y and a
 * bitmask of completed levels. Over completed levels only, it also tracks the lowest and highest
 * threshold as ordered by compareThresh, which normalize uses for scaling.
 */
package com.veltetra.brainhq.models

import com.veltetra.brainhq.app.Txt2

class Exercise(val key: String) {

    companion object {

        /**
         * A subscriber can use every exercise; anyone else can use only those in
         * Perf.freeExercises().
         */
        fun isAvailable(ex: String): Boolean {
            return if (U.subscribed()) true else {
                Perf.freeExercises().contains(ex)
            }
        }

        fun getColor(ex: String): Int {
            return Txt2.suiteColor(Perf.suiteForEx(ex))
        }
    }

    private inner class Stage {
        var nGridIdx: Int = 0
        var nXMax: Int = 0
        var nYMax: Int = 0
        var bfDone: Int = 0
    }

    private val levs: MutableList<Perf.LevSmry>
    private val stage: MutableList<Stage> = ArrayList()
    private val szSuite: String
    private var minThresh: Double? = null
    private var maxThresh: Double? = null

    init {
        szSuite = Perf.suiteForEx(key)
        levs = Perf.levSummaries(key)
        // Sorting puts equal grids next to each other, so the loop starts a new stage only when
        // the grid changes.
        levs.sortWith { o1, o2 -> if (o1.grid != o2.grid) o1.grid - o2.grid else if (o1.y != o2.y) o1.y - o2.y else o1.x - o2.x }
        var stageCur: Stage? = null
        for (smry in levs) {
            if (stageCur == null || smry.grid != stageCur.nGridIdx) {
                if (stageCur != null)
                    stage.add(stageCur)
                stageCur = Stage()
                stageCur.nGridIdx = smry.grid
                stageCur.nXMax = smry.x
                stageCur.nYMax = smry.y
                stageCur.bfDone = 0
            } else {
                if (smry.x > stageCur.nXMax)
                    stageCur.nXMax = smry.x
                if (smry.y > stageCur.nYMax)
                    stageCur.nYMax = smry.y
            }

            //See whether this level is done
            if (smry.timesCompleted > 0) {
                // The bit index uses nXMax as it stands at this point in the loop. For example,
                // nXMax 2, x 1 and y 2 set bit 2 * 3 + 1 = 7.
                stageCur.bfDone = stageCur.bfDone or (1 shl (smry.y * (stageCur.nXMax + 1) + smry.x))
                if (minThresh == null) {
                    minThresh = getMin(smry)
                } else {
                    val levMin = getMin(smry)
                    if (smry.compareThresh(minThresh, levMin) > 0) {
                        minThresh = levMin
                    }
                }
                if (maxThresh == null) {
                    maxThresh = getMax(smry)
                } else {
                    val levMax = getMax(smry)
                    if (smry.compareThresh(maxThresh, levMax) < 0) {
                        maxThresh = levMax
                    }
                }
            }
        }
        // Adds the last open stage. This needs at least one summary; otherwise stageCur is still
        // null and !! throws.
        stage.add(stageCur!!)
    }

    /**
     * Lowest of origThresh, lastThresh and each raw score in pk, as ordered by compareThresh. A
     * null origThresh or lastThresh counts as 0.0.
     */
    private fun getMin(smry: Perf.LevSmry): Double {
        var min = smry.origThresh?.toDouble() ?: 0.0
        val lastThresh = smry.lastThresh
        val doubleMin = lastThresh ?: 0.0
        if (smry.compareThresh(min, doubleMin) > 0) {
            min = lastThresh ?: 0.0
        }
        for (raw in smry.pk.raw) {
            if (smry.compareThresh(min, raw.toDouble()) > 0) {
                min = raw.toDouble()
            }
        }
        return min
    }

    /**
     * Highest of bestThresh (0.0 if null) and each raw score in pk, as ordered by compareThresh.
     */
    private fun getMax(smry: Perf.LevSmry): Double {
        var max = smry.bestThresh?.toDouble() ?: 0.0
        for (raw in smry.pk.raw) {
            if (smry.compareThresh(max, raw.toDouble()) < 0) {
                max = raw.toDouble()
            }
        }
        return max
    }

    val exName: String
        get() = Txt2.exName(key)

    val color: Int
        get() = Txt2.suiteColor(szSuite)

    val suiteName: String
        get() = Txt2.suiteName(szSuite)

    val numStages: Int
        get() = stage.size

    /**
     * x starts at 0, so a stage whose largest x is 3 is 4 wide.
     */
    fun getStageWidth(nStage: Int): Int {
        return stage[nStage].nXMax + 1
    }

    fun getStageHeight(nStage: Int): Int {
        return stage[nStage].nYMax + 1
    }

    fun getGridIdx(nStage: Int): Int {
        return stage[nStage].nGridIdx
    }

    fun getStageComplete(nStage: Int): Int {
        return stage[nStage].bfDone
    }

    /**
     * Returns -1 when no stage has that grid.
     */
    fun getStageIdx(nGrid: Int): Int {
        for (i in stage.indices) {
            if (stage[i].nGridIdx == nGrid) {
                return i
            }
        }
        return -1
    }

    fun getGridData(nStage: Int): List<Perf.LevSmry> {
        val lstData: MutableList<Perf.LevSmry> = ArrayList()
        val nGridIdx = stage[nStage].nGridIdx
        for (smry in levs) {
            if (smry.grid == nGridIdx) {
                lstData.add(smry)
            }
        }
        return lstData
    }

    /**
     * Maps minThresh to 0 and maxThresh to 1, whichever way compareThresh orders them. For
     * example, min 100, max 300 and thresh 200 give 0.5. A null thresh, no completed levels, or
     * equal min and max give 1.
     */
    fun normalize(thresh: Float?): Float {
        if (thresh == null) {
            return 1f
        }
        val minThresh: Double = this.minThresh ?: 0.0
        val maxThresh: Double = this.maxThresh ?: 0.0
        return if (this.maxThresh != null && this.maxThresh == this.minThresh) {
            1f
        } else if (this.minThresh == null || this.maxThresh == null) {
            1f
        } else ((thresh - minThresh) / (maxThresh - minThresh)).toFloat()
    }
}
