/*
 * Draws a grid of square boxes that counts levels by state. The first boxes use the suite colour,
 * then come dark grey ones, then light grey ones up to the total, and any leftover grid slots stay
 * transparent. setParameters stores the counts and picks the grid shape. onLayout shrinks the
 * boxes until that shape fits and centers it. onDraw fills boxes row by row, left to right,
 * switching colour as a running count passes each threshold. The shape is only read in onLayout,
 * so a layout pass has to follow setParameters.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.veltetra.brainhq.app.Txt2

class LevelsPassedBoxesView : View {
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
    }

    private val blackColor = Color.DKGRAY
    private var suiteColor = Txt2.suiteColor("attention")
    private val untouchedColor = Color.LTGRAY
    private var boxCountHighlighted = 0
    private var boxCountBlack = 0
    private var boxCountTotal = 0
    private var boxCountDown = 0
    private var boxCountAcross = 0
    /**
     * Boxes start at 100 pixels with a gap of a tenth of that, and onLayout shrinks them from
     * there.
     */
    private var boxDimens = 100
    private var gapSize = boxDimens / 10
    private var leftMargin = 0
    private var topMargin = 0
    private val paint = Paint()

    fun setParameters(countHighlight: Int, countBlack: Int, countTotal: Int, suiteColor: Int)
    {
        this.suiteColor = suiteColor
        this.boxCountBlack = countBlack
        this.boxCountHighlighted = countHighlight
        this.boxCountTotal = countTotal

        // Up to 12 boxes use two columns with total / 2 + 1 rows. So 12 boxes get 7 rows and 11
        // get 6, always leaving at least one spare slot.
        if(countTotal <= 12){
            boxCountAcross = 2
            boxCountDown = countTotal/2 + 1
        }
        else{
            // Larger totals use six rows and just enough columns. Example: 20 boxes give 20 / 6 =
            // 3 columns, raised to 4 because 3 * 6 = 18 is less than 20.
            boxCountDown = 6
            boxCountAcross = countTotal/6
            if(countTotal > boxCountDown * boxCountAcross) ++boxCountAcross
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        var s = right-left //total view width
        var v = bottom-top //total view height

        var deltaS = 0
        var deltaV = 0

        var projectH = (boxCountAcross * (boxDimens+gapSize)) + (gapSize *3)
        var projectV = (boxCountDown * (boxDimens+gapSize)) + (gapSize *3)

        // shrink the boxes until the grid fits the view
        while(projectH > s || projectV > v) {
            // Each step shrinks a box by 10 pixels and resets the gap to a ninth of it. Example: a
            // 400 by 500 view with a 4 by 6 grid steps from 100 to 90, 80 and then 70, where the
            // height 6 * 77 + 21 = 483 first fits. These fields are never reset, so a later layout
            // starts from the already reduced size.
            boxDimens -= 10
            gapSize = boxDimens/9
            projectH = (boxCountAcross * (boxDimens+gapSize)) + (gapSize *3)
            projectV = (boxCountDown * (boxDimens+gapSize)) + (gapSize *3)
        }

        projectH = (boxCountAcross * (boxDimens+gapSize)) + (gapSize -3)
        projectV = (boxCountDown * (boxDimens+gapSize)) + (gapSize *3)

        deltaS = (s-projectH)
        deltaV = (v-projectV)

        // The leftover space is split evenly between both sides, which centers the grid.
        leftMargin = deltaS/2
        topMargin = deltaV/2

    }

    override fun onDraw(canvas: Canvas) {

        // The first colour comes from the first category that is not empty. This is needed because
        // the threshold checks below only run after a box is drawn, so they can never catch a
        // count of zero.
        paint.color = when {
            boxCountHighlighted > 0 -> suiteColor
            boxCountBlack > 0 -> blackColor
            boxCountTotal > 0 -> untouchedColor
            else -> Color.TRANSPARENT
        }
        var showNumber = 0
        var down = boxCountDown
        var across = boxCountAcross
        for(i in 0..down-1){
            for(j in 0..across-1 ){
                val left = leftMargin + ((boxDimens+gapSize)*j)
                val right = left + boxDimens
                val top = topMargin + ((boxDimens+gapSize)*i)
                val bottom = top + boxDimens
                canvas.drawRect(left.toFloat(), top.toFloat(),right.toFloat(), bottom.toFloat(), paint)
                ++showNumber
                // After each box, the running count is compared with the cumulative thresholds in
                // order, so a later match overrides an earlier one. Example: with 3 highlighted
                // and 0 dark boxes, the fourth box is already light grey.
                if(showNumber == boxCountHighlighted) paint.color = blackColor
                if(showNumber == boxCountHighlighted + boxCountBlack) paint.color = untouchedColor
                // Grid slots past boxCountTotal stay transparent.
                if(showNumber == boxCountTotal) paint.color = Color.TRANSPARENT
            }
        }
    }
}
