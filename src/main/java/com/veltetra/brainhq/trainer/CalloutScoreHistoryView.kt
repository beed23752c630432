/*
 * Draws an animated bar graph with a limit line across the view's middle, evenly spaced division
 * lines below it, and one bar per score rising from near the bottom. setParameters scales the
 * scores into division units and builds a ValueAnimator whose fraction decides how much of the
 * bars is drawn. onLayout turns the view size into line and bar positions. onDraw paints the lines
 * and then the bars for the current fraction.
 */
package com.veltetra.brainhq.trainer

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.min

class CalloutScoreHistoryView : View {
    private var width = 0
    private var limitHeight = 0
    private var divisionGap = 0
    private var barWidth = 0
    private var gapWidth = 0
    private var scoreBaseline = 0
    private var scoreStart = 0
    private var animator: ValueAnimator? = null
    private var animationFraction = 1f
    private val paint = Paint()
    private var color = 0
    /**
     * The entries are nullable only because the array comes from arrayOfNulls; getNormalizedScores
     * fills every slot, which drawBars relies on with !!.
     */
    private var scores: Array<Float?> = arrayOfNulls(0)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun getAnimator(): Animator? = animator

    fun setParameters(color: Int, scores: IntArray) {
        this.color = color
        this.scores = getNormalizedScores(scores)
        // Each bar gets one second, so three scores give a 3000 ms run from 0 to 1, and each
        // update stores the fraction and redraws.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // Each bar grows for BAR_GROW_DURATION
            duration = (scores.size * BAR_GROW_DURATION).toLong()
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                animationFraction = animation.animatedFraction
                invalidate()
            }
        }
        invalidate()
    }

    fun setInitialFrame() {
        animationFraction = 0f
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Positions are recomputed only when the bounds change, so scores must be set before
        // layout for scoreStart to match the bar count. Example: a 200 px tall view gives
        // limitHeight 100, divisionGap 20 and baseline 198, so the division lines sit at 120
        // through 200 and a full bar of 5 divisions reaches y 98.
        if (changed) {
            width = getWidth()
            limitHeight = ((this.height.toFloat()) * TOP_RATIO).toInt()
            divisionGap = limitHeight / DIVISIONS
            barWidth = (this.width * BAR_RATIO).toInt()
            gapWidth = (this.width * GAP_RATIO).toInt()
            scoreStart = (this.width * 0.5f - ((scores.size * barWidth * 0.5f) + ((scores.size - 1) * gapWidth))).toInt()
            scoreBaseline = limitHeight * 2 - 2
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackgroundLines(canvas)
        drawBars(canvas, animationFraction)
    }

    private fun drawBars(canvas: Canvas, animationFraction: Float) {
        // Example: with four bars at fraction 0.6, the product 2.4 gives limit 2 and trailing 0.4,
        // so bars 0 and 1 are full, bar 2 is partial and bar 3 is not drawn.
        var scoreBarLimit = (scores.size.toFloat() * animationFraction).toInt()
        val scoreBarTrailingFraction = (scores.size.toFloat() * animationFraction) - scoreBarLimit
        paint.color = color
        for (i in scores.indices) {
            val barStart = scoreStart + i * (barWidth + gapWidth)
            if (scoreBarLimit > i) {
                // This score is done animating
                canvas.drawRect(
                    barStart.toFloat(), scoreBaseline - scores[i]!! * divisionGap, (barStart + barWidth).toFloat(),
                    scoreBaseline.toFloat(), paint
                )
            } else if (scoreBarLimit == i) {
                // This bar is still animating
                val remainderBarHeight: Float = min(
                    (scores[i]!! * divisionGap),
                    limitHeight * scoreBarTrailingFraction
                )
                // The growing bar rises by limitHeight over its share of the run and is capped at
                // its own score height, so a short bar stops early and waits for the next slot.
                canvas.drawRect(
                    barStart.toFloat(),
                    scoreBaseline - remainderBarHeight,
                    (barStart + barWidth).toFloat(),
                    scoreBaseline.toFloat(),
                    paint
                )
            }
        }
    }


    // This turns the scores into floats between 0 and the number of divisions
    // those values are then used to draw bar heights
    private fun getNormalizedScores(scores: IntArray): Array<Float?> {
        // Example: scores 2, 4 and 8 give maxScore 8 and heights 1.25, 2.5 and 5, so the top score
        // fills all five divisions.
        val normalizedScores = arrayOfNulls<Float>(scores.size)

        // Find the larger score
        var maxScore = 0
        for (score in scores) {
            if (score > maxScore) {
                maxScore = score
            }
        }

        // If the max score equals DIVISIONS, don't normalize
        if (maxScore == DIVISIONS) {
            // Map the int scores to normalized floats
            for (i in scores.indices) {
                // When the top score is already 5, the raw values are used, since scaling would
                // give the same heights.
                normalizedScores[i] = scores[i].toFloat()
            }
        } else {
            // Map the int scores to normalized floats
            for (i in scores.indices) {
                normalizedScores[i] = (scores[i].toFloat()) / (maxScore) * DIVISIONS
            }
        }
        return normalizedScores
    }

    private fun drawBackgroundLines(canvas: Canvas) {
        // These stroke settings stay on the shared paint, and drawBars changes only its color.
        paint.strokeWidth = LINE_WIDTH
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = LIMIT_COLOR
        // The limit line at limitHeight marks the top of the bar area, and the loop draws
        // DIVISIONS lines one divisionGap apart beneath it.
        canvas.drawLine(0f, limitHeight.toFloat(), width.toFloat(), limitHeight.toFloat(), paint)

        paint.color = DIVISION_COLOR
        for (i in 0 until DIVISIONS) {
            canvas.drawLine(
                0f,
                limitHeight + (i + 1) * divisionGap.toFloat(),
                width.toFloat(),
                limitHeight + (i + 1) * divisionGap.toFloat(),
                paint
            )
        }
    }

    companion object {
        private const val LINE_WIDTH = 2f
        private const val LIMIT_COLOR = -0x1000000
        private const val DIVISION_COLOR = -0x777778
        private const val BAR_GROW_DURATION = 1000L
        private const val DIVISIONS = 5
        private const val TOP_RATIO = 0.5f
        private const val BAR_RATIO = 0.1f
        private const val GAP_RATIO = 0.01f
    }
}
