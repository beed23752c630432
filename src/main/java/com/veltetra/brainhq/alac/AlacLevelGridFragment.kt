/*
 * Shows one stage's exercise levels as a scrolling grid: a header, one widget per level summary
 * and a footer, laid out in wrapping rows by a flexbox layout manager. The view model comes from
 * the hosting AlacActivity in onCreateView, and onResume rebuilds the adapter from the exercise's
 * grid data and scrolls to the saved level. Each widget binds earned stars, a bar graph of its
 * scores and threshold labels. When ViewState.alacLevelProgressState marks a level as freshly
 * progressed, its newly earned stars and latest bars animate. Tapping a widget asks the activity
 * to start that level and records the level path and starting star count in ViewState.
 */
package com.veltetra.brainhq.alac

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veltetra.brainhq.JNItypes.ExerciseLevelData
import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.AlacLevelPageBinding
import com.veltetra.brainhq.bridge.SpecBridge
import com.veltetra.brainhq.models.Exercise
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.utils.DefaultViewHolder
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler
import java.util.ArrayList
import java.util.Locale
import kotlin.math.floor
import kotlin.math.max

/**
 * Fragment for one stage; the stage number reaches it only through the arguments Bundle written by
 * newInstance.
 */
class AlacLevelGridFragment : Fragment() {

    companion object {
        private const val ARG_STAGE = "stage"
        /**
         * Use this factory: the stage getter calls requireArguments, which throws if the fragment
         * was built without arguments.
         */
        fun newInstance(nStage: Int) =
            AlacLevelGridFragment().apply { arguments = Bundle().also { it.putInt(ARG_STAGE, nStage) } }

        /**
         * Packed color ints: COLOR_FIRST fills the oldest bar, COLOR_LAST the newest,
         * COLOR_INACTIVE the other bars, slopes and unearned stars.
         */
        const val COLOR_FIRST = -0x99999a
        const val COLOR_LAST = -0x404041
        const val COLOR_INACTIVE = -0x262627
        /**
         * Milliseconds, shared by the star and bar animators.
         */
        const val ANIMATION_DURATION = 2000L
    }

    private val stage: Int
        get() = requireArguments().getInt(ARG_STAGE)

    /**
     * Set in onCreateView; later callbacks dereference it with !!, so they must run after that.
     */
    var binding: AlacLevelPageBinding? = null
    /**
     * Placeholder until onCreateView swaps in the activity's instance; the cast there throws if
     * the host is not an AlacActivity.
     */
    var vM: AlacActVM = AlacActVM()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = AlacLevelPageBinding.inflate(inflater, container, false)
        vM = (requireActivity() as AlacActivity).retrieveVM()

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows wrap and items spread evenly; how many widgets fit per row is set per item by
        // flexBasisPercent in bindWidget.
        with(FlexboxLayoutManager(context)) {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.SPACE_EVENLY
            alignItems = AlignItems.STRETCH
            binding!!.RecyclerView.layoutManager = this
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume so star counts, scores and the progress state are read again,
        // for example after returning from a level.
        binding!!.RecyclerView.adapter = AlacLGListAdapter(createLGList())

        binding!!.RecyclerView.scrollToPosition(calcLevelIndex(this.stage))
    }

    /**
     * Returns the adapter position of the saved level within this stage's list, or 1 (the first
     * widget) when none applies.
     */
    private fun calcLevelIndex(nStage: Int): Int {
        var iIter = 0
        val levelPath = vM.levelPath
        if (null != levelPath && levelPath.grid_index == vM.exercise.getGridIdx(nStage)) {
            // The saved path is used only when its grid_index is this stage's grid. Otherwise the
            // list scrolls to the first widget. For example, y_index 2, a row width of 3 and
            // x_index 1 give 7.
            iIter = levelPath.y_index * vM.exercise.getStageWidth(nStage) + levelPath.x_index
        }

        // the header occupies the first position
        return iIter + 1
    }


    /**
     * Order is header, one widget per grid entry in grid order, then footer; calcLevelIndex
     * depends on the header sitting at position 0.
     */
    private fun createLGList(): List<AlacLGDataModel> {
        val lstModels: MutableList<AlacLGDataModel> = ArrayList<AlacLGDataModel>()

        val gridData = vM.exercise.getGridData(this.stage)

        lstModels.add(createHeader())

        val progressState = ViewState.alacLevelProgressState
        for (smry in gridData) {
            lstModels.add(createWidget(vM.exercise, smry))
            // Only a widget whose level matches a fresh progress state animates; the cast holds
            // because a widget was just appended.
            if (progressState.isFresh && progressState.matchesLevel(smry)) (lstModels[lstModels.size - 1] as AlacLGWidget).shouldAnimate =
                true
        }

        lstModels.add(createFooter())

        return lstModels
    }

    private fun createHeader(): AlacLGHeader {
        val header = AlacLGHeader()
        header.text = Txt2["level-tap"]
        return header
    }

    private fun createFooter(): AlacLGFooter {
        val footer = AlacLGFooter()
        // Fills the "units" slot of the "all-units-in" template with the exercise's unit name in
        // upper case for the default locale.
        val unitFrom = SpecBridge.getUnitTypeForExercise(vM.exKey)
        footer.text =
            Txt2.getReplace("all-units-in").subs("units", Txt2.prettyUnits(unitFrom).uppercase(Locale.getDefault()))
                .value()
        return footer
    }

    /**
     * hasData is true once the level was completed at least once; units come from the level's own
     * task and columns from the stage width. shouldAnimate starts false and createLGList may set
     * it.
     */
    private fun createWidget(ex: Exercise, levSmry: Perf.LevSmry): AlacLGWidget {
        return AlacLGWidget(
            levSmry.timesCompleted > 0,
            levSmry.stars,
            levSmry.scores,
            ex,
            SpecBridge.getUnitTypeForExercise(levSmry.task),
            ex.getStageWidth(this.stage),
            false
        ) { v: View ->
            val levelPath = JNI_exercise_level_path(levSmry)
            // Builds the level path from the summary and asks the activity to check assets and
            // start; if it reports not started, finishClick resets the tapped view's click state.
            val levelData = ExerciseLevelData(levelPath)
            (requireActivity() as AlacActivity).checkAssetsAndStart(levelData) { started: Boolean ->
                if (!started) StateHandler.finishClick(v)
            }
            // Saved so the next calcLevelIndex scrolls back to this level, and the star count
            // becomes the baseline that bindWidget compares with endStarCount.
            ViewState.levelPath = levelPath
            ViewState.alacLevelProgressState.startStarCount = levSmry.stars
        }
    }

    /**
     * Binds the three row kinds; the view type is a layout resource id taken from layouts by model
     * type.
     */
    internal class AlacLGListAdapter(dataModels: List<AlacLGDataModel>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        companion object {
            /**
             * Indexed by AlacLGDataModel type: 0 header, 1 widget, 2 footer.
             */
            val layouts = intArrayOf(
                R.layout.alac_header,
                R.layout.alac_level_widget,
                R.layout.alac_footer
            )
            /**
             * Longest score history drawn bar by bar; the legacy graph also uses it as the number
             * of bar slots its chart spans.
             */
            const val MAX_BARS = 10
        }

        private var _models: List<AlacLGDataModel>

        init {
            // Copies the list, so later changes to the caller's list do not reach the adapter; the
            // model objects themselves are shared.
            _models = ArrayList<AlacLGDataModel>(dataModels)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return DefaultViewHolder(viewType, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = _models[position]
            when (model.type) {
                AlacLGDataModel.TYPE_HEADER -> bindHeader(holder, model as AlacLGHeader)
                AlacLGDataModel.TYPE_WIDGET -> bindWidget(holder, model as AlacLGWidget)
                AlacLGDataModel.TYPE_FOOTER -> bindFooter(holder, model as AlacLGFooter)
                else -> Logs.c(
                    "ViewHolder",
                    "Unknown type in viewHolder binding."
                )
            }
        }

        private fun bindHeader(holder: RecyclerView.ViewHolder, data: AlacLGHeader) {
            val tvText = holder.itemView.findViewById<TextView?>(R.id.text)
            if (null != tvText) {
                // Header and footer bind the same way: font first, then the text.
                Fonts.setTextFromDefault(tvText, Fonts.MUSEO_500, false)
                tvText.text = data.text
            }
        }

        private fun bindFooter(holder: RecyclerView.ViewHolder, data: AlacLGFooter) {
            val tvText = holder.itemView.findViewById<TextView?>(R.id.text)
            if (null != tvText) {
                Fonts.setTextFromDefault(tvText, Fonts.MUSEO_500, false)
                tvText.text = data.text
            }
        }

        private fun bindWidget(holder: RecyclerView.ViewHolder, data: AlacLGWidget) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams is FlexboxLayoutManager.LayoutParams) {
                // Fraction of the row width; for example 3 columns gives 1/4 + 0.01 = 0.26, so
                // three widgets fit (0.78) and a fourth (1.04) wraps.
                layoutParams.flexBasisPercent = (1f / (data.columns + 1)) + 0.01f
                layoutParams.minWidth = holder.itemView.minimumWidth
                holder.itemView.layoutParams = layoutParams
            }

            val flCard = holder.itemView.findViewById<View?>(R.id.cardForeground)
            if (null != flCard) {
                // Set on every bind because recycled holders would otherwise keep another level's
                // listener.
                StateHandler.setupOnClickListener(
                    flCard,
                    StateHandler.Type.TRANSITION,
                    data.onClick
                )

                // A never-completed level shows the placeholder; INVISIBLE rather than GONE keeps
                // the content's space in the layout.
                if (!data.hasData) {
                    holder.itemView.findViewById<View>(R.id.noDataBG).visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.grpContent).visibility = View.INVISIBLE
                } else {
                    holder.itemView.findViewById<View>(R.id.noDataBG).visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.grpContent).visibility = View.VISIBLE
                    // Null when there is no exercise, which leaves earned stars untinted.
                    val primaryTint = data.ex?.let { ColorStateList.valueOf(it.color) }
                    val secondaryTint = ColorStateList.valueOf(COLOR_INACTIVE)
                    val ivStars = arrayOf<ImageView>(
                        holder.itemView.findViewById<ImageView>(R.id.star_1),
                        holder.itemView.findViewById<ImageView>(R.id.star_2),
                        holder.itemView.findViewById<ImageView>(R.id.star_3),
                        holder.itemView.findViewById<ImageView>(R.id.star_4),
                        holder.itemView.findViewById<ImageView>(R.id.star_5)
                    )

                    // For example 3 stars tints star_1 to star_3 with the exercise color and
                    // star_4 and star_5 inactive; counts above 5 fill all five.
                    for (iStar in 0..<5) ivStars[iStar].imageTintList =
                        if (data.stars > iStar) primaryTint else secondaryTint

                    if (data.shouldAnimate) {
                        val progress = ViewState.alacLevelProgressState
                        if (progress.startStarCount < progress.endStarCount) {
                            // grow each newly earned star once it is laid out
                            for (iAnimateStars in 0..<(progress.endStarCount - progress.startStarCount)) {
                                // Counts down from the newest star; for example start 1 and end 3
                                // animate indices 2 and 1. endStarCount must not exceed 5 or the
                                // index falls outside ivStars.
                                val iStar = progress.endStarCount - 1 - iAnimateStars
                                ivStars[iStar].getViewTreeObserver()
                                    .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                        // Removes itself so the scale animation starts only once,
                                        // on the first draw after layout; returning true lets that
                                        // draw go on.
                                        override fun onPreDraw(): Boolean {
                                            ivStars[iStar].getViewTreeObserver()
                                                .removeOnPreDrawListener(this)
                                            val animator =
                                                ValueAnimator.ofFloat(0.0f, 1.0f)
                                            animator.addUpdateListener {
                                                ivStars[iStar].scaleType =
                                                    ImageView.ScaleType.CENTER_INSIDE
                                                ivStars[iStar].scaleX =
                                                    animator.animatedFraction
                                                ivStars[iStar].scaleY =
                                                    animator.animatedFraction
                                            }
                                            animator.setDuration(ANIMATION_DURATION)
                                            animator.start()
                                            return true
                                        }
                                    })
                            }
                        }
                    }

                    val ivBars = holder.itemView.findViewById<ImageView>(R.id.bars)
                    // The graph needs the measured size, which exists only once layout is done, so
                    // drawing waits for the first pre-draw.
                    ivBars.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            ivBars.getViewTreeObserver().removeOnPreDrawListener(this)
                            val canvasSize = Point(ivBars.measuredWidth, ivBars.measuredHeight)
                            // Animated graphs are rebuilt each frame with the current fraction;
                            // passing true makes only the most recent scores grow.
                            if (data.shouldAnimate) {
                                val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                                animator.addUpdateListener { animation: ValueAnimator ->
                                    ivBars.setImageDrawable(
                                        createBarGraphDrawable(
                                            canvasSize,
                                            data.ex,
                                            data.scores,
                                            animation.animatedFraction,
                                            true
                                        )
                                    )
                                }
                                animator.setDuration(ANIMATION_DURATION)
                                animator.start()
                            } else ivBars.setImageDrawable(
                                createBarGraphDrawable(canvasSize, data.ex, data.scores)
                            )
                            return true
                        }
                    })

                    // All three labels must exist in the layout; the !! below throws otherwise.
                    val tvLeftThreshold = holder.itemView.findViewById<TextView?>(R.id.thresh_l)
                    val tvMidThreshold = holder.itemView.findViewById<TextView?>(R.id.thresh_m)
                    val tvRightThreshold = holder.itemView.findViewById<TextView?>(R.id.thresh_r)
                    Fonts.setTextFromDefault(
                        arrayOf<TextView>(tvLeftThreshold!!, tvMidThreshold!!, tvRightThreshold!!),
                        Fonts.MUSEO_900,
                        false
                    )

                    // Equal original and best scores show one centered label in the exercise
                    // color; otherwise the original is on the left in black and the best on the
                    // right in the exercise color. The as Float casts throw if either score is
                    // null.
                    if (data.scores.fOrig == data.scores.fBest) {
                        tvLeftThreshold.visibility = View.INVISIBLE
                        tvRightThreshold.visibility = View.INVISIBLE
                        tvMidThreshold.text =
                            SpecBridge.printThresh(data.scores.fOrig as Float, data.units)
                        tvMidThreshold.visibility = View.VISIBLE
                        data.ex?.let { tvMidThreshold.setTextColor(it.color) }
                    } else {
                        tvMidThreshold.visibility = View.INVISIBLE
                        tvLeftThreshold.text = SpecBridge.printThresh(
                            data.scores.fOrig as Float,
                            data.units
                        )
                        tvLeftThreshold.visibility = View.VISIBLE
                        tvLeftThreshold.setTextColor(Color.BLACK)
                        tvRightThreshold.text =
                            SpecBridge.printThresh(data.scores.fBest as Float, data.units)
                        tvRightThreshold.visibility = View.VISIBLE
                        data.ex?.let { tvRightThreshold.setTextColor(it.color) }
                    }
                }
            }
        }

        /**
         * Fully grown graph that ignores the progress state.
         */
        fun createBarGraphDrawable(
            canvasSize: Point,
            ex: Exercise?,
            scores: Perf.UFScores
        ): Drawable {
            return createBarGraphDrawable(canvasSize, ex, scores, 1f, false)
        }

        fun createBarGraphDrawable(
            canvasSize: Point,
            ex: Exercise?,
            scores: Perf.UFScores,
            valueFraction: Float,
            readAnimationData: Boolean
        ): Drawable {
            // A complete history of at most MAX_BARS scores draws one bar per score; anything else
            // falls back to at most three bars built from the original, best and last scores.
            return if (scores.bHistComplete && scores.lstScores.size <= MAX_BARS) {
                createNewBarGraph(canvasSize, ex, scores, valueFraction, readAnimationData)
            } else {
                createLegacyBarGraph(canvasSize, ex, scores)
            }
        }

        private fun createNewBarGraph(
            canvasSize: Point,
            ex: Exercise?,
            scores: Perf.UFScores,
            valueFraction: Float,
            readAnimationData: Boolean
        ): Drawable {
            // For example a width of 590 gives a bar width of 50, a gap of 10 and a step of 60, so
            // four bars start at x 170.
            val barSizes = calcSizes(canvasSize)
            val iBarWidth = floor(barSizes.x.toDouble()).toInt()
            val iBarGap = floor(barSizes.y.toDouble()).toInt()
            val iChartWidth = canvasSize.x
            val numBars = scores.lstScores.size
            val iStep = iBarWidth + iBarGap
            var iCurX = (iChartWidth - numBars * iStep - iBarGap) / 2

            var iScoreIter = 0
            val layerList = LayerDrawable(emptyArray<Drawable>())
            // Number of trailing scores that grow; 0 makes every bar full height regardless of
            // valueFraction.
            val numAnimatedScores =
                if (readAnimationData) ViewState.alacLevelProgressState.readLevelCount() else 0
            for (fScore in scores.lstScores) {
                val fNormalized = if (null != ex) ex.normalize(fScore) else 1f
                // only the most recent scores grow with the animation
                val fGrowth = if (iScoreIter >= (numBars - numAnimatedScores)) valueFraction else 1f
                // Height is canvas height times (0.1 + 0.9 × normalized) times growth, so a grown
                // bar is at least a tenth tall; height 100 and normalized 0.5 give 55, and growth
                // 0.5 gives 27. With no exercise normalized is 1.
                val iBarHeight =
                    floor(
                        (canvasSize.y * (0.1f + 0.9f * fNormalized) * fGrowth).toDouble()
                    ).toInt()
                val polyDrawable = ShapeDrawable()
                // First bar is COLOR_FIRST and last is COLOR_LAST; any bar equal to the best
                // score, or a lone bar, takes the exercise color instead, or COLOR_INACTIVE with
                // no exercise.
                val clrBar =
                    if (iScoreIter == 0) COLOR_FIRST else if (iScoreIter == numBars - 1) COLOR_LAST else COLOR_INACTIVE
                polyDrawable.paint.color = if (fScore == scores.fBest || 1 == numBars) {
                    if (null != ex) ex.color else COLOR_INACTIVE
                } else clrBar
                polyDrawable.paint.style = Paint.Style.FILL
                polyDrawable.intrinsicHeight = iBarHeight
                polyDrawable.intrinsicWidth = iBarWidth
                val iLayerIter = layerList.addLayer(polyDrawable)
                // Bars stand on the bottom edge: the top inset leaves canvas height minus bar
                // height above each one.
                layerList.setLayerInset(
                    iLayerIter, iCurX, canvasSize.y - iBarHeight, iCurX + iBarWidth, canvasSize.y
                )
                layerList.setLayerSize(iLayerIter, iBarWidth, iBarHeight)
                iCurX += iStep
                iScoreIter++
            }
            return layerList
        }

        private fun createLegacyBarGraph(
            canvasSize: Point,
            ex: Exercise?,
            scores: Perf.UFScores
        ): Drawable {
            // Always the original; after two or more completions the best is added if it differs,
            // and the last if it differs from the best or nothing was added yet. For example
            // original 5, best 8, last 8 gives [5, 8]; all equal gives [5, 5].
            val lstScores: MutableList<Float?> = ArrayList()
            lstScores.add(scores.fOrig)
            if (scores.nTimesComplete > 1) {
                if (scores.fOrig != scores.fBest) lstScores.add(scores.fBest)
                if (scores.fBest != scores.fLast || 1 == lstScores.size) lstScores.add(scores.fLast)
            }

            val barSizes = calcSizes(canvasSize)
            val iBarWidth = floor(barSizes.x.toDouble()).toInt()
            val iBarGap = floor(barSizes.y.toDouble()).toInt()
            val iChartWidth = canvasSize.x
            // A lone score is centered as one bar; otherwise the chart spans MAX_BARS slots and
            // slopes stretch to fill them.
            val numBars = if (1 == lstScores.size) 1 else MAX_BARS
            val iStep = iBarWidth + iBarGap
            // For example width 590 with one bar starts at (590 − 60 + 10) / 2 = 270; with
            // MAX_BARS it starts at 0.
            var iCurX = (iChartWidth - numBars * iStep + iBarGap) / 2

            var iScoreIter = 0
            val layerList = LayerDrawable(emptyArray<Drawable>())
            var fLastScore: Float? = null
            // bars and connecting slopes alternate: a bar is drawn whenever no previous score is pending
            do {
                var fScore: Float? = lstScores[iScoreIter]

                var iBarHeight = -1
                var iRealBarWidth = -1
                var polyDrawable: ShapeDrawable? = null
                // A bar consumes its score and advances iScoreIter; a slope leaves the index
                // alone, so scores of three give bar, slope, bar, slope, bar and the loop ends
                // after the last bar.
                if (null == fLastScore) {
                    val fNormalized = if (null != ex) ex.normalize(fScore) else 1f
                    iBarHeight = floor((canvasSize.y * (0.1f + 0.9f * fNormalized)).toDouble()).toInt()
                    polyDrawable = ShapeDrawable()
                    // Precedence rises from last to original to best, so a score equal to the best
                    // always takes the exercise color.
                    var clrBar = if (fScore == scores.fLast) COLOR_LAST else COLOR_INACTIVE
                    if (fScore == scores.fOrig) clrBar = COLOR_FIRST
                    if (fScore == scores.fBest) clrBar = if (null != ex) ex.color else COLOR_INACTIVE
                    polyDrawable.paint.color = clrBar
                    polyDrawable.paint.style = Paint.Style.FILL
                    iRealBarWidth = iBarWidth
                    iScoreIter++
                } else {
                    val fPrevNorm = if (null != ex) ex.normalize(fLastScore) else 1f
                    val fNormalized = if (null != ex) ex.normalize(fScore) else 1f
                    val iHeightA = floor(
                        (canvasSize.y * (0.1f + 0.9f * fPrevNorm)).toDouble()
                    ).toInt()
                    val iHeightB = floor(
                        (canvasSize.y * (0.1f + 0.9f * fNormalized)).toDouble()
                    ).toInt()

                    // Slopes share what is left of the MAX_BARS span after the bars and two gaps
                    // per slope; bar 50, gap 10 and three scores give (600 − 10 − 150 − 40) / 2 =
                    // 200.
                    val iGapWidth =
                        ((iBarWidth + iBarGap) * numBars - iBarGap - iBarWidth * lstScores.size - (2 * iBarGap) * (lstScores.size - 1)) / (lstScores.size - 1)
                    iRealBarWidth = iGapWidth
                    // The layer is as tall as the higher end; the four points trace a
                    // quadrilateral whose top edge runs from the previous score's height down or
                    // up to the current one.
                    iBarHeight = max(iHeightA.toDouble(), iHeightB.toDouble()).toInt()

                    val polyPoints = ArrayList<PointF>()
                    polyPoints.add(PointF(0f, iBarHeight.toFloat()))
                    polyPoints.add(PointF(0f, (iBarHeight - iHeightA).toFloat()))
                    polyPoints.add(PointF(iGapWidth.toFloat(), (iBarHeight - iHeightB).toFloat()))
                    polyPoints.add(PointF(iGapWidth.toFloat(), iBarHeight.toFloat()))

                    // Passes the points and COLOR_INACTIVE to Drawables.createPolyDrawable for the
                    // slope shape.
                    polyDrawable = Drawables.createPolyDrawable(polyPoints, COLOR_INACTIVE)
                    // Clearing fScore makes fLastScore null, so the next pass draws the bar for
                    // the score this slope led to.
                    fScore = null
                }
                polyDrawable?.intrinsicHeight = iBarHeight
                polyDrawable?.intrinsicWidth = iRealBarWidth

                if (null != polyDrawable) {
                    val iLayerIter = layerList.addLayer(polyDrawable)
                    layerList.setLayerInset(
                        iLayerIter,
                        iCurX,
                        canvasSize.y - iBarHeight,
                        iCurX + iRealBarWidth,
                        canvasSize.y
                    )
                    layerList.setLayerSize(iLayerIter, iRealBarWidth, iBarHeight)

                    // Every bar and slope is followed by one gap; with the 200-wide slopes above
                    // the pieces total 590.
                    iCurX += iRealBarWidth + iBarGap
                }
                fLastScore = fScore
            } while (iScoreIter < lstScores.size)
            return layerList
        }

        /**
         * Splits the width into 59 strokes: x is a bar width of 5 strokes and y a gap of one; 590
         * gives 50 and 10, while 20 gives 1 and 0.
         */
        private fun calcSizes(canvasSize: Point): Point {
            val iChartWidth = canvasSize.x
            val iStroke = iChartWidth / 59f
            return Point(floor((5 * iStroke).toDouble()).toInt(), floor(iStroke.toDouble()).toInt())
        }


        override fun getItemCount(): Int {
            return _models.size
        }

        /**
         * Returns the layout resource id, which onCreateViewHolder hands to DefaultViewHolder as
         * viewType.
         */
        override fun getItemViewType(position: Int): Int {
            return layouts[_models[position].type]
        }
    }

    /**
     * Base for the three row kinds; each subclass sets type in its initializer, and
     * onBindViewHolder casts by that value.
     */
    internal abstract class AlacLGDataModel {
        companion object {
            const val TYPE_HEADER: Int = 0
            const val TYPE_WIDGET: Int = 1
            const val TYPE_FOOTER: Int = 2
        }

        var type: Int = 0
    }

    /**
     * Properties stay mutable because shouldAnimate is set after construction in createLGList.
     */
    internal class AlacLGWidget(
        var hasData: Boolean,
        var stars: Int,
        var scores: Perf.UFScores,
        var ex: Exercise?,
        var units: String,
        var columns: Int,
        var shouldAnimate: Boolean,
        var onClick: View.OnClickListener
    ) : AlacLGDataModel() {
        init {
            type = TYPE_WIDGET
        }
    }

    /**
     * Header row text, empty until createHeader fills it.
     */
    internal class AlacLGHeader : AlacLGDataModel() {
        init {
            type = TYPE_HEADER
        }

        var text: String = ""
    }

    /**
     * Footer row text, empty until createFooter fills it.
     */
    internal class AlacLGFooter : AlacLGDataModel() {
        init {
            type = TYPE_FOOTER
        }

        var text: String = ""
    }
}
