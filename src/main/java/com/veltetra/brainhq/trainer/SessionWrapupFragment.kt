/*
 * Builds the trainer's end-of-session wrap-up screen: a list of header, body and subhead text
 * rows, a paged meter strip, and a detail pager hosted in a child fragment. onCreateView wires the
 * meter pager, the two buttons and the RecyclerView with a sticky-header decoration, then
 * setRecyclerData picks the rows from the trainer config and user state. FTUX sessions also
 * overwrite the done-button text. onResume registers show/hide-detail message listeners and, after
 * a post, replays the saved detail state and pager position from the activity's TrainerActVM.
 * onPause unregisters them, removes the detail fragment and locks pager tracking, and
 * onDestroyView undoes the remaining setup.
 */
package com.veltetra.brainhq.trainer

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SessionWrapupFragmentBinding
import com.veltetra.brainhq.dashboard.meterFragments.DashMeterPagerAdapter
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.DetailPagerAdapter
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.DetailPagerWrapperFragment
import com.veltetra.brainhq.models.Goals
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.MeterVisibilityData
import com.veltetra.brainhq.store.StickyHeaderDecoration
import com.veltetra.brainhq.utils.DefaultViewHolder
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.MessageRouter
import com.veltetra.brainhq.utils.StateHandler
import com.veltetra.brainhq.utils.Time
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Implements DetailPagerHolder by supplying setUIAlpha, setUIVisibility and shouldUpdateData,
 * which act on this screen's own controls and view model.
 */
class SessionWrapupFragment : Fragment(), DetailPagerWrapperFragment.DetailPagerHolder {
    /**
     * Non-null only between onCreateView and onDestroyView. Every binding!! below, including those
     * inside the message listeners, assumes that window, so listeners that touch it must be
     * unregistered before the view goes away.
     */
    private var binding: SessionWrapupFragmentBinding? = null
    private var sessionMeterPagerAdapter: DashMeterPagerAdapter? = null

    /**
     * The default instance is replaced in onCreateView by the object TrainerActivity.retrieveVM
     * returns. Detail state and pager position are then read and written on that shared object
     * rather than on this fragment.
     */
    private var viewModel: TrainerActVM = TrainerActVM()

    /**
     * -1 means no listener is registered. The register methods check for it so a second call does
     * not add a duplicate. The unregister calls store whatever MessageRouter returns.
     */
    private var showDetailListenerID = -1
    private var hideDetailListenerID = -1
    private var pagerPositionListenerID = -1

    companion object {
        // keys for added text
        private const val STARS_TITLE_KEY = "pt-wrapup-title-3"

        private const val MOMENTS_TITLE_KEY = "pt-wrapup-title-2"

        private const val HISTORY_TITLE_KEY = "pt-wrapup-title-4"

        private const val DAY_ONE_KEY = "pt-wrapup-msg-1"

        private const val DAY_TWO_KEY = "pt-wrapup-msg-2"

        private const val DAY_THREE_KEY = "pt-wrapup-msg-3"

        private const val DAY_FOUR_KEY = "pt-wrapup-msg-4"

        private const val FREEMIUM_KEY = "pt-wrapup-msg-free"

        private const val SUBSCRIBED_GOAL_MET_KEY = "pt-wrapup-msg-sub-goal"

        private const val SUBSCRIBED_SESSION_MET_KEY = "pt-wrapup-msg-sub"

        private const val FINISH_KEY = "spark-finish"

        private const val BUTTON_KEY = "pt-cta-done"

        private const val SUBSCRIBE_KEY = "nav-subscribe"

        /**
         * Suite names compared against U.ftuxSuite() and spliced into text keys by the figure*
         * helpers.
         */
        private const val MEMORY_INTERNAL = "memory"

        private const val BRAIN_SPEED_INTERNAL = "brain_speed"

        private const val ATTENTION_INTERNAL = "attention"

        private const val VS_PART = "-vs-"

        /**
         * Prefix and suffix pieces are joined with a suite name to form a Txt2 key. For example,
         * SESSION_ONE_BODY_PREFIX + "memory" + TWO_SUB_SUFFIX gives
         * "ftux-pt-wrapup.1-memory-2-subs".
         */
        private const val FTUX_BENEFITS_INITIAL_PREFIX = "ftux-benefits.initial-3-"

        private const val SESSION_ONE_BODY_PREFIX = "ftux-pt-wrapup.1-"

        private const val SESSION_TWO_BODY_PREFIX = "ftux-pt-wrapup.2-"

        private const val ONE_SUFFIX = "-1"

        private const val TWO_FREE_SUFFIX = "-2-free"

        private const val TWO_SUB_SUFFIX = "-2-subs"

        private const val THREE_SUFFIX = "-3"

        private const val SUBHEAD_WRAPUP = "ftux-pt-wrapup.hdr-next"

        private const val SUBHEAD_ADD_PREFIX = "ftux-pt-wrapup.hdr-add_"

        private const val TITLE_WRAPUP_ONE = "pt-wrapup-title-1"

        private const val TITLE_WRAPUP = "pt-wrapup-title-free"

        private const val WRAPUP_PROMPT_SUBHEAD = "ftux-pt-wrapup.hdr-prompt-subs"

        private const val WRAPUP_ATTENTION_BODY = "ftux-pt-wrapup.1-attention-3"

        private const val BODY_WRAPUP = "ftux-pt-wrapup.1-1"

        private const val START_SESSION_KEY = "ftux-pt-wrapup.next-session"

        private const val SESSION_TWO_BODY = "ftux-pt-wrapup.2-free-1"

        private const val SESSION_THREE_BODY = "ftux-pt-wrapup.3-free-1"

        private const val SESSION_THREE_BODY_TWO = "ftux-pt-wrapup.3-free-2"

        private const val SESSION_THREE_SUB_KEY = "ftux-pt-wrapup.3-subs"

        private const val WRAPUP_FREE_THREE = "ftux-pt-wrapup.1-free-3"


        /**
         * Row kinds stored in DataModel.type. Only HEADER rows are treated as sticky by the
         * decoration in onCreateView.
         */
        const val HEADER = 0
        const val BODY = 1
        const val SUBHEAD = 2
        /**
         * Values held in viewModel.detailPagerState; the show/hide listeners switch between them.
         */
        const val METER_STATE_METERS = 0
        const val METER_STATE_DETAIL = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = SessionWrapupFragmentBinding.inflate(inflater, container, false)

        viewModel = (requireActivity() as TrainerActivity).retrieveVM()
        // When cfg is null, setRecyclerData is skipped and the list stays empty, leaving only the
        // buttons and meters.
        val cfg = ViewState.trnCfg
        // Assessments hide the levelGoal and stars meters through an override. onDestroyView
        // clears it on every teardown, whether or not it was set.
        if (cfg?.isAssessment() == true) {
            val meterList = mutableListOf<MeterVisibilityData>()
            meterList.add(
                MeterVisibilityData(
                    MeterConfiguration.levelGoal, false
                )
            )
            meterList.add(
                MeterVisibilityData(
                    MeterConfiguration.stars, false
                )
            )
            ViewState.dailyProgress.setMeterOverride(meterList)
        }

        // A fresh wrapper is created on each view creation. It starts at the stored
        // detailPagerPosition, so the detail pager reopens on the last page seen.
        val detailPagerWrapperFragment = DetailPagerWrapperFragment()
        detailPagerWrapperFragment.setInitPage(viewModel.detailPagerPosition)
        detailPagerWrapperFragment.storeAdapter(
            DetailPagerAdapter(childFragmentManager, lifecycle)
        )

        // The register methods in onResume locate this wrapper by looking up
        // R.id.detailPagerContainer.
        val detailTransaction = childFragmentManager.beginTransaction()
        detailTransaction.replace(R.id.detailPagerContainer, detailPagerWrapperFragment)
        detailTransaction.commit()

        sessionMeterPagerAdapter =
            DashMeterPagerAdapter(
                childFragmentManager,
                lifecycle,
                binding!!.meterScrollPager,
                false
            )
        binding!!.meterScrollPager.setAdapter(sessionMeterPagerAdapter)
        // With state saving off, the pager does not restore its own page. onResume restores it
        // from viewModel.detailPagerPosition instead.
        binding!!.meterScrollPager.isSaveEnabled = false
        DeprUtils.setEdgeEffectColor(binding!!.meterScrollPager, Color.LTGRAY)
        // The top animation controller follows page changes. It is unregistered in onDestroyView
        // and stopped in onPause and when the detail view opens.
        binding!!.meterScrollPager.registerOnPageChangeCallback(
            sessionMeterPagerAdapter!!.topAnimationController
        )

        // The -1 guard keeps a repeated onCreateView on the same instance from adding a second
        // listener. Each meter pager message records its position in the shared view model.
        if (pagerPositionListenerID == -1) {
            pagerPositionListenerID = MessageRouter.registerForMeterPagerMessages {
                viewModel.detailPagerPosition = it
            }
        }

        // This is the default label. setRecyclerData runs later, and for FTUX sessions
        // setFTUXRecyclerData overwrites it.
        setButtonText(Txt2.get(BUTTON_KEY))

        // The "hidden" tag marks the button so that setUIAlpha and setUIVisibility leave it alone,
        // keeping it GONE for subscribed users.
        if (U.subscribed()) {
            binding!!.subscribeBtn.setVisibility(View.GONE)
            binding!!.subscribeBtn.setTag("hidden")
        } else {
            binding!!.subscribeBtn.setTag(null)
            binding!!.subscribeBtn.setVisibility(View.VISIBLE)
            Fonts.setTextFromString(binding!!.subscribeBtn, Txt2.get(SUBSCRIBE_KEY), Fonts.MUSEO_700)
            StateHandler.setupOnClickListener(binding!!.subscribeBtn, StateHandler.Type.TRANSITION) {
                (requireActivity() as TrainerActivity).toView(TrainerActivity.SUBSCRIBE)
            }
        }

        // Whatever label the button shows, tapping it finishes the whole activity.
        StateHandler.setupOnClickListener(binding!!.skipButton, StateHandler.Type.TRANSITION) {
            requireActivity().finish()
        }

        val linearLayoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.setLayoutManager(linearLayoutManager)
        val recyclerViewAdapter = RecyclerViewAdapter()
        // The adapter and the sticky-header callbacks share this list by reference. It is fully
        // built before the adapter is attached.
        val dataModelList = mutableListOf<DataModel>()
        if (cfg != null) setRecyclerData(dataModelList, cfg)
        recyclerViewAdapter.initData(dataModelList)
        binding!!.recyclerView.setAdapter(recyclerViewAdapter)

        val headersDecoration = StickyHeaderDecoration()
        headersDecoration.init(
            binding!!.recyclerView,
            object : StickyHeaderDecoration.StickyHeaderInterface {
                // Finds the nearest header at or before itemPosition, using isHeader as the test.
                override fun getHeaderPositionForItem(itemPosition: Int): Int {
                    return StickyHeaderDecoration.searchHeaderPositionForItem(
                        itemPosition
                    ) { position: Int -> isHeader(position) }
                }

                override fun getHeaderLayout(headerPosition: Int): Int {
                    // Always returns R.layout.session_wrapup_item, so the sticky header uses the
                    // same layout as every row.
                    return (recyclerViewAdapter.getItemViewType(headerPosition))
                }

                override fun bindHeaderData(header: View, headerPosition: Int) {
                    // Headers are bound with the adapter's own bindHeader, so sticky and in-list
                    // headers look the same. Views that are not TextViews are left unbound.
                    if (header is TextView) recyclerViewAdapter.bindHeader(
                        (header),
                        dataModelList[headerPosition]
                    )
                }

                override fun isHeader(itemPosition: Int): Boolean {
                    // Indexes the list directly, so itemPosition must lie within dataModelList.
                    return (dataModelList[itemPosition].type == HEADER)
                }
            })

        return binding!!.root
    }

    /**
     * Registers only when no listener is held and the container holds a
     * DetailPagerWrapperFragment. Otherwise the ID stays -1 and the next onResume tries again, for
     * example after onPause has removed the wrapper. The listener captures this wrapper instance.
     */
    private fun registerForShowDetail() {
        if (showDetailListenerID == -1) {
            val currentFragment = childFragmentManager.findFragmentById(R.id.detailPagerContainer)

            if (currentFragment is DetailPagerWrapperFragment) {
                showDetailListenerID = MessageRouter.registerForShowDetailMessage {
                    // If the state is already anything other than METER_STATE_METERS, the detail
                    // view is not opened again; the transition is only finished.
                    if (viewModel.detailPagerState != METER_STATE_METERS) {
                        StateHandler.userFinishTransition()
                    } else {
                        val viewDelegate = DetailPagerWrapperFragment.DetailPagerHolder.DetailPagerViewDelegate(
                            binding!!.meterPagerBottom,
                            binding!!.meterScrollPager,
                            binding!!.root,
                            currentFragment
                        )
                        showDetailFragment(viewDelegate, binding!!.root)
                        // Top animations are stopped while the detail view covers the meters, and
                        // the state flag is set last.
                        sessionMeterPagerAdapter!!.topAnimationController.stopAnimations()
                        viewModel.detailPagerState = METER_STATE_DETAIL
                    }
                }
                // Detail paging on the wrapper is registered only together with a new show
                // listener, which pairs it with the unregister below.
                currentFragment.registerForDetailPaging()
            } else return
        }
    }

    /**
     * Runs without checking the ID. onPause calls it before removing the wrapper, so the wrapper
     * can still be found here and its detail paging unregistered.
     */
    private fun unregisterForShowDetail() {
        showDetailListenerID = MessageRouter.unregisterShowDetailMessageListener(showDetailListenerID)
        val currentFragment = childFragmentManager.findFragmentById(R.id.detailPagerContainer)
        (currentFragment as? DetailPagerWrapperFragment)?.unregisterForDetailPaging()
    }

    /**
     * Mirrors registerForShowDetail. The listener collapses the detail view with a delegate over
     * the same views and always resets the state to METER_STATE_METERS.
     */
    private fun registerForHideDetail() {
        if (hideDetailListenerID == -1) {
            val currentFragment = childFragmentManager.findFragmentById(R.id.detailPagerContainer)

            if (currentFragment is DetailPagerWrapperFragment) {
                hideDetailListenerID = MessageRouter.registerForHideDetailMessage {
                    val viewDelegate = DetailPagerWrapperFragment.DetailPagerHolder.DetailPagerViewDelegate(
                        binding!!.meterPagerBottom, binding!!.meterScrollPager,
                        binding!!.root, currentFragment
                    )

                    hideDetailFragment(viewDelegate, binding!!.root)
                    viewModel.detailPagerState = METER_STATE_METERS
                }
            } else return
        }
    }

    private fun unregisterForHideDetail() {
        hideDetailListenerID = MessageRouter.unregisterHideDetailMessageListener(hideDetailListenerID)
    }

    // ---------------------------------- Recycler Data ---------------------------------------
    private fun setRecyclerData(dataModelList: MutableList<DataModel>, cfg: TrainerCfg) {
        if (cfg.isFTUX) {
            setFTUXRecyclerData(dataModelList, cfg)
        } else if (cfg.isAssessment()) {
            addStickyTextSection(
                dataModelList,
                Txt2.get("asm-fin-title"),
                Txt2.get("asm-msg-done")
            )
        } else if (cfg.isBlocksDosage) {
            // Clamps the week's trained days to 1..7 and truncates to Int. For example, 0.0 gives
            // 1, 9.0 gives 7, and 3.0 gives 3.
            val daysInWeek = max(min(Goals.totDaysTrainedThisWeek(), 7.0), 1.0).toInt()
            addStickyTextSection(
                dataModelList,
                Txt2.get("fixed-done-badge-title").uppercase(Locale.getDefault()),
                Txt2.getReplace("fixed-done-badge-msg").subs("days", daysInWeek.toString()).value()
            )
        } else {
            setDefaultRecyclerData(dataModelList)
        }
    }

    /**
     * Chooses rows by ftuxSession(): 1, 2, or anything else, which the final branch handles. Each
     * branch ends by relabelling skipButton, replacing the BUTTON_KEY text set in onCreateView.
     */
    private fun setFTUXRecyclerData(dataHolder: MutableList<DataModel>, cfg: TrainerCfg) {
        var dataModel: DataModel

        if (cfg.ftuxSession() == 1) {
            dataModel = DataModel()
            dataModel.initDataModel(HEADER, Txt2.get(TITLE_WRAPUP))
            dataHolder.add(dataModel)

            dataModel = DataModel()
            dataModel.initDataModel(BODY, Txt2.get(BODY_WRAPUP))
            dataHolder.add(dataModel)

            dataModel = DataModel()
            dataModel.initDataModel(SUBHEAD, Txt2.get(SUBHEAD_WRAPUP))
            dataHolder.add(dataModel)

            // For suite "memory", the body key is "ftux-pt-wrapup.1-memory-2-subs".
            // figureNextSuiteFirst turns it into the subhead key
            // "ftux-pt-wrapup.hdr-add_attention".
            if (U.subscribed()) {
                // Give wrapup info for next session
                dataModel = DataModel()
                dataModel.initDataModel(
                    BODY,
                    Txt2.get(SESSION_ONE_BODY_PREFIX + U.ftuxSuite() + TWO_SUB_SUFFIX)
                )
                dataHolder.add(dataModel)

                dataModel = DataModel()
                dataModel.initDataModel(
                    SUBHEAD,
                    Txt2.get(SUBHEAD_ADD_PREFIX + figureNextSuiteFirst(U.ftuxSuite()))
                )
                dataHolder.add(dataModel)

                // The extra body row is added only for the brain_speed and attention suites, so
                // memory users see one row fewer.
                if (U.ftuxSuite() == BRAIN_SPEED_INTERNAL ||
                    U.ftuxSuite() == ATTENTION_INTERNAL
                ) {
                    dataModel = DataModel()
                    dataModel.initDataModel(BODY, Txt2.get(WRAPUP_ATTENTION_BODY))
                    dataHolder.add(dataModel)
                }

                // For suite "memory", this builds "ftux-benefits.initial-3-brain_speed-vs-memory",
                // because figureNextSuite maps memory to brain_speed.
                dataModel = DataModel()
                dataModel.initDataModel(
                    BODY,
                    Txt2.get(
                        FTUX_BENEFITS_INITIAL_PREFIX +
                                figureNextSuite(U.ftuxSuite()) +
                                VS_PART + U.ftuxSuite()
                    )
                )
                dataHolder.add(dataModel)

                setButtonText(Txt2.get(START_SESSION_KEY))

            } else {
                // Give wrapup info for next session
                dataModel = DataModel()
                // Uses the free mapping. For suite "brain_speed" the key is
                // "ftux-pt-wrapup.1-memory-2-free".
                dataModel.initDataModel(
                    BODY,
                    Txt2.get(
                        SESSION_ONE_BODY_PREFIX +
                                figureNextSuiteFree(U.ftuxSuite()) +
                                TWO_FREE_SUFFIX
                    )
                )
                dataHolder.add(dataModel)

                dataModel = DataModel()
                dataModel.initDataModel(SUBHEAD, Txt2.get(WRAPUP_PROMPT_SUBHEAD))
                dataHolder.add(dataModel)

                dataModel = DataModel()
                dataModel.initDataModel(BODY, Txt2.get(WRAPUP_FREE_THREE))
                dataHolder.add(dataModel)

                setButtonText(Txt2.get(FINISH_KEY))
            }

        } else if (cfg.ftuxSession() == 2) {

            // One subhead row is built up front and inserted third in both the subscribed and the
            // free branch.
            val subheadModel = DataModel()
            subheadModel.initDataModel(SUBHEAD, Txt2.get(SUBHEAD_WRAPUP))

            if (U.subscribed()) {

                dataModel = DataModel()
                dataModel.initDataModel(HEADER, Txt2.get(TITLE_WRAPUP_ONE))
                dataHolder.add(dataModel)

                dataModel = DataModel()
                dataModel.initDataModel(
                    BODY,
                    Txt2.get(SESSION_TWO_BODY_PREFIX + U.ftuxSuite() + ONE_SUFFIX)
                )
                dataHolder.add(dataModel)

                dataHolder.add(subheadModel)

                dataModel = DataModel()
                dataModel.initDataModel(
                    BODY,
                    Txt2.get(SESSION_TWO_BODY_PREFIX + U.ftuxSuite() + TWO_SUB_SUFFIX)
                )
                dataHolder.add(dataModel)

                dataModel = DataModel()
                dataModel.initDataModel(
                    SUBHEAD,
                    Txt2.get(SUBHEAD_ADD_PREFIX + figureNextSuite(U.ftuxSuite()))
                )
                dataHolder.add(dataModel)

                // figureWrapupSuite maps brain_speed to attention, so suite "brain_speed" gives
                // "ftux-pt-wrapup.2-attention-3".
                dataModel = DataModel()
                dataModel.initDataModel(
                    BODY,
                    Txt2.get(
                        SESSION_TWO_BODY_PREFIX + figureWrapupSuite(U.ftuxSuite()) +
                                THREE_SUFFIX
                    )
                )
                dataHolder.add(dataModel)

                setButtonText(Txt2.get(START_SESSION_KEY))
            } else {
                // free version
                dataModel = DataModel()
                dataModel.initDataModel(HEADER, Txt2.get(TITLE_WRAPUP))
                dataHolder.add(dataModel)

                dataModel = DataModel()
                dataModel.initDataModel(
                    BODY,
                    Txt2.get(SESSION_TWO_BODY)
                )
                dataHolder.add(dataModel)

                dataHolder.add(subheadModel)

                dataModel = DataModel()
                dataModel.initDataModel(
                    BODY,
                    Txt2.get(
                        SESSION_TWO_BODY_PREFIX +
                                figureWrapupSuite(U.ftuxSuite()) +
                                TWO_FREE_SUFFIX
                    )
                )
                dataHolder.add(dataModel)

                dataModel = DataModel()
                dataModel.initDataModel(SUBHEAD, Txt2.get(WRAPUP_PROMPT_SUBHEAD))
                dataHolder.add(dataModel)

                dataModel = DataModel()
                dataModel.initDataModel(BODY, Txt2.get(WRAPUP_FREE_THREE))
                dataHolder.add(dataModel)

                setButtonText(Txt2.get(FINISH_KEY))
            }
        } else {
            // Reached for session 3 and for any other value not matched above, such as 0. The row
            // keys here do not depend on the suite.
            dataModel = DataModel()
            dataModel.initDataModel(HEADER, Txt2.get(TITLE_WRAPUP_ONE))
            dataHolder.add(dataModel)

            if (U.subscribed()) {
                dataModel = DataModel()
                dataModel.initDataModel(
                    BODY,
                    Txt2.get(SESSION_THREE_SUB_KEY)
                )
                dataHolder.add(dataModel)
            } else {
                dataModel = DataModel()
                dataModel.initDataModel(
                    BODY,
                    Txt2.get(SESSION_THREE_BODY)
                )
                dataHolder.add(dataModel)

                dataModel = DataModel()
                dataModel.initDataModel(
                    BODY,
                    Txt2.get(SESSION_THREE_BODY_TWO)
                )
                dataHolder.add(dataModel)
            }
            setButtonText(Txt2.get(FINISH_KEY))
        }
    }

    /**
     * Maps memory and brain_speed to attention, and attention to brain_speed. Null or unknown
     * input gives attention, so this never returns memory.
     */
    private fun figureNextSuiteFirst(uFTUXSuite: String?): String {
        return when (uFTUXSuite) {
            MEMORY_INTERNAL -> ATTENTION_INTERNAL
            BRAIN_SPEED_INTERNAL -> ATTENTION_INTERNAL
            ATTENTION_INTERNAL -> BRAIN_SPEED_INTERNAL
            else -> ATTENTION_INTERNAL
        }
    }

    /**
     * Never returns brain_speed: brain_speed, null and unknown input all map to memory.
     */
    private fun figureNextSuiteFree(uFTUXSuite: String?): String {
        return when (uFTUXSuite) {
            MEMORY_INTERNAL -> MEMORY_INTERNAL
            BRAIN_SPEED_INTERNAL -> MEMORY_INTERNAL
            ATTENTION_INTERNAL -> ATTENTION_INTERNAL
            else -> MEMORY_INTERNAL
        }
    }

    /**
     * Never returns attention. Every input except memory, including null, maps to memory.
     */
    private fun figureNextSuite(uFTUXSuite: String?): String {
        return when (uFTUXSuite) {
            MEMORY_INTERNAL -> BRAIN_SPEED_INTERNAL
            BRAIN_SPEED_INTERNAL -> MEMORY_INTERNAL
            ATTENTION_INTERNAL -> MEMORY_INTERNAL
            else -> MEMORY_INTERNAL
        }
    }

    /**
     * Never returns brain_speed. Only memory maps to itself; everything else gives attention.
     */
    private fun figureWrapupSuite(uFTUXSuite: String?): String {
        return when (uFTUXSuite) {
            MEMORY_INTERNAL -> MEMORY_INTERNAL
            BRAIN_SPEED_INTERNAL -> ATTENTION_INTERNAL
            ATTENTION_INTERNAL -> ATTENTION_INTERNAL
            else -> ATTENTION_INTERNAL
        }
    }

    /**
     * Requires binding to be set. It is called only from onCreateView and the row builders it
     * runs.
     */
    private fun setButtonText(finishedText: String) {
        Fonts.setTextFromString(binding!!.skipButton, finishedText, Fonts.MUSEO_700)
    }

    /**
     * Appends a header row followed by its body row, so the header sticks while its body scrolls.
     */
    private fun addStickyTextSection(
        dataHolder: MutableList<DataModel>, header: String, body: String
    ) {
        var dataModel = DataModel()
        dataModel.initDataModel(HEADER, header)
        dataHolder.add(dataModel)

        dataModel = DataModel()
        dataModel.initDataModel(BODY, body)
        dataHolder.add(dataModel)
    }

    /**
     * Picks a day number from 1 to 4 to choose a title and body; any other value falls through to
     * the weekly summary. Subscribed users get it from U.meterOnboarding (2→1, 6→2, 22→3, 23→4,
     * else 0). Free users get U.numDatesTrained() as-is, so 5 dates trained reaches the else
     * branch.
     */
    private fun setDefaultRecyclerData(dataHolder: MutableList<DataModel>) {
        var daysSinceLastTraining = 0
        if (U.subscribed()) {
            daysSinceLastTraining =
                when (U.meterOnboarding) {
                    2 -> 1
                    6 -> 2
                    22 -> 3
                    23 -> 4
                    else -> 0
                }
        } else {
            daysSinceLastTraining = U.numDatesTrained()
        }

        val titleStr: String
        var bodyStr: String

        when (daysSinceLastTraining) {
            1 -> {
                titleStr = Txt2.get(TITLE_WRAPUP_ONE)
                // Days 1 to 3 pass their body through maybeFixFreemiumSensitiveText; the day 4
                // body is used as fetched.
                bodyStr =
                    Txt2.maybeFixFreemiumSensitiveText(
                        Txt2.get(DAY_ONE_KEY), U.subscribed()
                    )
            }
            2 -> {
                titleStr = Txt2.get(MOMENTS_TITLE_KEY)
                bodyStr =
                    Txt2.maybeFixFreemiumSensitiveText(
                        Txt2.get(DAY_TWO_KEY), U.subscribed()
                    )
            }

            3 -> {
                titleStr = Txt2.get(STARS_TITLE_KEY)
                bodyStr =
                    Txt2.maybeFixFreemiumSensitiveText(
                        Txt2.get(DAY_THREE_KEY), U.subscribed()
                    )
            }

            4 -> {
                titleStr = Txt2.get(HISTORY_TITLE_KEY)
                bodyStr = Txt2.get(DAY_FOUR_KEY)
            }
            else -> {
                titleStr = Txt2.get(TITLE_WRAPUP)
                // Weekly levels are counted from the last Sunday relative to now.
                val lastSun = Time.lastSunday(Date()) // operate off today
                val weeklyLevels = Goals.totLevsThisWeek(lastSun)
                // In the free and goal-met cases bodyStr temporarily holds a key, which is
                // resolved at the end of this branch. The remaining case builds finished text
                // directly.
                bodyStr = if (!U.subscribed()) {
                    FREEMIUM_KEY
                } else if (Goals.weeklyGoal() <= weeklyLevels) {
                    SUBSCRIBED_GOAL_MET_KEY
                } else {
                    // Fills three plural placeholders. For example, weeklyGoal 10, weeklyLevels 6
                    // and 2 levels today give {{levels}}=2, {{goal}}=10 and {{needed}}=4. This
                    // branch runs only when weeklyGoal exceeds weeklyLevels, so {{needed}} is at
                    // least 1.
                    var bMsg = Txt2.get(SUBSCRIBED_SESSION_MET_KEY)
                    val todayGoal = Goals.levsOnSpecificDay(Date(), 0)
                    bMsg = Txt2.replacePlural(todayGoal, bMsg, "{{levels}}")
                    bMsg = Txt2.replacePlural(Goals.weeklyGoal(), bMsg, "{{goal}}")
                    bMsg = Txt2.replacePlural(
                        Goals.weeklyGoal() - weeklyLevels,
                        bMsg, "{{needed}}"
                    )
                    bMsg
                }
                // Turns the two key placeholders into their text. The substituted message from the
                // other case is left as it is.
                if (bodyStr == FREEMIUM_KEY || bodyStr == SUBSCRIBED_GOAL_MET_KEY) bodyStr = Txt2.get(bodyStr)
            }
        }
        addStickyTextSection(dataHolder, titleStr, bodyStr)
    }

    // ---------------------------------- Meters/Detail Propagation ----------------------------------
    override fun onResume() {
        super.onResume()
        // Both registrations need the DetailPagerWrapperFragment added in onCreateView to be in
        // the container.
        registerForShowDetail()
        registerForHideDetail()
        binding!!.meterScrollPager.setVisibility(View.VISIBLE)
        // restore the detail state and pager position once the view is laid out
        binding!!.root.post(
            Runnable {
                if (viewModel.detailPagerState == METER_STATE_DETAIL) {
                    // The state is still METER_STATE_DETAIL here, so this fragment's own show
                    // listener takes its userFinishTransition branch when it receives this
                    // message.
                    MessageRouter.sendShowDetailMessage()
                }

                // The safe calls cover a runnable that runs after onDestroyView has nulled
                // binding. The page is restored before tracking is unlocked, which pairs with
                // lockPagerTracking in onPause.
                binding?.meterScrollPager?.setCurrentItem(viewModel.detailPagerPosition)
                viewModel.unlockPagerTracking()
            })
    }

    /**
     * Order matters here. Listeners are unregistered while the wrapper is still in the container,
     * and only then is the wrapper removed. Tracking is locked last.
     */
    override fun onPause() {
        super.onPause()
        unregisterForShowDetail()
        unregisterForHideDetail()
        sessionMeterPagerAdapter!!.topAnimationController.stopAnimations()
        val currentFragment = childFragmentManager.findFragmentById(R.id.detailPagerContainer)
        if (currentFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(currentFragment)
            transaction.commit()
        }
        viewModel.lockPagerTracking()
    }

    /**
     * Clears the meter override and detaches the page callback while binding is still set. The
     * pager listener is then unregistered, and binding is nulled only after its last use.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ViewState.dailyProgress.clearMeterOverride()
        binding!!.meterScrollPager.unregisterOnPageChangeCallback(
            sessionMeterPagerAdapter!!.topAnimationController
        )

        pagerPositionListenerID = MessageRouter.unregisterMeterPagerMessages(pagerPositionListenerID)

        StateHandler.systemFinishTransition()
        binding = null
    }

    /**
     * The detail container fades opposite to the controls. For example, fraction 0.25 gives the
     * controls alpha 0.25 and the detail container 0.75. The subscribe button changes only when
     * its tag is not "hidden".
     */
    override fun setUIAlpha(fraction: Float) {
        if (binding!!.subscribeBtn.getTag() == null || binding!!.subscribeBtn.getTag() != "hidden") binding!!.subscribeBtn.alpha =
            fraction
        binding!!.recyclerView.alpha = fraction
        binding!!.skipButton.alpha = fraction
        binding!!.detailPagerContainer.alpha = 1 - fraction
    }

    /**
     * Sets skipButton and the list to the given visibility, and the subscribe button too unless it
     * is tagged "hidden". The detail container is not changed.
     */
    override fun setUIVisibility(visibilityNumber: Int) {
        binding!!.skipButton.visibility = visibilityNumber
        binding!!.recyclerView.visibility = visibilityNumber
        if (binding!!.subscribeBtn.getTag() == null || binding!!.subscribeBtn.getTag() != "hidden") binding!!.subscribeBtn.visibility =
            visibilityNumber
    }

    /**
     * Reads straight from the shared view model on each access.
     */
    override val shouldUpdateData: Boolean get() {
        return viewModel.shouldUpdateData
    }

    // ---------------------------------- Data Model ---------------------------------------
    inner class DataModel {
        fun initDataModel(type: Int, text: String) {
            this.type = type
            this.text = text
        }

        var type = 0
            private set
        var text = ""
            private set
    }

    // ---------------------------------- Recycler Adapter ---------------------------------------
    inner class RecyclerViewAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Stays null until initData runs. getItemCount and onBindView dereference it with !!, so
         * initData must come before the adapter is attached, as it does in onCreateView.
         */
        var dataModels: List<DataModel>? = null
        fun initData(data: List<DataModel>) {
            dataModels = data
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType is the layout resource id returned by getItemViewType.
            return DefaultViewHolder(viewType, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val textView = holder.itemView.findViewById<TextView?>(R.id.text)
            onBindView(textView, position)
        }

        fun onBindView(textView: TextView?, position: Int) {
            // The row is fetched before the null check, so an out-of-range position throws even
            // when the view has no R.id.text child.
            val dataModel = dataModels!![position]
            if (textView == null) return
            // A row type not listed here has its text cleared, so a recycled view does not keep
            // old text.
            when (dataModel.type) {
                HEADER -> bindHeader(textView, dataModel)
                BODY -> bindBody(textView, dataModel)
                SUBHEAD -> bindSubHead(textView, dataModel)
                else -> textView.text = ""
            }
        }

        override fun getItemViewType(position: Int): Int {
            return R.layout.session_wrapup_item
        }

        override fun getItemCount(): Int {
            return dataModels!!.size
        }

        /**
         * Headers and subheads share styling (uppercased with the default locale, MUSEO_500,
         * socCheckText). Body rows keep their case and use darkbg1.
         */
        fun bindHeader(header: TextView, dataModel: DataModel) {
            Fonts.setTextFromString(
                header,
                dataModel.text.uppercase(Locale.getDefault()),
                Fonts.MUSEO_500
            )
            header.setTextColor(Drawables.resolveColorRes(R.color.socCheckText))
        }

        fun bindBody(body: TextView, dataModel: DataModel) {
            Fonts.setTextFromString(body, dataModel.text, Fonts.MUSEO_500)
            body.setTextColor(Drawables.resolveColorRes(R.color.darkbg1))
        }

        fun bindSubHead(subHead: TextView, dataModel: DataModel) {
            Fonts.setTextFromString(
                subHead,
                dataModel.text.uppercase(Locale.getDefault()),
                Fonts.MUSEO_500
            )
            subHead.setTextColor(Drawables.resolveColorRes(R.color.socCheckText))
        }
    }
}
