/*
 * Builds the benefits screen shown before an exercise starts. Everything is read from ViewState:
 * the level path, trainer and trainer config give the background color, the animation and the
 * start action, and the config decides which text rows are built. Rows are BenefitsDataModel items
 * created once in onCreateView, then shown by BenefitsAdapter. StickyHeaderDecoration pins the
 * header rows and draws them through the adapter's own onBindView, so pinned headers and list rows
 * look the same. A configuration change swaps in a fresh instance, which rebuilds the whole screen
 * from ViewState.
 */
package com.veltetra.brainhq.trainer

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veltetra.brainhq.JNItypes.ExerciseLevelData
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.TrainerBenefitsFragmentBinding
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.store.StickyHeaderDecoration
import com.veltetra.brainhq.utils.DefaultViewHolder
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.StateHandler

import java.util.Locale

class TrainerBenefitsFragment : Fragment() {

    private var TAG = "bhq:TrainerBenefitsFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstance: Bundle?
    ): View {
        val binding = TrainerBenefitsFragmentBinding.inflate(inflater, container, false)
        val rootView = binding.root
        val lp = ViewState.levelPath
        val act = requireActivity() as TrainerActivity
        // When there is no level path, the screen switches to the schedule view, but this method
        // still builds and returns the view. Every block below that needs lp is then skipped, so
        // there is no colored background and the start button gets no click action.
        lp ?: run {
            act.toView(TrainerActivity.SCHEDULE)
        }

        binding.trnBackBtn.let{
            StateHandler.setupOnClickListener(
                it , StateHandler.Type.TRANSITION) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
        binding.cta.let { cta ->
            Fonts.setTextFromDefault(cta)
        }


        val trainer = ViewState.trainer
        val trnCfg = ViewState.trnCfg
        // Stays mostWhite unless the config, the trainer and the path are all present. The value
        // is used both as the root background and as the background of every list row.
        var col = Drawables.resolveColorRes(R.color.mostWhite)
        trnCfg?.let { tcfg ->
            trainer?.let { trainer ->
                lp?.let { lp ->
                    col = lp.color
                    rootView.setBackgroundColor(col)
                    binding.trnSuiteIcon.let { trnSuiteIcon ->
                        trnSuiteIcon.setAnimation(
                            Drawables.getBenefitAnimRidFromEx(lp.group_name)
                        )
                    }
                    // Built once, when the view is created, and captured by the click lambda, so
                    // starting the exercise uses the path and config as they were at that moment.
                    val data = ExerciseLevelData(lp, tcfg)
                    binding.cta.let { cta ->
                        StateHandler.setupOnClickListener(
                            cta, StateHandler.Type.TRANSITION
                        ) {
                            act.startExercise(data)
                        }
                    }
                }
            }
        }

        val linearLayoutManager = LinearLayoutManager(context)
        binding.benefitsRecycler.layoutManager = linearLayoutManager
        val adapter = BenefitsAdapter()
        val dataModel = ArrayList<BenefitsDataModel>()
        // Leaves the list empty when trnCfg is null, so the adapter then shows zero rows. setData
        // runs before the adapter is attached, so no change notification is needed.
        storeBenefitsData(trnCfg, dataModel)
        adapter.setData(dataModel, col)
        binding.benefitsRecycler.adapter = adapter

        val headersDecor = StickyHeaderDecoration()
        headersDecor.init(binding.benefitsRecycler, object :
            StickyHeaderDecoration.StickyHeaderInterface {
            // Searches for the nearest header at or before itemPosition, using isHeader below to
            // test each position.
            override fun getHeaderPositionForItem(itemPosition: Int): Int {
                return StickyHeaderDecoration.searchHeaderPositionForItem(
                    itemPosition,
                    StickyHeaderDecoration.HeaderFromPosition { isHeader(it) })
            }

            override fun getHeaderLayout(headerPosition: Int): Int {
                return R.layout.trainer_benefits_item
            }

            // The pinned header is inflated from the same layout as the rows, so it has the same
            // R.id.text view and is styled by the adapter's binding code.
            override fun bindHeaderData(header: View, headerPosition: Int) {
                val textViewHeader = header.findViewById(R.id.text) as TextView?
                textViewHeader?.let{
                    adapter.onBindView(textViewHeader, headerPosition)
                }

            }

            // Literal 0 and 1 are EX_SUITE_HEADER and TOPIC_HEADER, while BODY rows never pin.
            // dataModel is the same list the adapter shows, so positions match.
            override fun isHeader(itemPosition: Int): Boolean {
                return (dataModel.get(itemPosition).type == 0
                        || dataModel.get(itemPosition).type == 1)
            }

        })
        binding.benefitsRecycler.addItemDecoration(headersDecor)

        return rootView

    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The screen holds no state of its own beyond ViewState, so a new instance in
        // fragment_container rebuilds the screen with resources for the new configuration.
        val frag = TrainerBenefitsFragment()
        parentFragmentManager.run() {
            beginTransaction()
                .replace(R.id.fragment_container, frag)
                .commit()
        }

    }

    /**
     * Adds nothing when either argument is null. Otherwise the config's isFTUX flag chooses
     * between the first-run text and the default text.
     */
    private fun storeBenefitsData(cfg: TrainerCfg?,
                                  dataLocation: MutableList<BenefitsDataModel>?) {
        dataLocation ?: run { return }
        cfg ?: run { return }
        if (cfg.isFTUX) {
            storeBenefitsDataFTUX(cfg, dataLocation)
        } else {
            storeBenefitsDefault(cfg, dataLocation)
        }
    }

    /**
     * Adds two rows: a header with the uppercased exercise name and suite name, then a body with
     * the task description. task() must not be null here, or the !! throws.
     */
    private fun storeBenefitsDefault(cfg: TrainerCfg,
                                     dataLocation: MutableList<BenefitsDataModel>) {
        val itemBHq = BenefitsDataModel()
        itemBHq.initData(
            EX_SUITE_HEADER,
            cfg.task()!!.prettyExName().uppercase(Locale.getDefault()),
            cfg.task()!!.prettySuiteName().uppercase(Locale.getDefault()))
        dataLocation.add(itemBHq)
        val benefitsBody = BenefitsDataModel()
        benefitsBody.initData(BODY, cfg.task()!!.prettyDesc())
        dataLocation.add(benefitsBody)
    }

    private fun storeBenefitsDataFTUX(cfg: TrainerCfg,
                                      dataLocation: MutableList<BenefitsDataModel>) {

        if (cfg.isFTUX) {
            val itemBHq = BenefitsDataModel()

            // Only the first first-run exercise (ftuxExOrder 1) shows the suite name. For other
            // exercises thing2 keeps its empty default, so the header renders as the exercise name
            // plus an empty second line.
            if (cfg.ftuxExOrder() == 1) {
                itemBHq.initData(
                    EX_SUITE_HEADER,
                    cfg.task()!!.prettyExName().uppercase(Locale.getDefault()),
                    cfg.task()!!.prettySuiteName().uppercase(Locale.getDefault()))
            } else {
                itemBHq.initData(
                    EX_SUITE_HEADER,
                    cfg.task()!!.prettyExName().uppercase(Locale.getDefault()))
            }
            dataLocation.add(itemBHq)

            val itemSubs = BenefitsDataModel()
            if (cfg.ftuxExOrder() == 1) {
                // Builds Txt2 keys from prefixes. For a subscribed user and exercise_name "ex",
                // text is "ftux-benefits.initial-1-subs-ex" and text2 is
                // "ftux-benefits.initial-2-ex". Both looked-up strings are joined with a space
                // into a single body row.
                val key = if (U.subscribed()) SUBS_PRE else FREE_PRE
                val text = FTUX_INIT_1_PRE + key + cfg.task()!!.exercise_name
                val text2 = FTUX_INIT_2_PRE + cfg.task()!!.exercise_name
                itemSubs.initData(BODY, Txt2.get(text) +" "+ Txt2.get(text2))
            } else {
                itemSubs.initData(BODY, Txt2.get(FTUX_RETURN_PRE + cfg.task()!!.exercise_name))
            }
            dataLocation.add(itemSubs)

            // do third insert

            if (cfg.ftuxExOrder() == 1) {
                // The third part runs only for the first exercise and only when the first-run
                // suite is not "ftux_suite". It adds a topic header and a body, so that case makes
                // four rows in all.
                if (U.ftuxSuite() != "ftux_suite") {
                    // In session 1 the middle part is empty. In other sessions it is the suite
                    // plus "-vs-". For example, with suite "s", group "g" and session 2, the key
                    // is "ftux-benefits.initial-hdr-s-vs-g".
                    val subs =
                        if (cfg.ftuxSession() == 1)
                            NOTHING_STRING
                        else U.ftuxSuite() + VS_PRE
                    val item3Title =
                        BenefitsDataModel()
                    item3Title.initData(
                        TOPIC_HEADER,
                        Txt2.get(
                            FTUX_INIT_HDR_PRE + subs +
                                    cfg.task()!!.group_name))
                    dataLocation.add(item3Title)
                    // Uses the same condition written the other way round, so the header key and
                    // the body key always share the same middle part.
                    val subs2 =
                        if (cfg.ftuxSession() != 1)
                            U.ftuxSuite() + VS_PRE
                        else NOTHING_STRING
                    val item3 = BenefitsDataModel()
                    item3.initData(
                        BODY,
                        Txt2.get(
                            FTUX_INIT_3_PRE + subs2 +
                                    cfg.task()!!.group_name))
                    dataLocation.add(item3)
                }
            }
        }

    }


    /**
     * RecyclerView adapter for the benefits list.
     */
    inner class BenefitsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // NOTE: THIS RETURN OBJECT NEEDS TO BE INSTANTIATED BEFORE USING IN THIS ADAPTER
        var dataModellist: List<BenefitsDataModel>? = null
        /**
         * Stays 0 until setData runs. It is applied as the background of every row that is bound.
         */
        var suiteColor = 0

        fun setData(data: List<BenefitsDataModel>, suiteColor: Int) {
            dataModellist = data
            this.suiteColor = suiteColor
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // getItemViewType returns a layout resource id, and that id is handed to
            // DefaultViewHolder as the view type.
            return DefaultViewHolder(viewType, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val textView: TextView = holder.itemView.findViewById(R.id.text)
            onBindView(textView, position)
        }

        /**
         * Also called by the sticky header decoration, which is why the TextView may be null. The
         * !! throws if setData has not run yet.
         */
        fun onBindView(textView: TextView?, position: Int) {
            val dataModel = dataModellist!![position]
            textView?.let{
                textView.setBackgroundColor(suiteColor)
                // A type outside the three constants gets only the background color and keeps its
                // old text.
                when (dataModel.type) {
                    EX_SUITE_HEADER -> {
                        bindSuiteExHeader(textView, dataModel)
                    }
                    TOPIC_HEADER -> {
                        bindTopicHeader(textView, dataModel)
                    }
                    BODY -> {
                        bindBody(textView, dataModel)

                    }
                }
            }
        }


        override fun getItemCount(): Int {
            // Throws if it is called before setData. onCreateView calls setData before attaching
            // the adapter.
            return dataModellist!!.size
        }

        override fun getItemViewType(position: Int): Int {
            // All rows share one layout. Headers and bodies differ only in how onBindView styles
            // the text.
            return R.layout.trainer_benefits_item
        }


        // Non-interface members
        fun bindSuiteExHeader(textView: TextView, dataModel: BenefitsDataModel) {
            val one = (dataModel.thing1!!.uppercase(Locale.getDefault()))
            val two = (dataModel.thing2!!.uppercase(Locale.getDefault()))

            // The second line starts at one.length + 1, just past the "\n". For example, with one
            // "ABC" and two "DE", the text is "ABC\nDE": bold, 1.5x size and dashboardText color
            // cover 0–3, and mostWhite covers 4–6.
            val spannable = SpannableStringBuilder(
                "$one\n$two")
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), 0, one.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE

            )
            spannable.setSpan(
                RelativeSizeSpan(1.5f), 0, one.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(
                    Drawables.resolveColorRes(R.color.dashboardText)
                ),
                0, one.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(
                    Drawables.resolveColorRes(R.color.mostWhite)
                ),
                one.length + 1, one.length + two.length + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            textView.text = spannable

        }

        /**
         * The bold span covers the whole text, while the text color is set on the whole view
         * rather than with a span.
         */
        fun bindTopicHeader(textView: TextView, dataModel: BenefitsDataModel) {
            val one = (dataModel.thing1!!.uppercase(Locale.getDefault()))
            val spannable = SpannableStringBuilder(one)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), 0, one.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            textView.text = spannable
            textView.setTextColor(
                Drawables.resolveColorRes(R.color.socCheckText)
            )
        }


        /**
         * Plain text with no spans, in the same color as topic headers.
         */
        fun bindBody(textView: TextView, dataModel: BenefitsDataModel){
            textView.setText(dataModel.thing1)
            textView.setTextColor(
                Drawables.resolveColorRes(R.color.socCheckText)
            )
        }
    }

    /**
     * One row of the benefits list. thing1 is the main text, and thing2 is used only by
     * EX_SUITE_HEADER rows as the suite line.
     */
    inner class BenefitsDataModel {
        // One of EX_SUITE_HEADER, TOPIC_HEADER or BODY
        var type = 0
        var thing1 = NOTHING_STRING
        var thing2 = NOTHING_STRING

        /**
         * Lets Java callers leave out thing2. Passing null keeps the current thing2, which is
         * empty unless it was set before.
         */
        @JvmOverloads
        fun initData(type: Int, thing1: String, thing2: String? = NOTHING_STRING) {
            this.type = type
            this.thing1 = thing1
            if (thing2 != null) this.thing2 = thing2
        }
    }

    companion object {
        /**
         * Row types. isHeader uses the literals 0 and 1 for the first two values, so both places
         * must change together.
         */
        const val EX_SUITE_HEADER = 0
        const val TOPIC_HEADER = 1
        const val BODY = 2

        /**
         * Key prefixes joined with the exercise name, the group name and the suite to form the
         * lookup keys for Txt2.get.
         */
        private const val FTUX_INIT_HDR_PRE = "ftux-benefits.initial-hdr-"
        private const val FTUX_INIT_1_PRE = "ftux-benefits.initial-1-"
        private const val FTUX_INIT_2_PRE = "ftux-benefits.initial-2-"
        private const val FTUX_INIT_3_PRE = "ftux-benefits.initial-3-"
        private const val FTUX_RETURN_PRE = "ftux-benefits.return-"
        private const val VS_PRE = "-vs-"
        private const val SUBS_PRE = "subs-"
        private const val FREE_PRE = "free-"
        private const val NOTHING_STRING = ""
    }
}
