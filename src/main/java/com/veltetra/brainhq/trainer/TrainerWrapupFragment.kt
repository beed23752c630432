/*
 * Shows the wrap-up screen after a trainer exercise, with a progress arc, a scrolling list of text
 * rows with a sticky header, a callout pager and a CTA button, all tinted with the current level's
 * color. onCreateView reads ViewState.levelPath and ViewState.trainer, looks up the matching
 * config, and fills a BadgeDescriptor. setRecyclerData turns that descriptor into header, body and
 * subhead rows, and the same descriptor goes to CalloutPagerAdapter. The companion flag
 * shouldAnimate is shared by every instance: onStart clears it when it starts the arc and callout
 * animations, and onConfigurationChanged may set it again before replacing the fragment with a new
 * one. binding is only valid from onCreateView until onDestroyView.
 */
package com.veltetra.brainhq.trainer

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.TrainerWrapupFragmentBinding
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.store.StickyHeaderDecoration
import com.veltetra.brainhq.utils.DefaultViewHolder
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Implements View.OnClickListener so it can pass itself as the CTA handler; onClick only reacts to
 * R.id.cta, sending TrainerActivity to SCHEDULE.
 */
class TrainerWrapupFragment : Fragment(), View.OnClickListener {

    // view binding
    var binding: TrainerWrapupFragmentBinding? = null

    // adapter for page callouts
    private var calloutPagerAdapter: CalloutPagerAdapter? = null

    /**
     * One row of the wrap-up list; text and type can only be changed together through init. A
     * DataModel used without init has type 0, which equals HEADER, and empty text.
     */
    class DataModel {
        var text: String = ""
            private set

        var type = 0
            private set

        fun init(
            text: String,
            type: Int,
        ) {
            this.text = text
            this.type = type
        }
    }

    /**
     * Mutable holder that onCreateView fills only when the trainer has an item for the level path.
     * A type of 0 means no badge, which setRecyclerData and setButtonText both test; the same
     * instance is handed to the recycler builder and to the callout pager.
     */
    class BadgeDescriptor {
        var path: JNI_exercise_level_path? = null
        var level = 0
        var type = 0
    }

    /**
     * Every row inflates the same layout and differs only in text styling. dataModelList must be
     * set before the adapter is attached, because getItemCount and onBindView dereference it with
     * !!.
     */
    class RecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var dataModelList: List<DataModel>? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            // viewType here is the layout resource id returned by getItemViewType, which
            // DefaultViewHolder receives directly.
            return DefaultViewHolder(viewType, parent)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
        ) {
            val textView = holder.itemView.findViewById<TextView>(R.id.text)
            // The row's TextView is looked up by R.id.text; if the layout lacks it, onBindView
            // gets null and binds nothing.
            onBindView(textView, position)
        }

        fun onBindView(
            textView: TextView?,
            position: Int,
        ) {
            // Rows are styled by type; a type that is not HEADER, BODY or SUBHEAD gets its text
            // cleared.
            val dataModel = dataModelList!![position]
            textView?.apply {
                when (dataModel.type) {
                    HEADER -> bindHeader(this, dataModel)
                    BODY -> bindBody(this, dataModel)
                    SUBHEAD -> bindSubHead(this, dataModel)
                    else -> text = ""
                }
            }
        }

        override fun getItemCount(): Int {
            return dataModelList!!.size
        }

        /**
         * Every position returns the same layout id, so there is a single view type; the sticky
         * header decoration also uses this value as the layout to inflate for its header.
         */
        override fun getItemViewType(position: Int): Int {
            return R.layout.trainer_wrapup_item
        }

        fun bindHeader(
            theView: TextView,
            model: DataModel,
        ) {
            // Headers are uppercased with the default locale before display, e.g. "Great job"
            // becomes "GREAT JOB"; bindSubHead applies the same case, font and color, while
            // bindBody keeps the original case and uses darkbg1.
            val txt = model.text.uppercase(Locale.getDefault())
            Fonts.setTextFromString(theView, txt, Fonts.MUSEO_500)
            theView.setTextColor(Drawables.resolveColorRes(R.color.socCheckText))
        }

        fun bindBody(
            theView: TextView,
            model: DataModel,
        ) {
            Fonts.setTextFromString(theView, model.text, Fonts.MUSEO_500)
            theView.setTextColor(Drawables.resolveColorRes(R.color.darkbg1))
        }

        fun bindSubHead(
            theView: TextView,
            model: DataModel,
        ) {
            val txt = model.text.uppercase(Locale.getDefault())
            Fonts.setTextFromString(theView, txt, Fonts.MUSEO_500)
            theView.setTextColor(Drawables.resolveColorRes(R.color.socCheckText))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        /**
         * checks state + if there is no level path, leave this view
         */

        binding = TrainerWrapupFragmentBinding.inflate(inflater, container, false)
        // Every branch below returns this same root view, including the early exit when there is
        // no level path.
        val v = binding!!.root

        // setup CTA for all cases
        StateHandler.setupOnClickListener(binding!!.cta, StateHandler.Type.TRANSITION, this)

        // Without a level path there is nothing to show, so the activity is sent to SCHEDULE and
        // the view is returned unpopulated; the nullable cast means nothing happens when no
        // activity is attached.
        val levelPath = ViewState.levelPath

        if (levelPath == null) {

            // (try to) toss this trainer
            val trainerActivity = activity as TrainerActivity?
            trainerActivity?.toView(TrainerActivity.SCHEDULE)
            return v
        }

        // set level color elements
        val color = levelPath.color
        // MULTIPLY tinting multiplies the drawable's pixels by the level color, so white areas
        // take the full color and darker areas stay darker.
        binding!!.headerBG.drawable.apply {
            setTintMode(PorterDuff.Mode.MULTIPLY)
            setTint(color)
        }

        binding!!.colorPatch.setBackgroundColor(color)

        // update progress bar
        val t = ViewState.trainer
        // cfg is null when there is no trainer or it has no item for this path; then
        // badgeDescriptor stays null, and the arc, list and sticky header are not set up.
        val cfg = t?.findItem(levelPath)
        var badgeDescriptor: BadgeDescriptor? = null

        cfg?.let {
            badgeDescriptor = BadgeDescriptor()

            // set badge information
            badgeDescriptor!!.path = levelPath
            // level is the count Perf reports of unique configs completed for this exercise name;
            // the badge type comes from the config itself.
            badgeDescriptor!!.level = Perf.uniqueConfigsCompleted(levelPath.exercise_name)
            badgeDescriptor!!.type = cfg.badgeEarned()
            // When the animation will run, the arc starts at the fraction percentCompleteMinus
            // gives for this config's completed blocks, and onStart animates it to
            // percentCompleteMinus(0). For example, fractions 0.6 and 0.8 start the arc at 60 and
            // grow it to 80. Without animation, the final value is shown at once.
            var completionPercent: Int =
                t?.let {
                    if (shouldAnimate) {
                        (it.percentCompleteMinus(cfg.numBlocksComplete) * 100f).roundToInt()
                    } else {
                        // If we are not animating skip debt calculation and just show actual progress
                        (it.percentCompleteMinus(0) * 100f).roundToInt()
                    }
                } ?: 0

            binding?.apply {
                // The arc shows progress through secondaryProgress, which makeProgressBarAnimator
                // later drives from this starting value.
                progressArc.secondaryProgress = completionPercent
                // recycle view update
                val ll = LinearLayoutManager(context)
                recyclerView.setLayoutManager(ll)
                val adapter = RecyclerViewAdapter()
                val dataHolder = ArrayList<DataModel>()
                // t!! holds here because cfg can only be non-null when t was non-null.
                setRecyclerData(dataHolder, t!!, cfg, badgeDescriptor!!)
                adapter.dataModelList = dataHolder
                recyclerView.setAdapter(adapter)

                // attach to the sticky heading
                val decoration = StickyHeaderDecoration()
                // The decoration finds the header above any row by searching back with isHeader.
                // Only HEADER rows count, so SUBHEAD rows never stick, and the stuck header is
                // always styled with bindHeader.
                decoration.init(
                    recyclerView,
                    object : StickyHeaderDecoration.StickyHeaderInterface {
                        override fun getHeaderPositionForItem(itemPosition: Int): Int {
                            return StickyHeaderDecoration.searchHeaderPositionForItem(itemPosition, ::isHeader)
                        }

                        override fun getHeaderLayout(headerPosition: Int): Int {
                            return adapter.getItemViewType(headerPosition)
                        }

                        override fun bindHeaderData(
                            header: View,
                            headerPosition: Int,
                        ) {
                            adapter.apply {
                                if (header is TextView) {
                                    bindHeader(header, dataHolder[headerPosition])
                                }
                            }
                        }

                        override fun isHeader(itemPosition: Int): Boolean {
                            return dataHolder[itemPosition].type == HEADER
                        }
                    },
                )
            }
        }
        // if our trainer pointer is null, we're done or something went wrong.
        // Either way, show CTA
        if (t == null) {
            // With no trainer, the CTA clears ViewState.trainer and finishes the activity; this
            // replaces the listener set at the top of the method.
            binding!!.cta.text = Txt2.get("dly-dlg-done")

            // finish trainer and close activity
            StateHandler.setupOnClickListener(
                binding!!.cta,
                StateHandler.Type.TRANSITION,
                View.OnClickListener {
                    ViewState.trainer = null
                    requireActivity().finish()
                },
            )

            // finish trainer once it is complete
        } else if (t.isComplete) {
            // A complete trainer clears ViewState.trainer before moving to SESSION_WRAPUP.
            binding!!.cta.text = Txt2.get("dly-dlg-done")

            // A finished trainer is cleared before toView(SESSION_WRAPUP), so the next view does
            // not see it as current.
            StateHandler.setupOnClickListener(
                binding!!.cta,
                StateHandler.Type.TRANSITION,
                View.OnClickListener {
                    // we're done
                    ViewState.trainer = null

                    // toss this trainer
                    val trainerActivity = activity as TrainerActivity?
                    trainerActivity?.toView(TrainerActivity.SESSION_WRAPUP)
                },
            )

            // more to go
        } else {
            // An unfinished trainer keeps this fragment as the handler, so the CTA leads to
            // SCHEDULE through onClick.
            StateHandler.setupOnClickListener(binding!!.cta, StateHandler.Type.TRANSITION, this)
        }

        // set button text
        setButtonText(t, badgeDescriptor)
        // The CTA background uses the level color; its label has just been set by setButtonText,
        // which runs after the branches above and decides the final text.
        binding!!.cta.setBackgroundColor(color)

        // callout pager
        if (activity != null) {
            // only create if we're not carrying state around
            if (calloutPagerAdapter == null) {
                // The adapter is created only when this instance has none; onDestroyView nulls it,
                // so a recreated view builds a fresh one. When one already exists, it is kept and
                // given the new descriptor.
                calloutPagerAdapter =
                    CalloutPagerAdapter(
                        childFragmentManager,
                        lifecycle,
                        binding!!,
                        badgeDescriptor,
                    )

                // register animation controller
                binding!!.calloutPager.registerOnPageChangeCallback(
                    calloutPagerAdapter!!.animationController,
                )
                // Forwards each page selection to the adapter's animationController through a
                // separate callback.
                binding!!.calloutPager.registerOnPageChangeCallback(
                    object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            calloutPagerAdapter!!.animationController.onPageSelected(position)
                        }
                    },
                )

                // bind and disable saved state
                binding!!.calloutPager.adapter = calloutPagerAdapter
                // With saving disabled, ViewPager2 does not restore its own state, such as the
                // current page, when the view is recreated.
                binding!!.calloutPager.isSaveEnabled = false

                // update children with the badge
            } else {
                calloutPagerAdapter!!.updateFragments(badgeDescriptor)
            }
        }

        // set edge to color
        DeprUtils.setEdgeEffectColor(binding!!.calloutPager, color)

        return v
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // set rounded corners. Do this here since we need height of the item to set radius
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the radius is
                    // computed only once, from the first measured height.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    binding?.apply {
                        // A radius of half the height gives fully rounded ends, e.g. a 48px tall
                        // card gets a 24px radius; binding?. skips this if the view was already
                        // destroyed.
                        card.radius = card.height / 2f
                    }
                }
            },
        )
    }

    override fun onStart() {
        super.onStart()

        // The arc and callout animations start only when the pager has an adapter, a trainer
        // exists, and shouldAnimate is set.
        val adapter = binding!!.calloutPager.adapter as CalloutPagerAdapter?
        val t = ViewState.trainer

        // start when it exists and we want to
        if (adapter != null && t != null && shouldAnimate) {
            val progressBarAnimator = makeProgressBarAnimator(t)
            adapter.animationController.startAnimations()
            // Clearing the shared flag before starting means a later onStart, or another instance,
            // does not replay the animations until resetShouldAnimate is called.
            shouldAnimate = false
            progressBarAnimator.start()
        }
    }

    override fun onPause() {
        // Stops the callout animations each time the fragment pauses.
        parentFragmentManager.saveFragmentInstanceState(this)
        endMeterAnimation()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // final set of system connections
        StateHandler.systemFinishTransition()

        // clean up other elements
        calloutPagerAdapter = null
        // After this, callbacks that use binding?. become no-ops, while methods that use binding!!
        // must not run.
        binding = null
    }

    override fun onClick(v: View) {
        // requireActivity throws when there is no attached activity, and the cast throws if the
        // host is not a TrainerActivity.
        val trainerActivity = requireActivity() as TrainerActivity
        when (v.id) {
            R.id.cta -> {
                trainerActivity.toView(TrainerActivity.SCHEDULE)
            }
        }
    }

    /**
     * Android calls this only when the activity handles configuration changes itself, and this
     * method rebuilds the screen by putting a new instance into R.id.fragment_container. The
     * shared shouldAnimate flag carries the decision into that instance. If the adapter does not
     * allow a restart, the new instance skips the animation and shows the arc at its final value.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // only allow animation restart when the adapter allows it
        if (calloutPagerAdapter?.isAnimRestartOK == true) {
            resetShouldAnimate()
        }

        endMeterAnimation()

        // recreate the fragment
        val ft = parentFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_container, TrainerWrapupFragment())
        ft.commit()
    }

    private fun endMeterAnimation() {
        // Does nothing when there is no adapter.
        calloutPagerAdapter?.animationController?.stopAnimations()
    }

    // exports to objects suitable for the recycler view we're using, setting to view's
    // data holder object
    private fun setRecyclerData(
        dataHolder: MutableList<DataModel>,
        t: Trainer,
        c: TrainerCfg,
        badgeDescriptor: BadgeDescriptor,
    ) {
        // FTUX configs take priority whatever their badge. Otherwise a nonzero badge on a complete
        // trainer gets the spark text, and every other case gets the default text. For example,
        // BADGE_NEW_LEVEL on an unfinished trainer yields the new-level header and body.
        when {
            c.isFTUX -> {
                setFTUXRecyclerData(dataHolder, c)
            }
            // when a badge type does exist on what we just completed and we're done
            badgeDescriptor.type != 0 -> {
                if (t.isComplete) {
                    setSparkRecyclerData(dataHolder, c, badgeDescriptor)
                } else {
                    setDefaultRecyclerData(dataHolder, badgeDescriptor)
                }
            }
            else -> {
                setDefaultRecyclerData(dataHolder, badgeDescriptor)
            }
        }
    }

    // set values for FTUX recycler view data
    private fun setFTUXRecyclerData(
        dataHolder: MutableList<DataModel>,
        c: TrainerCfg,
    ) {
        // Returns without adding rows when called for a non-FTUX config.
        if (!c.isFTUX) {
            return
        }

        when {
            // Branches are tried in order, so sessions 1 and 2 match whatever the exercise order,
            // and the order-based branches apply only to other sessions. For example, session 3
            // with order 2 gets only the hdr-3-2 header and body-3-2 body, with no benefit row.
            c.ftuxSession() == 1 -> {
                // header
                val headerDm = DataModel()
                headerDm.init(Txt2.get("ftux-pt-exexit.hdr-1"), HEADER)
                dataHolder.add(headerDm)

                // body
                val bodyDm = DataModel()
                // The body key is built from the task's group name; c.task()!! throws if the FTUX
                // config has no task.
                bodyDm.init(Txt2.get("ftux-pt-exexit.body-1-${c.task()!!.group_name}"), BODY)
                dataHolder.add(bodyDm)

                // exercise benefits
                addExerBene(dataHolder, c)
            }
            c.ftuxSession() == 2 -> {
                // diverge or core benefit
                if (c.ftuxExOrder() == 1) {
                    // switch out
                    if (U.subscribed()) {
                        // heading
                        val headerDivergeDm = DataModel()
                        headerDivergeDm.init(Txt2.get("ftux-pt-exexit.hdr-2-1-top-subs"), HEADER)
                        dataHolder.add(headerDivergeDm)

                        // diverge body
                        val bodyDivergeDm = DataModel()
                        // replace swaps every literal {{ex}} in the fetched text for the task's
                        // exercise name.
                        bodyDivergeDm.init(
                            Txt2.get("ftux-pt-exexit.body-2-1-subs")
                                .replace(
                                    EXERCISE_PLACEHOLDER,
                                    c.task()!!.prettyExName(),
                                ),
                            BODY,
                        )
                        dataHolder.add(bodyDivergeDm)
                    } else {
                        // heading
                        val headerDivergeDm = DataModel()
                        headerDivergeDm.init(Txt2.get("ftux-pt-exexit.hdr-2-1-top-free"), HEADER)
                        dataHolder.add(headerDivergeDm)

                        // diverge body
                        val bodyDivergeDm = DataModel()
                        bodyDivergeDm.init(
                            Txt2.get("ftux-pt-exexit.body-2-1-free").replace(
                                EXERCISE_PLACEHOLDER,
                                c.task()!!.prettyExName(),
                            ),
                            BODY,
                        )
                        dataHolder.add(bodyDivergeDm)
                    }

                    // subhead to bridge the benefit
                    val subhead = DataModel()
                    // The same bridging subhead key is shared by the session-2 and later order-1
                    // paths.
                    subhead.init(Txt2.get("ftux-pt-exexit.hdr-2-1-btm"), SUBHEAD)
                    dataHolder.add(subhead)
                } else {
                    // Any exercise order other than 1 in session 2 gets the suite-named header and
                    // a body with both suite and exercise substituted.
                    val headerDm = DataModel()
                    headerDm.init(
                        Txt2.get("ftux-pt-exexit.hdr-2-2").replace(
                            SUITE_PLACEHOLDER,
                            c.task()!!.prettySuiteName(),
                        ),
                        HEADER,
                    )
                    dataHolder.add(headerDm)

                    // body
                    val bodyDm = DataModel()
                    bodyDm.init(
                        Txt2.get("ftux-pt-exexit.body-2-2").replace(
                            SUITE_PLACEHOLDER,
                            c.task()!!.prettySuiteName(),
                        ).replace(
                            EXERCISE_PLACEHOLDER,
                            c.task()!!.prettyExName(),
                        ),
                        BODY,
                    )

                    dataHolder.add(bodyDm)
                }

                // Both session-2 paths end with the exercise benefit row.
                addExerBene(dataHolder, c)
            }
            c.ftuxExOrder() == 1 -> {
                if (U.subscribed()) {
                    // heading
                    val headerDivergeDm = DataModel()
                    headerDivergeDm.init(Txt2.get("ftux-pt-exexit.hdr-3-1-subs"), HEADER)
                    dataHolder.add(headerDivergeDm)

                    // diverge body
                    val bodyDivergeDm = DataModel()
                    bodyDivergeDm.init(
                        Txt2.get("ftux-pt-exexit.body-3-1")
                            .replace(
                                EXERCISE_PLACEHOLDER,
                                c.task()!!.prettyExName(),
                            ),
                        BODY,
                    )
                    dataHolder.add(bodyDivergeDm)

                    // subhead to bridge the benefit
                    val subhead = DataModel()
                    subhead.init(Txt2.get("ftux-pt-exexit.hdr-2-1-btm"), SUBHEAD)
                    dataHolder.add(subhead)

                    // exercise benefits
                    addExerBene(dataHolder, c)
                } else {
                    // heading
                    val headerDivergeDm = DataModel()
                    headerDivergeDm.init(Txt2.get("ftux-pt-exexit.hdr-3-1-free"), HEADER)
                    dataHolder.add(headerDivergeDm)

                    // diverge body - the not subs keys are 2 level not 3
                    val bodyDivergeDm = DataModel()
                    bodyDivergeDm.init(
                        Txt2.get("ftux-pt-exexit.body-2-1-free").replace(
                            EXERCISE_PLACEHOLDER,
                            c.task()!!.prettyExName(),
                        ),
                        BODY,
                    )
                    dataHolder.add(bodyDivergeDm)

                    // subhead to bridge the benefit
                    val subhead = DataModel()
                    subhead.init(Txt2.get("ftux-pt-exexit.hdr-2-1-btm"), SUBHEAD)
                    dataHolder.add(subhead)

                    val subBodyDm = DataModel()
                    // Free users on the later order-1 path get a fixed benefit text instead of the
                    // group-based one from addExerBene.
                    subBodyDm.init(Txt2.get(SUBBODY_THREE_ONE_KEY), BODY)
                    dataHolder.add(subBodyDm)
                }
            }
            c.ftuxExOrder() == 2 -> {
                // header
                val headerDm = DataModel()
                headerDm.init(Txt2.get("ftux-pt-exexit.hdr-3-2"), HEADER)
                dataHolder.add(headerDm)

                // body
                val bodyDm = DataModel()
                bodyDm.init(Txt2.get("ftux-pt-exexit.body-3-2"), BODY)
                dataHolder.add(bodyDm)
            }
            else -> {
                // The header here is the exercise name itself rather than a text key.
                val headerDm = DataModel()
                headerDm.init(
                    c.task()!!.prettyExName(),
                    HEADER,
                )
                dataHolder.add(headerDm)

                // body
                val bodyDm = DataModel()
                bodyDm.init(
                    Txt2.get("ftux-pt-exexit.body-3-3").replace(
                        SUITE_PLACEHOLDER,
                        c.task()!!.prettySuiteName(),
                    ).replace(
                        EXERCISE_PLACEHOLDER,
                        c.task()!!.prettyExName(),
                    ),
                    BODY,
                )
                dataHolder.add(bodyDm)

                // bridge the benefits
                addExerBene(dataHolder, c)
            }
        }
    }

    // add to recycler view benefits to an exercise that the user can look forward to
    // getting by continuing exercise practice
    private fun addExerBene(
        dataHolder: MutableList<DataModel>,
        c: TrainerCfg,
    ) {
        // The benefit key joins the prefix, group name and suffix; for example, group "memory"
        // with exercise order 1 gives "ftux-pt-exexit.benefits-memory-initial", and any other
        // order gives "ftux-pt-exexit.benefits-memory-return".
        var bene = "$EXER_BENE_PREFIX${c.task()!!.group_name}"

        bene +=
            if (c.ftuxExOrder() == 1) {
                EXER_BENE_INITIAL_SUFFIX
            } else {
                EXER_BENE_RETURN_SUFFIX
            }

        val subBodyDm = DataModel()
        subBodyDm.init(
            Txt2.get(bene),
            BODY,
        )
        dataHolder.add(subBodyDm)
    }

    // set values for spark recycler view data
    private fun setSparkRecyclerData(
        dataHolder: MutableList<DataModel>,
        c: TrainerCfg,
        badgeDescriptor: BadgeDescriptor,
    ) {
        val topHeader: String
        val body1: String
        // Assessment configs use fixed texts; other configs fill "ex" with the exercise name and
        // "set" with the badge level as plain digits, e.g. 3 becomes "3".
        if (c.isAssessment()) {
            topHeader = "" + Txt2.get("asm-fin-title")
            body1 = "" + Txt2.get("asm-expl-final")
        } else {
            topHeader = "" + Txt2.get("pt-fin-title")
            body1 =
                "" + Txt2.getReplace("pt-expl-final")
                    .subs("ex", badgeDescriptor.path!!.prettyExName())
                    .subs("set", badgeDescriptor.level.toString())
                    .value()
        }

        // headers
        val headerDataModel = DataModel()
        // Always adds exactly two rows, a header followed by a body.
        headerDataModel.init(topHeader, HEADER)
        dataHolder.add(headerDataModel)

        // body
        val bodyModel = DataModel()
        bodyModel.init(body1, BODY)
        dataHolder.add(bodyModel)
    }

    // set values for default/normal recycler view data
    private fun setDefaultRecyclerData(
        dataHolder: MutableList<DataModel>,
        badgeDescriptor: BadgeDescriptor,
    ) {
        val topHeader: String
        val body1: String
        // Each known badge type picks a header and body. Any other type, including 0, adds an
        // empty header and an empty body.
        when (badgeDescriptor.type) {
            TrainerCfg.BADGE_SPARK -> {
                // body
                topHeader = "" + Txt2.get("dly-title")
                val user = if (U.subscribed()) "full" else "free"
                body1 = "" + Txt2.get("pt-expl-spark-final-$user")
            }
            TrainerCfg.BADGE_EARLY_EXIT -> {
                // body
                val early_exit_body = Txt2.TxtReplace(Custom.overrideableKey("pt-expl-early-exit"))
                topHeader = "" + Txt2.get("spark-ex-info-early-exit-title")
                body1 =
                    "" +
                    early_exit_body.subs("ex", badgeDescriptor.path!!.prettyExName()).value()
            }
            TrainerCfg.BADGE_NEW_LEVEL -> {
                // body
                val intermediateTxt = Txt2.get("pt-start-title-final")
                // The new-level body formats the level with Txt2.ordinalWithSuffix, unlike the
                // spark text, which uses the raw number.
                val set = Txt2.ordinalWithSuffix(badgeDescriptor.level)
                val userBody = Txt2.getReplace("pt-expl-intermediate")
                topHeader = intermediateTxt
                body1 =
                    "" +
                    userBody
                        .subs("ex", badgeDescriptor.path!!.prettyExName())
                        .subs("set", set)
                        .value()
            }
            TrainerCfg.BADGE_ASSESSMENT -> {
                // body
                val assessmentTxt = Txt2.get("assessment-suite-txt.title")
                val userBody = Txt2.getReplace("asm-expl-intermediate")
                topHeader = assessmentTxt
                body1 =
                    "" +
                    userBody
                        .subs("ex", badgeDescriptor.path!!.prettyExName())
                        .value()
            }
            TrainerCfg.BADGE_REPEAT_LEVEL -> {
                // body
                val repeatSet = Txt2.get("pt-repeated-set")
                val repeatLevel = Txt2.get("pt-expl-repeat-level")
                topHeader = repeatSet
                body1 = "" + repeatLevel
            }
            else -> {
                // partial completion
                topHeader = ""
                body1 = ""
            }
        }

        // first model
        val dataModel1 = DataModel()
        // Both rows are always added, even when empty, so the list always has exactly two entries
        // here.
        dataModel1.init(topHeader, HEADER)
        dataHolder.add(dataModel1)

        // second model
        val dataModel2 = DataModel()
        dataModel2.init(body1, BODY)
        dataHolder.add(dataModel2)
    }

    // set the primary button text value
    private fun setButtonText(
        t: Trainer?,
        badgeDescriptor: BadgeDescriptor?,
    ) {
        // default
        var customKey = "cross_ex-next"

        // diverge at earned badges
        if (badgeDescriptor?.type == 0 || t?.isComplete == true) {
            // The label becomes "dly-dlg-done" when the badge type is 0 or the trainer is
            // complete. A null descriptor does not count as 0, because null == 0 is false; so with
            // no trainer and no descriptor, the default "cross_ex-next" stays.
            customKey = "dly-dlg-done"
        }

        // set text
        binding!!.cta.text = Txt2.get(customKey)
    }

    /**
     * Lets other code tell the callout animation controller that a page animation ended; does
     * nothing when there is no adapter.
     */
    fun callAnimationEndCallback() {
        calloutPagerAdapter?.animationController?.onPageAnimationEnd()
    }

    /**
     * Animates the arc linearly from its current secondaryProgress to percentCompleteMinus(0)
     * times 100, over PROGRESS_DURATION after START_DELAY. For example, 60 to 80 waits two
     * seconds, then climbs for two seconds, rounding each frame. Updates go through binding?., so
     * frames after onDestroyView are ignored.
     */
    private fun makeProgressBarAnimator(t: Trainer): ValueAnimator {
        // make value animator for progress bar
        val progressBarAnimator =
            ValueAnimator.ofFloat(
                binding!!.progressArc.secondaryProgress.toFloat(),
                t.percentCompleteMinus(0) * 100f,
            ).setDuration(PROGRESS_DURATION)

        progressBarAnimator.startDelay = START_DELAY
        progressBarAnimator.interpolator = LinearInterpolator()

        // bind animator
        progressBarAnimator.addUpdateListener { animation ->
            binding?.progressArc?.secondaryProgress = (animation.animatedValue as Float).roundToInt()
        }

        return progressBarAnimator
    }

    companion object {
        // data model types
        const val HEADER = 0
        /**
         * Row types must stay distinct, since onBindView and isHeader compare against them; HEADER
         * equals the default type of a DataModel used without init.
         */
        const val BODY = 1
        const val SUBHEAD = 2

        /**
         * Lets other code re-enable the one-time animation for the next wrap-up;
         * onConfigurationChanged calls it only when the adapter allows a restart.
         */
        fun resetShouldAnimate() {
            shouldAnimate = true
        }

        // how long the progress bar takes
        private const val PROGRESS_DURATION = 2000L

        // delay between calling start and animation
        private const val START_DELAY = 2000L

        // strings to access message from Txt2
        private const val HEADER_ONE_KEY = "ftux-pt-exexit.hdr-1"

        private const val HEADER_TWO_ONE_FREE_KEY = "ftux-pt-exexit.hdr-2-1-top-free"
        private const val HEADER_TWO_ONE_PAID_KEY = "ftux-pt-exexit.hdr-2-1-top-subs"
        private const val SUBHEAD_TWO_ONE_KEY = "ftux-pt-exexit.hdr-2-1-btm"
        private const val HEADER_TWO_TWO_KEY = "ftux-pt-exexit.hdr-2-2"

        private const val HEADER_THREE_ONE_KEY_FREE = "ftux-pt-exexit.hdr-3-1-free"
        private const val HEADER_THREE_ONE_KEY_PAID = "ftux-pt-exexit.hdr-3-1-subs"
        private const val HEADER_THREE_TWO_KEY = "ftux-pt-exexit.hdr-3-2"

        private const val BODY_ONE_PREFIX_KEY = "ftux-pt-exexit.body-1-"
        private const val BODY_TWO_ONE_FREE_KEY = "ftux-pt-exexit.body-2-1-free"
        private const val BODY_TWO_ONE_PAID_KEY = "ftux-pt-exexit.body-2-1-subs"
        private const val BODY_TWO_TWO_KEY = "ftux-pt-exexit.body-2-2"
        private const val SUBBODY_THREE_ONE_KEY = "ftux-pt-exexit.benefits-3-1-free"
        private const val BODY_THREE_ONE_KEY = "ftux-pt-exexit.body-3-1"
        private const val BODY_THREE_TWO_KEY = "ftux-pt-exexit.body-3-2"
        private const val BODY_THREE_THREE_KEY = "ftux-pt-exexit.body-3-3"

        /**
         * Placeholders are replaced with String.replace, so every literal occurrence in the
         * fetched text is substituted.
         */
        private const val EXERCISE_PLACEHOLDER = "{{ex}}"
        private const val SUITE_PLACEHOLDER = "{{suite}}"

        /**
         * addExerBene builds its key from this prefix, the task's group name and one of the two
         * suffixes below.
         */
        private const val EXER_BENE_PREFIX = "ftux-pt-exexit.benefits-"
        private const val EXER_BENE_INITIAL_SUFFIX = "-initial"
        private const val EXER_BENE_RETURN_SUFFIX = "-return"

        // track whether we should kick off the animation (we don't
        // want this to replay once it has been started)
        private var shouldAnimate = true
    }
}
