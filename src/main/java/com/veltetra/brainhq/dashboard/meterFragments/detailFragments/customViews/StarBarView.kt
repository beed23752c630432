/*
 * Draws a star count as a horizontal bar with rounded ends whose length is starCount out of
 * maxStars, with the count written in a white disk at its left end. onLayout derives all geometry
 * from one unit, border, which is an eleventh of the usable height. onDraw paints the bar, then
 * the white disk, then the number, each over the one before.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class StarBarView : View {
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
    }

    private var color = 0 // bar color
    private val whiteCircle = Color.WHITE
    private val blackNumbers = Color.DKGRAY
    private var starCount = 0
    private var maxStars = 0
    private var maxRectWidth = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private var border = 0     // circle border
    private var circRadius = 0 // circle outer radius
    private val paint = Paint()

    fun setParameters(starCount: Int, maxStars: Int, color: Int) {
        this.starCount = starCount
        // This requests a redraw with the new values, but no new layout.
        this.maxStars = Math.max(maxStars.toDouble(), 1.0).toInt() // prevents DIV/0
        this.color = color

        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // the height is split into 11 border units; the circle radius is 5 of them
        super.onLayout(changed, left, top, right, bottom)

        viewWidth = right - left
        // The height is capped at half the width, so at most 12 of the roughly 22 border units of
        // width go to margins and caps, leaving room for the bar. Example: a 440 by 110 view gives
        // viewHeight 110, border 10 and circRadius 50.
        viewHeight = Math.min((viewWidth/2).toDouble(), (bottom - top).toDouble()).toInt()

        border = viewHeight /11
        circRadius = border* 5

        // A full-length bar gives up 12 borders of width: one margin on each side and the two
        // end-cap radii. In the example, 440 - 120 = 320.
        maxRectWidth = viewWidth - ((border * 2) + (border * 10))
    }

    override fun onDraw(canvas: Canvas) {
        drawBar(canvas)
        drawNumberCirc(canvas)
        writeNumber(canvas)
    }

    private fun drawBar(canvas: Canvas) {
        paint.color = color

        // Example: 5 of 10 stars with maxRectWidth 320 give rectWidth 160, so the right cap is
        // centered at 60 + 160 = 220. Zero stars reduce the bar to the single left circle.
        val rectWidth =
            (starCount * 1F / (maxStars * 1F) * maxRectWidth).toInt()
        canvas.drawCircle(
            (border + circRadius).toFloat(),
            (border + circRadius).toFloat(),
            circRadius.toFloat(),
            paint
        )
        canvas.drawCircle(
            (border + circRadius + rectWidth).toFloat(),
            (border + circRadius).toFloat(),
            circRadius.toFloat(),
            paint
        )
        // The rectangle joins the two caps and spans their full height, from border to border + 2
        // * circRadius.
        canvas.drawRect(
            (border + circRadius).toFloat(),
            border.toFloat(),
            (border + circRadius + rectWidth).toFloat(),
            (border + circRadius * 2).toFloat(),
            paint
        )
    }

    private fun drawNumberCirc(canvas: Canvas) {
        paint.color = whiteCircle
        // The white disk is one border smaller than the cap, leaving a ring of bar colour around
        // the number. With border 10, its radius is 40.
        canvas.drawCircle(
            (border + circRadius).toFloat(),
            (border + circRadius).toFloat(),
            (circRadius - border).toFloat(),
            paint
        )
    }

    private fun writeNumber(canvas: Canvas) {
        paint.color = blackNumbers
        // The text is 10 - 6 = 4 borders tall, which is 40 pixels in the example.
        val textHeight = (circRadius * 2) - (border*6)
        paint.textSize = textHeight.toFloat()
        paint.textAlign = Paint.Align.CENTER

        // The baseline sits below the circle center by half of border + textHeight, so 50 + 25 =
        // 75 in the example, which keeps the digits roughly centered in the disk.
        var advance = ((border + textHeight)*0.5F).toInt()
        canvas.drawText(starCount.toString(),
            (circRadius + border).toFloat(),
            (circRadius + advance).toFloat(),paint)
    }
}
