/*
 * Draws a month calendar of level progress: a header row of weekday labels sits over six week rows
 * of seven day cells, with a narrower goal column on the right. setParameters turns each dated
 * level entry into one of 42 grid cells and stores its level count in dotSize. onLayout derives
 * the row, column and text sizes, and onDraw then paints the background, the labels and the cells,
 * in that order. A cell with levels shows a red bubble scaled against a third of the weekly goal,
 * and any other cell shows its day number. Each row's level total fills a ring in the goal column,
 * measured against the full weekly goal.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.models.Goals
import com.veltetra.brainhq.models.meterModels.LevelGoalCalendarParams
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

class LevelGoalCalendarView : View {

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
    }
    companion object {
        private const val WEEKDAY_KEY = "weekdays-one"
        private const val GOAL_KEY = "cross_ex-goal"

        private const val SIDE_WHITE = Color.WHITE
        private const val POSSIBLE_TEXT_COLOR = Color.DKGRAY
        private const val IMPOSSIBLE_TEXT_COLOR = Color.LTGRAY
        private const val LABEL_TEXT_COLOR = Color.WHITE
        private const val TOP_GREY = Color.DKGRAY
        private const val MAIN_GRAY = Color.WHITE
        private const val PROGRESS_CIRCLE = Color.RED
        private const val GOAL_GRAE = Color.DKGRAY

        /**
         * These layout values live in the companion object, so all instances of this view share
         * one set, and each instance's onLayout overwrites them for the others.
         */
        private var rowHeight: Float = 0.0F
        private var columnWidth: Float = 0.0F
        private var vertOffset: Float = 0.0F
        private var textSize = 0.0F
    }

    private var priorMonthLimit = 30    // days in prior month
    private var currentMonthLimit = 30  // days in current month
    /**
     * Holds a java.util.Calendar weekday value, from 1 for Sunday to 7 for Saturday. The cell
     * formulas subtract 2 from it, so day 1 lands in column monthStartDay - 1, where Sunday is
     * column 0.
     */
    private var monthStartDay = 1       // when month starts on week

    private val paint = Paint()
    /**
     * Holds one level count per grid cell, indexed row * 7 + column over six rows of seven. Zero
     * means the cell shows its day number instead of a bubble.
     */
    private val dotSize = IntArray(6*7)

    /**
     * When the month starts on a Sunday, every cell index shifts by a full row of 7, so the first
     * row shows the prior month's last week. Example: monthStartDay 1 puts day 1 at 1 + 1 - 2 + 7
     * = cell 7, which is column 0 of the second row.
     */
    private fun layoutAdjust(): Int {
        return if(monthStartDay == Calendar.SUNDAY) 7 else 0
    }

    /**
     * Clears every cell and refills them from params, so entries from an earlier call never
     * linger. When two entries map to the same cell, the later one wins. It does not call
     * invalidate.
     */
    fun setParameters(params: LevelGoalCalendarParams)
    {
        //day select: there is 1 for sunday. we are zerobased. so sunday will be 0

        monthStartDay = params.monthStartDay
        priorMonthLimit = params.priorMonthLimit
        currentMonthLimit = params.currentMonthLimit
        dotSize.fill(0)

        // dot dates are relative to the target month, so convert them to grid cells here
        for(dot in params.levelGoalData)
        {
            // Entries outside targetMonth are split by day of month. Days above 14 are taken as
            // the tail of the prior month, and days 1 to 14 as the start of the next month.
            if (dot.dateAsCalendar.get(Calendar.MONTH) != params.targetMonth) {
                if(dot.dateAsCalendar.get(Calendar.DAY_OF_MONTH) > 14)
                {
                    // Prior-month days count back from day 1. With priorMonthLimit 30 and a
                    // Wednesday start (4), day 30 gives 30 - 30 + 4 - 2 = cell 2, the Tuesday just
                    // before day 1 in cell 3.
                    var adjustedDay = dot.dateAsCalendar.get(Calendar.DAY_OF_MONTH) - priorMonthLimit
                    adjustedDay += monthStartDay - 2// we're zerobased AND day 1 is sunday
                    adjustedDay += layoutAdjust()
                    // Entries whose cell falls outside 0..41 are dropped without notice, for
                    // example prior-month days earlier than the first row.
                    if(adjustedDay > -1 && adjustedDay < 42) // stay inside the 6x7 grid
                        dotSize[adjustedDay] = dot.levels
                }
                else {
                    // Next-month days continue past the current month's last cell. With
                    // currentMonthLimit 30 and a Wednesday start, next month's day 1 gives 1 + 30
                    // + 4 - 2 = cell 33.
                    var adjustedDay = dot.dateAsCalendar.get(Calendar.DAY_OF_MONTH) + currentMonthLimit
                    adjustedDay += monthStartDay - 2 // we're zerobased AND day 1 is sunday
                    adjustedDay += layoutAdjust()
                    if(adjustedDay > -1 && adjustedDay < 42) // stay inside the 6x7 grid
                        dotSize[adjustedDay] = dot.levels
                }
            }
            else{
                var adjustedDay = dot.dateAsCalendar.get(Calendar.DAY_OF_MONTH)
                adjustedDay += monthStartDay - 2 // we're zerobased AND day 1 is sunday
                adjustedDay += layoutAdjust()
                if(adjustedDay > -1 && adjustedDay < 42) // stay inside the 6x7 grid
                    dotSize[adjustedDay] = dot.levels
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Seven rows hold one header row plus six week rows. The 8.5 column units hold seven day
        // columns plus a goal column 1.5 units wide.
        rowHeight = (bottom - top) / 7.0F
        columnWidth = (right - left) / 8.5F

        // Example: an 850 by 700 view gives columnWidth 100 and rowHeight 100, so textSize =
        // min(75, 50) = 50 and vertOffset = 50 + 25 = 75.
        textSize = min((rowHeight * 0.75F).toDouble(), (columnWidth* 0.5F).toDouble()).toFloat()
        // vertOffset is a baseline measured from a row's top: half a row down plus half the text
        // size, which places the text roughly centered in the row.
        vertOffset = ((rowHeight * 0.5F) + (textSize) * 0.5F).toFloat()

    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.run {
            // The background must come first so that labels, numbers, bubbles and rings paint over
            // it.
            drawBackground(this)
            drawLabels(this)
            drawDayNumbers(this)
        }
    }

    private fun drawBackground(canvas: Canvas) {
        canvas.run {
            paint.color = TOP_GREY
            drawRect(0.0F, 0F, columnWidth * 7, rowHeight, paint)
            paint.color = MAIN_GRAY
            // The white body covers the six week rows under the day columns. The two rectangles
            // below do the same for the goal column.
            drawRect(0F, rowHeight, columnWidth * 7, rowHeight * 7, paint)
            paint.color = TOP_GREY
            drawRect(columnWidth * 7, 0F, columnWidth * 8.5F, rowHeight, paint)
            paint.color = MAIN_GRAY
            drawRect(
                columnWidth * 7, rowHeight, columnWidth * 8.5F, rowHeight * 7,
                paint
            )
            paint.color = Color.BLACK
            // A 2-pixel black line at x = 7 * columnWidth separates the day columns from the goal
            // column.
            drawRect(columnWidth * 7, rowHeight, columnWidth * 7 + 2, rowHeight * 7, paint)

        }
    }

    private fun drawLabels(canvas: Canvas) {
        // The weekday string is split on commas, with trailing empty entries dropped. The loop
        // below reads indexes 0 to 6, so the string needs at least seven names, and the first one
        // is drawn in column 0.
        var dayLabel =  Txt2.get(WEEKDAY_KEY).split(",".toRegex()).dropLastWhile {
            it.isEmpty()
        }.toTypedArray()
        var goalLabel = Txt2.get(GOAL_KEY)
        canvas.run{
            with(paint) {
                color = LABEL_TEXT_COLOR
                textAlign = Paint.Align.CENTER
                // The class-name qualifier is needed because inside with(paint) a bare textSize
                // would name Paint's own property.
                textSize = LevelGoalCalendarView.textSize
                for(i in 0..6){
                    drawText(dayLabel[i], columnWidth * i + (columnWidth * 0.5F), vertOffset, this)
                }
                // 7.75 column widths is the horizontal middle of the 1.5-wide goal column.
                drawText(goalLabel, columnWidth * 7.75F, vertOffset, this)
            }
        }
    }

    private fun drawDayNumbers(canvas: Canvas){
        canvas.run{
            paint.color = IMPOSSIBLE_TEXT_COLOR
            paint.textAlign = Paint.Align.CENTER
            paint.textSize = LevelGoalCalendarView.textSize
            // layout is 7 cols x 6 rows (allows the 30-31 day month start on saturday match (needs 6 rows))

            for (j in 0..5) {  // each full weekly row

                // This total is reset for each row, so each ring shows only that week's levels.
                var progressArcValue: Int = 0

                for (i in 0..6) {

                    // dSel is the row-major cell index, the same index setParameters used to fill
                    // dotSize.
                    var dSel = j * 7 + i

                    // A cell with levels shows only its bubble, and its day number is not drawn.
                    if (dotSize[dSel] != 0) {

                        // FIRST DRAW DOT
                        drawProgressBubble(this, i, j, dotSize[dSel])
                        progressArcValue += dotSize[dSel]

                    } else {
                        // THEN DRAW DAY NUMBER
                        var daySel = dSel + 2 - monthStartDay - layoutAdjust()

                        // daySel reverses the setParameters mapping. With a Wednesday start (4)
                        // and 30-day months, cell 2 gives 2 + 2 - 4 = 0. That is below 1, so it
                        // shows 0 + 30 = 30 in the light colour as a prior-month day.
                        if (daySel < 1) {
                            paint.color = IMPOSSIBLE_TEXT_COLOR
                            daySel += priorMonthLimit
                        } else {
                            // Cells past the month's last day wrap to the next month's numbering.
                            // In the same setup, cell 33 gives 31, which is shown as 1.
                            if (daySel > currentMonthLimit) {
                                paint.color = IMPOSSIBLE_TEXT_COLOR
                                daySel -= currentMonthLimit
                            } else paint.color = POSSIBLE_TEXT_COLOR
                        }
                        // Numbers are centered in column i, and j + 1 moves the baseline past the
                        // header row.
                        drawText(
                            daySel.toString() + "",
                            columnWidth * i + (columnWidth * 0.5F),
                            rowHeight * (j + 1) + vertOffset,
                            paint
                        )
                    }
                }

                // DRAW RING
                drawProgressArc(this, j, progressArcValue)
            }
        }

    }

    /**
     * daySel here is the column index and rowSel is the week row. The radius is half the smaller
     * cell side, scaled by meterFill.
     */
    private fun drawProgressBubble(canvas: Canvas, daySel: Int, rowSel: Int, progress: Int) {
        var ms = min(rowHeight.toDouble(), columnWidth.toDouble())
        var radius = (ms * .5).toFloat()
        // floor bubble size at 10% and allow no more than 95% coverage
        // so the user can see that there is always more to go
        var incAmount = progress.toFloat()
        // A third of the weekly goal is the level count that would give a full-size bubble before
        // clamping.
        var runningGoal = Goals.weeklyGoal().toFloat() / 3.0F
        // Example: weeklyGoal 30 gives runningGoal 10, and 5 levels give 0.5, so a 100-unit cell
        // draws radius 50 * 0.5 = 25. One level clamps up to 0.1, and 20 levels clamp down to
        // 0.95.
        var meterFill:Float = max(0.1, min(.95, (incAmount / runningGoal).toDouble())).toFloat()

        canvas.run{
            paint.color = PROGRESS_CIRCLE // Red
            drawCircle(
                columnWidth * daySel + (columnWidth * 0.5F),
                rowHeight * (rowSel + 1) + (rowHeight * 0.5F),
                radius * meterFill,
                paint
            )
        }
    }

    private fun drawProgressArc(canvas:Canvas, rowSel: Int, progressArcValue: Int ){

        // The ring diameter is 95% of the smaller cell side. The next lines place it centered at
        // 7.75 columns and on the middle of the week row below the header.
        var arcD = (min(rowHeight.toDouble(), columnWidth.toDouble()) * 0.95.toFloat().toDouble()).toFloat()
        var arcPadding = (7.75f*columnWidth) - (0.5f*arcD)
        var arcX = arcPadding
        var arcY = (rowHeight) * (rowSel + 1.5f) - (0.5f*arcD)

        // The sweep is the row total as a share of the full weekly goal, capped at one circle.
        // Example: weeklyGoal 30 and a row total of 15 give 15 * 360 / 30 = 180 degrees.
        var sweep = Math.min(360, (progressArcValue * 360 / Goals.weeklyGoal().toFloat()).toInt())

        with(canvas) {
            paint.color = POSSIBLE_TEXT_COLOR  // grey
            // Three fills build the ring. A full grey disk forms the track, then a red wedge
            // starts at 270 degrees (12 o'clock) and sweeps clockwise. Last, a white disk of half
            // the diameter covers the center so only an outer band shows.
            drawArc(arcX, arcY, arcX + arcD, arcY + arcD, 270f, 360f, true, paint)
            paint.color = PROGRESS_CIRCLE // Red
            drawArc(arcX, arcY, arcX + arcD, arcY + arcD, 270f, sweep.toFloat(), true, paint)
            paint.color = SIDE_WHITE  // white
            drawArc(arcX + (0.25f*arcD), arcY + (0.25f*arcD), arcX + (0.75f*arcD), arcY + (0.75f*arcD), 270f, 360f, true, paint)
        }
    }

}
