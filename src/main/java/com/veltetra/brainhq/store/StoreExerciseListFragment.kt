/*
 * Builds the store's exercise screen as one scrolling list: a medal summary row, then each suite's
 * header followed by its exercise cards, then a row of recent exercises when there are any.
 * onCreateView takes the shared view model from the hosting ExercisesActivity, builds the model
 * list with createExList, keeps it in the view model and hands it to ExListAdapter, which picks a
 * layout from each model's type and binds it. A sticky-header decoration reads the same list to
 * pin the current suite header, and skips drawing while the first row is on screen. Tapping a
 * suite in the medal row scrolls to that suite's header through vM.suiteMap. Tapping a card or a
 * history entry stores the exercise key in ViewState and swaps in StoreExerciseInfoFragment.
 */
package com.veltetra.brainhq.store

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.ArcShape
import android.graphics.drawable.shapes.Shape
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.ExstoreListFragmentBinding
import com.veltetra.brainhq.models.Hist
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.utils.DefaultViewHolder
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.ExIcon
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.StateHandler
import com.veltetra.brainhq.utils.TaskRunner

class StoreExerciseListFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! access must happen
     * inside that window.
     */
    var binding: ExstoreListFragmentBinding? = null

    /**
     * Replaced in onCreateView by the activity's instance, so exerciseList and suiteMap are shared
     * with the activity rather than owned by this fragment.
     */
    private var vM: ExersActVM = ExersActVM()

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        binding = ExstoreListFragmentBinding.inflate(inflater, container, false)
        val view = binding!!.root

        // Get the VM from the activity.
        vM = (requireActivity() as ExercisesActivity).retrieveVM()

        // A row-direction flexbox wraps cards onto as many lines as the width allows, spaces them
        // evenly along each line and stretches them to a common height per line.
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.SPACE_EVENLY
        layoutManager.alignItems = AlignItems.STRETCH
        // Runs before createExList, which reads totals through Perf.totalMedalCount while building
        // the medal header.
        Perf.countAllMedals()
        // The list must be stored before the decoration below is set up, because its callbacks and
        // scrollToSuite index into vM.exerciseList with the same positions the adapter uses.
        vM.exerciseList = createExList()
        binding!!.RecyclerView.layoutManager = layoutManager
        binding!!.RecyclerView.adapter = ExListAdapter(vM.exerciseList)

        val stickyHeaderDecor: StickyHeaderDecoration = ExListStickyHeader()
        stickyHeaderDecor.init(
            binding!!.RecyclerView,
            object : StickyHeaderDecoration.StickyHeaderInterface {
                // Walks backwards to the nearest suite header. For example, with headers at 1 and
                // 5, item 7 maps to 5 and item 5 maps to itself.
                override fun getHeaderPositionForItem(itemPosition: Int): Int {
                    return ExListAdapter.findHeaderFromIndex(itemPosition, vM.exerciseList)
                }

                override fun getHeaderLayout(headerPosition: Int): Int {
                    // Uses the header model's own type, so the pinned copy inflates the same
                    // layout as the in-list header row.
                    return ExListAdapter.getExLayout(vM.exerciseList[headerPosition].type)
                }

                override fun bindHeaderData(view: View, headerPosition: Int) {
                    val model = vM.exerciseList[headerPosition]
                    // The cast holds for positions from getHeaderPositionForItem, because that
                    // search only stops on TYPE_EXHEADER entries.
                    ExListAdapter.bindHeaderData(view, model as ExHeader)
                }

                override fun isHeader(itemPosition: Int): Boolean {
                    return vM.exerciseList[itemPosition].type == ExDataModel.TYPE_EXHEADER
                }
            })
        // The decoration draws on top of the list after the items, so the pinned header overlays
        // the rows beneath it.
        binding!!.RecyclerView.addItemDecoration(stickyHeaderDecor)

        return view
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here because the fragment can outlive its view, for example while on the back
        // stack. After this point binding!! must not be reached.
        binding = null
        StateHandler.systemFinishTransition()
    }

    @Override
    override fun onDestroy() {
        super.onDestroy()
        // This is the same TaskRunner singleton that bindCard uses for background medal recounts,
        // so shutting it down is tied to the fragment's end, not to the view's.
        TaskRunner.getInstance().shutdownService()
    }

    /* ****************************************************************************************
     *
     * Build suites.
     *
     */
    private fun createExList(): List<ExDataModel> {
        // Resulting order: the medal header at 0, then per suite a header followed by its cards,
        // then at most one history row. For example, suites with 3 and 2 exercises give [medal,
        // h1, c, c, c, h2, c, c, history?] with suiteMap entries 1 and 5.
        val exList: MutableList<ExDataModel> = mutableListOf()

        exList.add(createMedalHeader())

        val suites = Perf.orderedSuites(Perf.ALAC_HIDE)
        // Reverses in place, so the list returned by orderedSuites must be mutable. Suites appear
        // in the reverse of Perf's order.
        suites.reverse()

        for (s in suites) {
            val head = createExHeader(s)
            exList.add(head)
            // The header was just appended, so its index is size-1. scrollToSuite looks this
            // position up by suite key.
            vM.suiteMap[s] = exList.size-1

            val exes = Perf.exercisesInSuite(s)
            // Reversed in place, like the suites, so the cards also appear in the reverse of
            // Perf's order.
            exes.reverse()
            for (e in exes) {
                exList.add(createCard(s, e))
            }
        }

        // Only add the history if it has entries.
        val hist = createHistory()
        if (hist.histList.isNotEmpty()) {
            // Inserting at index size is the same as appending, so the history row is always last.
            exList.add(exList.size, hist)
        }

        return exList
    }

    private fun createMedalHeader(): MedalHeader {
        val model = MedalHeader()

        // The sort below orders suites by gold share, highest first, then by silver share, then by
        // bronze share, and finally by ascending Perf.suiteOrder. Null entries sort first.
        model.medalCounts = Perf.totalMedalCount(Perf.ALAC_HIDE)
        model.medalCounts.sortWith { a, b ->
            return@sortWith when {
                // Entries that are equal under equals compare as 0 before any division is done.
                a == b -> 0
                a == null -> -1
                b == null -> 1
                else -> {
                    // Float division gives the fraction of grids earned at this medal level. For
                    // example, 3 gold out of 12 grids gives 0.25.
                    val aFracGold = a.count.nGold*1f / (a.count.nGrids*1f)
                    val bFracGold = b.count.nGold*1f / (b.count.nGrids*1f)
                    // b minus a makes the sort descending. With a=0.25 and b=0.5 the delta is
                    // 0.25, scaled to 25000, which is positive, so b sorts ahead of a.
                    val deltaFracGold = bFracGold - aFracGold
                    if (aFracGold == bFracGold) {
                        val aFracSlvr = a.count.nSilver*1f / (a.count.nGrids*1f)
                        val bFracSlvr = b.count.nSilver*1f / (b.count.nGrids*1f)
                        val deltaFracSlvr = bFracSlvr - aFracSlvr
                        when {
                            aFracSlvr == bFracSlvr -> {
                                val aFracBrnz = a.count.nBronze*1f / (a.count.nGrids*1f)
                                val bFracBrnz = b.count.nBronze*1f / (b.count.nGrids*1f)
                                val deltaFracBrnz = bFracBrnz - aFracBrnz
                                when {
                                    // When all three fractions tie, the suite order index decides,
                                    // which keeps the ranking deterministic across runs.
                                    aFracBrnz == bFracBrnz -> Perf.suiteOrder(a.key) -
                                            Perf.suiteOrder(b.key) // stability
                                    else -> (deltaFracBrnz*100000f).toInt()
                                }
                            }
                            else -> (deltaFracSlvr*100000f).toInt()
                        }
                    } else (deltaFracGold*100000f).toInt()
                }
            }
        }

        // SuiteListAdapter tags each medal view with its suite key, which is why the tag can be
        // cast to String here.
        model.onClick = View.OnClickListener { v ->
            val suiteKey = v.tag as String
            scrollToSuite(suiteKey)
        }

        return model
    }

    private fun createExHeader(key: String): ExHeader {
        val model = ExHeader()
        model.title = Txt2.suiteName(key)
        // The description text key is built from the suite key, so key "k" looks up
        // "chall-tag-k.desc".
        model.desc = Txt2.get("chall-tag-" + key + ".desc")

        return model
    }

    private fun createCard(suiteKey: String, key: String): ExCard {
        val model = ExCard()
        model.key = key
        model.exName = Txt2.exName(key)
        model.exIconColor = Txt2.suiteColor(suiteKey)
        // Returning true consumes the long press, so no click fires after the icon animation
        // starts.
        model.onLongClick = View.OnLongClickListener { v->
            ExIcon.playAnim(v)
            true
        }
        // The listener captures the parent fragment manager, so the info fragment replaces this
        // screen in the parent's container.
        model.onClick = getExerciseTransitionClickable(key, parentFragmentManager)

        return model
    }

    private fun createHistory(): History {
        val model = History()
        // A set gives constant-time membership checks. The filter keeps only recent exercises that
        // are still in the visible catalogue, in Hist.getRecent order.
        val exSet = Perf.allExercises(Perf.ALAC_HIDE).toSet()

        model.histList =  Hist.getRecent().filter {
            return@filter exSet.contains(it)
        }
        // Stored on the model because the nested history adapter builds its click listeners later,
        // at bind time, and has no fragment reference of its own.
        model.fragmentManager = parentFragmentManager;

        return model
    }

    private fun scrollToSuite(key: String) {
        // Map.getOrDefault exists only from API 24 (N), so older devices use the containsKey
        // branch. Both branches fall back to position 0, the medal header, for an unknown key.
        val header = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vM.suiteMap.getOrDefault(key, 0)
        } else {
            if (vM.suiteMap.containsKey(key)) vM.suiteMap[key] else null
        }
        binding!!.RecyclerView.scrollToPosition(header ?: 0)
    }

    /* ****************************************************************************************
     *
     * List model and viewholder adapter.
     *
     */
    abstract class ExDataModel {
        /**
         * The value indexes ExListAdapter.layouts, so the TYPE_ constants must stay equal to the
         * array positions 0 to 3.
         */
        var type: Int = 0

        companion object {
            const val TYPE_EXHEADER = 0
            const val TYPE_CARD = 1
            const val TYPE_MEDALHEADER = 2
            const val TYPE_HISTORY = 3
        }
    }

    class ExHeader : ExDataModel() {
        init {
            type = ExDataModel.TYPE_EXHEADER
        }

        var title: String = ""
        var desc: String = ""
    }

    class ExCard : ExDataModel() {
        /**
         * Holds a color resolved through Txt2.suiteColor for the card's suite.
         */
        var exIconColor: Int = 0  // Drawing stock icon in color.
        var onLongClick: View.OnLongClickListener? = null
        var key: String = ""      // Exercise key.
        var exName: String = ""
        var onClick: View.OnClickListener? = null

        init {
            type = ExDataModel.TYPE_CARD
            onClick = null
        }
    }

    class MedalHeader : ExDataModel() {
        init {
            type = ExDataModel.TYPE_MEDALHEADER
        }

        /**
         * Sorted in place by createMedalHeader, then passed unchanged to SuiteListAdapter.
         */
        var medalCounts: MutableList<Perf.SuiteMedalCount> = mutableListOf()
        var onClick: View.OnClickListener? = null
    }

    class History : ExDataModel() {
        init {
            type = ExDataModel.TYPE_HISTORY
        }

        var histList: List<String> = ArrayList()
        /**
         * Null leaves history entries without click handlers, because bindHistory only wires
         * clicks when this is set.
         */
        var fragmentManager: FragmentManager? = null
    }

    class ExListAdapter(pNew: List<ExDataModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The adapter works from its own copy of the input list, so later changes to that list do
         * not reach it. The sticky-header callbacks read vM.exerciseList instead, and the two
         * agree only while they hold the same items.
         */
        private val pModels = ArrayList(pNew)

        companion object {
            // Array order must match the TYPE_ constants, because getItemViewType indexes it by
            // model type.
            private val layouts = intArrayOf(
                R.layout.exstore_list_header, // TYPE_EXHEADER
                R.layout.exstore_list_card,   // TYPE_CARD
                R.layout.exstore_list_top,    // TYPE_MEDALHEADER
                R.layout.exstore_list_hist    // TYPE_HISTORY
            )

            fun getExLayout(type: Int): Int {
                // Out-of-range types return -1 instead of throwing.
                return if (type < 0 || type >= layouts.size) -1 else layouts[type]
            }

            fun findHeaderFromIndex(index: Int, models: List<ExDataModel>) : Int {
                // The range includes index itself, so a header position returns its own index.
                for (i in index downTo 0) {
                    if (models[i].type == ExDataModel.TYPE_EXHEADER) {
                        return i
                    }
                }
                return -1
            }

            // Extracting header-data bind from adapater to dedup code a bit.
            fun bindHeaderData(v: View, hModel: ExHeader) {
                // Shared by in-list header rows and the pinned sticky header, so both get the same
                // font and text.
                val header = v.findViewById<TextView>(R.id.Header)
                header.typeface = Fonts.MUSEO_300
                header.text = hModel.title
                val desc = v.findViewById<TextView>(R.id.Desc)
                desc.typeface = Fonts.MUSEO_300
                desc.text = hModel.desc
            }
        }

        // Create new views (invoked by the layout manager).
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType is a layout resource id, not a TYPE_ constant, because getItemViewType
            // returns layouts[type].
            return DefaultViewHolder(viewType, parent)
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = pModels[position]
            // The casts hold because each subclass sets its own type in init.
            when (model.type) {
                ExDataModel.TYPE_EXHEADER -> {
                    bindHeader(holder, model as ExHeader)
                }
                ExDataModel.TYPE_CARD -> {
                    bindCard(holder, model as ExCard)
                }
                ExDataModel.TYPE_MEDALHEADER -> {
                    bindMedalHeader(holder, model as MedalHeader)
                }
                ExDataModel.TYPE_HISTORY -> {
                    bindHistory(holder, model as History)
                }
                else -> {
                    Logs.c("bhq:ViewHolder", "Unknown type in viewholder binding.")
                }
            }
        }

        private fun bindMedalHeader(holder: RecyclerView.ViewHolder, data: MedalHeader) {
            val title1 = holder.itemView.findViewById<TextView>(R.id.text1)
            Fonts.setTextFromDefault(title1)

            val title2 = holder.itemView.findViewById<TextView>(R.id.text2)
            Fonts.setTextFromDefault(title2)

            val title = holder.itemView.findViewById<TextView>(R.id.title)
            Fonts.setTextFromDefault(title)
            // With the debug preference on, the default title is replaced by a fixed label.
            if (Prefs.get("debug_flag_show_alac_labels") == "true") {
                Fonts.setTextFromString(title, "Medals by Category StoreExerciseListFrag")
            }


            val list = holder.itemView.findViewById<RecyclerView>(R.id.RecyclerView)
            val layoutManager = LinearLayoutManager(holder.itemView.context)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            list.layoutManager = layoutManager
            // The nested horizontal list gets a fresh layout manager and adapter on each bind.
            // Clicks on its items route to the MedalHeader's scroll handler.
            list.adapter = SuiteListAdapter(data.medalCounts, data.onClick)
        }

        private fun bindHeader(holder: RecyclerView.ViewHolder, data: ExHeader) {
            bindHeaderData(holder.itemView, data)
        }

        private fun bindCard(holder: RecyclerView.ViewHolder, data: ExCard) {
            val exName = holder.itemView.findViewById<TextView>(R.id.exName)
            exName.text = data.exName

            val exIcon = holder.itemView.findViewById<View>(R.id.exIcon)
            ExIcon.initAsImage(exIcon, data.key)

            val medalCounter = holder.itemView.findViewById<TextView>(R.id.medalCount)
            // The tag records which exercise this recycled holder currently shows, so the async
            // callback can tell whether the holder was rebound before its result arrived.
            medalCounter.tag = data.key;
            try {
                // When Perf throws CachedException instead, the cached count is shown at once and
                // a background recount runs.
                val perf = Perf.getMedalCount(data.key)
                syncMedalBar(holder.itemView, perf)
                syncMedalText(medalCounter, perf)
            } catch(ce: Perf.CachedException) {
                val perf = ce.cachedCount
                syncMedalBar(holder.itemView, perf)
                syncMedalText(medalCounter, perf)

                // On return, update both the medal bar and text.
                TaskRunner.getInstance().executeCallable<Perf.MedalCount?>(
                    { Perf.maybeCountMedals(data.key) }, { resultArg ->
                    val perfInner = resultArg
                    // The result is dropped when it is null or when the holder now shows a
                    // different exercise, so a stale count never lands on another card.
                    if (null != perfInner && medalCounter.tag == data.key) {
                        syncMedalBar(holder.itemView, perfInner)
                        syncMedalText(medalCounter, perfInner)
                    }
                } )
            }

            if (null != data.onLongClick) {
                holder.itemView.setOnLongClickListener(data.onLongClick)
            }
            if (null != data.onClick) {
                // Uses the TRANSITION mode of StateHandler, the same one history entries use for
                // opening exercise info.
                StateHandler.setupOnClickListener(holder.itemView,
                    StateHandler.Type.TRANSITION, data.onClick!!)
            }
        }

        private fun bindHistory(holder: RecyclerView.ViewHolder, data: History) {
            // Title.
            val title = holder.itemView.findViewById<TextView>(R.id.Title)
            Fonts.setTextFromDefault(title)

            // Actual list of recent exercises.
            val layoutManager = LinearLayoutManager(holder.itemView.context)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            // A fresh layout manager is set on each bind, the same way bindMedalHeader does it.
            holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

            holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    return DefaultViewHolder(viewType, parent)
                }
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val exName = holder.itemView.findViewById<TextView>(R.id.Title)
                    // Reads data.histList directly, so positions index the filtered list built in
                    // createHistory.
                    val key = data.histList[position]
                    exName.text = Txt2.exName(key)

                    val icon = holder.itemView.findViewById<ImageView>(R.id.exIcon)
                    // The safe call skips the icon when the layout has no exIcon view.
                    icon?.setImageResource(Drawables.getExIconRidFromEx(key))

                    data.fragmentManager?.let {
                        StateHandler.setupOnClickListener(
                            holder.itemView,
                            StateHandler.Type.TRANSITION,
                            getExerciseTransitionClickable(key, it))
                    }
                }
                override fun getItemViewType(position: Int): Int {
                    // Only one item layout is used, and it is returned as the view type, so
                    // DefaultViewHolder receives the layout id.
                    return R.layout.exstore_hist_exercise
                }
                override fun getItemCount(): Int {
                    Logs.c("bhq:StoreExerciseListFragment", "ExHsit count was ${data.histList.size}")
                    return data.histList.size
                }
            }
        }

        private fun syncMedalText(tv: TextView, mc: Perf.MedalCount) {
            // Shows the total from MedalCount.nTotal as plain text.
            tv.text = "${mc.nTotal()}"
        }

        private fun syncMedalBar(v: View?, mc: Perf.MedalCount) {
            if (null == v) return;

            val tv = v.findViewById<LinearProgressIndicator>(R.id.BronzeBar)
            // The bars are cumulative: bronze shows any medal, silver shows silver or better, gold
            // shows gold only. With 20 grids, 5 gold, 3 silver and 2 bronze, integer math gives
            // 50, 40 and 25.
            tv?.progress = ((mc.nBronze + mc.nSilver + mc.nGold)*100) / mc.nGrids

            val tvS = v.findViewById<LinearProgressIndicator>(R.id.SilverBar)
            tvS?.progress = ((mc.nSilver + mc.nGold)*100) / mc.nGrids

            val tvG = v.findViewById<LinearProgressIndicator>(R.id.GoldBar)
            tvG?.progress = (mc.nGold*100) / mc.nGrids
        }

        override fun getItemCount() = pModels.size
        override fun getItemViewType(position: Int): Int {
            return layouts[pModels[position].type]
        }

    }

    inner class ExListStickyHeader : StickyHeaderDecoration() {
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Don't draw the sticky header while the top item is shown.
            val child = parent.getChildAt(0) ?: return; // empty or some other weirdness.
            val childPosition = parent.getChildAdapterPosition(child)
            // NO_POSITION occurs while the adapter's data is changing. In that case nothing is
            // pinned for that frame.
            if (RecyclerView.NO_POSITION == childPosition || 0 == childPosition) {
                return
            }

            super.onDrawOver(c, parent, state)
        }
    }
    /* ****************************************************************************************
     *
     * List model and viewholder adapter for suites card display.
     *
     */
    class SuiteListAdapter(pNew: List<Perf.SuiteMedalCount>, onClick: View.OnClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val pSuite = pNew;
        private val pOnClick = onClick;

        // Create new views (invoked by the layout manager).
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return DefaultViewHolder(viewType, parent)
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = pSuite[position]
            if (null != model) {
                // The suite key is read back by the MedalHeader click listener to pick the scroll
                // target.
                holder.itemView.tag = model.key

                val label = holder.itemView.findViewById<TextView>(R.id.label)
                label?.text = Txt2.suiteName(model.key)

                var medalResId = R.drawable.medal_none
                // The icon shows the best medal level earned in the suite, with gold ahead of
                // silver ahead of bronze.
                if (model.count.nGold > 0) {
                    medalResId = R.drawable.medal_gold
                } else if (model.count.nSilver > 0) {
                    medalResId = R.drawable.medal_silver
                } else if (model.count.nBronze > 0) {
                    medalResId = R.drawable.medal_bronze
                }
                val medalIcon = holder.itemView.findViewById<ImageView>(R.id.icon)
                medalIcon?.setImageResource(medalResId)

                val medalCircle = holder.itemView.findViewById<ImageView>(R.id.circle)
                // The circle's size is not known until layout, so drawing waits for the pre-draw
                // pass. The listener removes itself and so runs once per bind, and returning true
                // lets that frame draw.
                medalCircle?.viewTreeObserver?.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            medalCircle.viewTreeObserver.removeOnPreDrawListener(this)

                            // Yes the view is measured and let's set the icon image.
                            val sz = Point(medalCircle.measuredWidth, medalCircle.measuredHeight)
                            val d = createMedalCircleDrawable(sz, model.count)
                            medalCircle.setImageDrawable(d)

                            return true
                        }
                    })

                if (null != pOnClick) {
                    StateHandler.setupOnClickListener(holder.itemView,
                        StateHandler.Type.NORMAL_DEBOUNCE, pOnClick)
                }
            }
        }

        fun createMedalCircleDrawable(canvasSize: Point, mc: Perf.MedalCount): Drawable {
            // Each fraction is the share of grids at that medal level. The remaining share is left
            // unpainted.
            val totalGrids = 1f * mc.nGrids
            var percentBronze = 1f * mc.nBronze / totalGrids
            val percentSilver = 1f * mc.nSilver / totalGrids
            val percentGold = 1f * mc.nGold / totalGrids

            val drawable = LayerDrawable(arrayOf())
            val totalAngleSweepDouble = 360*1.0

            // Gold, draw the first piece ...
            var startAngle = -90f
            var angleSweep = (totalAngleSweepDouble * percentGold).toFloat()
            var arcShape: Shape = ArcShape(startAngle, angleSweep)
            var shapeDrawable = ShapeDrawable(arcShape)
            // The intrinsic size is set to the measured view size, so the layered slices fill the
            // circle view.
            shapeDrawable.intrinsicHeight = canvasSize.y
            shapeDrawable.intrinsicWidth = canvasSize.x
            shapeDrawable.paint.color =  Drawables.resolveColorRes(R.color.medal_gold)
            shapeDrawable.paint.style = Paint.Style.FILL
            drawable.addLayer(shapeDrawable)

            // Silver, draw the remaining piece next ...
            startAngle = -90f + angleSweep
            angleSweep = (totalAngleSweepDouble * percentSilver).toFloat()
            arcShape = ArcShape(startAngle, angleSweep)
            shapeDrawable = ShapeDrawable(arcShape)
            shapeDrawable.intrinsicHeight = canvasSize.y
            shapeDrawable.intrinsicWidth = canvasSize.x
            shapeDrawable.paint.color =  Drawables.resolveColorRes(R.color.medal_silver)
            shapeDrawable.paint.style = Paint.Style.FILL
            drawable.addLayer(shapeDrawable)

            // Bronze, draw the remaining piece last ...
            startAngle += angleSweep
            angleSweep = (totalAngleSweepDouble * percentBronze).toFloat()
            arcShape = ArcShape(startAngle, angleSweep)
            shapeDrawable = ShapeDrawable(arcShape)
            shapeDrawable.intrinsicHeight = canvasSize.y
            shapeDrawable.intrinsicWidth = canvasSize.x
            shapeDrawable.paint.color =  Drawables.resolveColorRes(R.color.medal_bronze)
            shapeDrawable.paint.style = Paint.Style.FILL
            drawable.addLayer(shapeDrawable)

            return drawable
        }

        /**
         * Every suite item uses the same medal summary layout.
         */
        override fun getItemViewType(position: Int): Int { return R.layout.medal_smry; }
        override fun getItemCount() = pSuite.size
    }

    companion object {

        /**
         * Only the listener is built here. The fragment, the ViewState key and the transaction are
         * created on each click.
         */
        fun getExerciseTransitionClickable(exercise: String, fm: FragmentManager): View.OnClickListener {
            return View.OnClickListener { v: View? ->
                // Create a new Fragment to be placed in the activity layout *and* a view state
                // key, so the next activity can resolve the exercise parameters.
                val exerciseInfoFragment = StoreExerciseInfoFragment()

                // Set this static key for the next fragment to resolve.
                ViewState.exKey = exercise

                // Replace and add the exerInfoFragment to the transaction back stack so when
                // the user navigates back, the previous fragment is restored.
                val transaction = fm.beginTransaction()
                // The container id must exist in the host activity's layout, since fm performs the
                // replace there.
                transaction.replace(R.id.store_fragment_container, exerciseInfoFragment)
                transaction.addToBackStack(null)
                // commit schedules the transaction on the main thread instead of running it
                // immediately.
                transaction.commit()
            }
        }
    }

}
