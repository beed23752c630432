/*
 * Shows a percentile as a crowd of tinted icons. setParameters clamps the grid size and works out
 * how many percent each icon stands for, and onLayout records the view size. onDraw resets the
 * running count and colour, then drawGroup walks the rows top to bottom and left to right.
 * drawPerson tints and counts each icon and switches colour once the count covers the percentage,
 * so icons must be drawn in order after that reset. Each upper row is drawn a step smaller than
 * the row beneath it.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.utils.Drawables
import kotlin.math.min

// draws rows of person icons, the first percentHighlighted percent in the highlight color
// and the rest in black
class PercentilePeopleView : View {
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
    }

    companion object{
        private const val IMAGE_HEIGHT_FACTOR = 1.75F
        private const val IMAGE_WIDTH_FACTOR = 3
        private const val SCALE_STEP = 0.1F
    }

    private val unhighlightedColor = Color.BLACK
    private var highlightColor: Int = Txt2.suiteColor("attention")
    private var percentHighlighted = 75
    private var rowsPerView = 5
    private var personPerRow = 20
    private var percentPerPerson = 0.0F
    private var viewWidth = 0
    private var viewHeight = 0
    private var personDrawnCount = 0
    private var paintColor = 0

    /**
     * This overload keeps the current row count and icons per row.
     */
    fun setParameters(percentHighlighted: Int, highlightColor: Int) {
        setParameters(percentHighlighted, highlightColor, rowsPerView, personPerRow)
    }
    fun setParameters(percentHighlighted: Int, highlightColor: Int, rowCount: Int, personPerRow: Int) {
        this.percentHighlighted = percentHighlighted
        this.highlightColor = highlightColor
        // Rows are clamped to 2..9 and icons per row to 10..20. Example: 5 rows of 20 give 100
        // icons, so each icon stands for 1 percent. No redraw is requested here.
        rowsPerView = min(9.0, rowCount.toDouble()).coerceAtLeast(2.0).toInt()
        this.personPerRow = min(personPerRow.toDouble(), 20.0).coerceAtLeast(10.0).toInt()
        percentPerPerson = 100.0f/(this.personPerRow * rowsPerView)
    }

    override fun onLayout(changed:Boolean, left:Int, top: Int, right: Int, bottom:Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The size is only recorded when the bounds changed, and invalidate then asks for a redraw
        // at that size.
        if(changed) {
            viewWidth = right-left
            viewHeight = bottom-top
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The count and colour are reset on each draw, because drawPerson advances both as it
        // goes.
        personDrawnCount = 0
        paintColor = highlightColor

        drawGroup(canvas)
    }

    private fun drawPerson(canvas: Canvas, x: Int, y: Int, drawWidth: Int, drawHeight: Int) {

        // The drawable is loaded again for every icon. mutate gives this instance its own state,
        // so setting its tint does not change other drawables loaded from the same resource.
        var personDrawable: Drawable = Drawables.getDrawableFromRid(R.drawable.percentile_person)!!

        personDrawable.mutate()
        personDrawable.setBounds(x, y, x + drawWidth, y + drawHeight)
        personDrawable.setTint(paintColor)
        personDrawable.draw(canvas)

        ++personDrawnCount
        // The colour switches only after an icon is drawn, so the first icon is highlighted even
        // at 0 percent. With 1 percent per icon and 75 percent, icons 1 to 75 are highlighted and
        // the rest are black.
        if(personDrawnCount * percentPerPerson >= percentHighlighted) paintColor = unhighlightedColor
    }

    private fun drawGroup(canvas: Canvas) {
        var scaleBasis = 1.0F
        // The scale drops in steps of 0.1 until eight base icon units fit the view height.
        // Example: a 400-wide, 200-high view with 20 per row gives 1 * 400 / 20 * 8 = 160, which
        // fits, so the scale stays 1 and drawSize is 20.
        while (scaleBasis*viewWidth/personPerRow*2*4 > viewHeight)
            scaleBasis-= SCALE_STEP
        val drawSize = viewWidth * scaleBasis/personPerRow
        var drawGapSize = 1
        var start = 0
        var top = 0

        for (row in 0 until rowsPerView) {
            // upper rows are drawn smaller than lower ones
            drawGapSize = ((1.0f - (rowsPerView-row-1) * SCALE_STEP) * drawSize).toInt()
            // The row is centered on personPerRow steps and then moved one step left. Icons are
            // three steps wide but spaced one step apart, so neighbours overlap.
            start = viewWidth / 2 - personPerRow * drawGapSize / 2
            start -= drawGapSize
            for (person in 0 until personPerRow) {
                drawPerson(
                    canvas,
                    start + person * drawGapSize,
                    top,
                    drawGapSize * IMAGE_WIDTH_FACTOR,
                    drawGapSize * IMAGE_WIDTH_FACTOR
                )
            }
            // The next row starts 1.75 steps lower, which is less than the three-step icon height,
            // so rows overlap vertically as well.
            top+= (drawGapSize * IMAGE_HEIGHT_FACTOR).toInt()
        }
    }
}
