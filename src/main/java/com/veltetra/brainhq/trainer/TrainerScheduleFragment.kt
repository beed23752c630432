/*
 * Shows the personal trainer's next scheduled exercise, with a short explanation and buttons to
 * start, skip or subscribe. Each onResume runs loadTrainer, which fetches the Timegarden for the
 * current user and stores it in ViewState. It then shows a refresh message, the exhausted dialog,
 * or builds a Trainer and switches to TRN_ACTIVE. In the active state, syncItems takes the config
 * at vM.startConfigIndex and passes it to setViewData, storeScheduleData and initSkipButton, which
 * fill the header texts, the two-row list and the buttons. A tap on start goes through paywall,
 * availability and asset checks in onExIconTapped and checkAssetsAndStart before TrainerActivity
 * takes over. State is shared through ViewState (timegarden, trainer, levelPath, trnCfg) and the
 * view model that the activity hands out.
 */
package com.veltetra.brainhq.trainer

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.JNItypes.ExerciseLevelData
import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.TrainerScheduleFragmentBinding
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.ServiceManager
import com.veltetra.brainhq.store.StickyHeaderDecoration
import com.veltetra.brainhq.timegarden.Timegarden
import com.veltetra.brainhq.utils.DefaultViewHolder
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.ExIcon
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale
import kotlin.math.roundToInt

class TrainerScheduleFragment : Fragment() {

    companion object {
        /**
         * Row type codes for ScheduleDataModel. The adapter uses them to choose bold header or
         * plain body binding, and the sticky header decoration treats TOPIC_HEADER rows as
         * headers.
         */
        const val TOPIC_HEADER: Int = 1
        const val BODY: Int = 2

        private const val TAG: String = "bhq:TrainerScheduleFragment"

        private const val SCHEDULE_EXERCISE_LOCK_KEY = "schedule_ex_lock"
        /**
         * Display states handled by setState. Each state decides which of the start button and the
         * subscribe button is visible.
         */
        private const val TRN_ACTIVE = 1
        private const val TRN_LOADING = 0
        private const val TRN_EXHAUSTED = 2
        private const val TRN_SUBSCRIBE = 3
        private const val START_TRAINING_KEY = "pt-start-title-start"
        private const val PT_SPARK_TITLE_KEY = "pt-ic-spark-title"
        private const val PT_SPARK_BODY_KEY = "pt-ic-spark-expl"
        private const val PT_REPEAT_TITLE_KEY = "pt-v4-ic-build-title"
        private const val PT_REPEAT_BODY_KEY = "pt-v4-ic-build-expl"
        private const val PT_GRAD_TITLE_KEY = "pt-v4-ic-grad-title"
        private const val PT_GRAD_BODY_KEY = "pt-v4-ic-grad-expl"
        private const val PT_EXPL_START_FULL_KEY = "pt-expl-start-full"
        private const val PT_NEW_BODY_KEY = "pt-v4-ic-new-expl"
        private const val PT_NEW_EX_TITLE_KEY = "pt-ic-new-title"
        private const val PT_CONTINUE_TITLE = "pt-continue-title"
        private const val FTUX_FREE_KEY = "ftux-pt.free"
        private const val FTUX_2_1_KEY = "ftux-pt.2-1"
        /**
         * Only a prefix: makeTwoTwoMessage appends U.ftuxReasonFiltered() to build the full text
         * key.
         */
        private const val FTUX_2_2_STUB = "ftux-pt.2-2-" //stub (add reason)
        private const val FTUX_3_1_KEY = "ftux-pt.3-1"
        /**
         * Prefix completed by makeThreeMessage with the task index, so task index 2 reads the key
         * "ftux-pt.3-2".
         */
        private const val FTUX_3_STUB = "ftux-pt.3-"
        private const val ASSESSMENT_COGNITIVE_CI_KEY = "assessment-suite-txt.title"
        private const val ASSESSMENT_NEXT_KEY = "asm_next_test"
        private const val TRAINER_GO_ONLINE_TITLE_KEY = "trainer-go-online-alert.title"
        private const val TRAINER_UNAVAILABLE_TITLE_KEY = "trainer-unavailable.title"
        private const val TRAINER_UNAVAILABLE_MESSAGE_KEY = "trainer-unavailable.message"
        private const val OFFLINE_ERROR_KEY = "err-offline"
        private const val ANDROID_UNSUPPORTED_DEVICE_EXPLANATION_KEY =
            "android-unsupported-device-expl"
        private const val JS_UNSUPPORTED_DEVICE_TITLE_KEY =
            "js-unsupported-device-title"
        private const val SKIP_KEY = "pt-skip"

        private const val NOT_SUPPORTED_TITLE_KEY = "misc-coming-soon"
        private const val NOT_SUPPORTED_MESSAGE_KEY = "misc-coming-soon-txt"
        private const val PERSONAL_TRAINER_EXHAUSTED_KEY = "pt-halt-exhausted"

        private const val SPARK_DONE_TITLE_KEY = "spark-alert-day-done-title"
        private const val SPARK_DONE_UNSUBSCRIBED_MESSAGE_KEY = "spark-alert-day-done-msg"
        private const val SPARK_DONE_SUBSCRIBED_MESSAGE_KEY = "spark-alert-day-done-sub-msg"
        private const val SPARK_LOCKED_TITLE_KEY = "spark-alert-locked-level-title"
        private const val SPARK_LOCKED_UNSUBSCRIBED_MESSAGE_KEY = "spark-alert-locked-level-msg"
        private const val SPARK_LOCKED_SUBSCRIBED_MESSAGE_KEY = "spark-alert-locked-level-sub-msg"

        private const val CANCEL_KEY = "dialog-cancel"
        private const val OK_KEY = "dialog-ok"
        private const val BACK_KEY = "dialog-back"
        private const val SPARK_LEARN_MORE_KEY = "spark-alert-learn-more"
        private const val SUBSCRIBE_KEY = "nav-subscribe"
        private const val TIMEGARDEN_REFRESH_KEY = "tg-refresh"

        /**
         * These placeholders are swapped into FTUX texts with plain String.replace. The {{n}} and
         * {{num}} markers below go through Txt2.replacePlural with a count instead.
         */
        private const val FIRST_REPLACE_KEY = "{{first}}"
        private const val SECOND_REPLACE_KEY = "{{second}}"
        private const val THIRD_REPLACE_KEY = "{{third}}"
        private const val EXERCISE_REPLACE_KEY = "{{ex}}"
        private const val SUITE_REPLACE_KEY = "{{suite}}"
        private const val LEVS_PASSED_PLACEHOLDER = "{{n}}"
        private const val SPECIAL_PLACEHOLDER = "{{num}}"
        private const val LEVEL_KEY = "set-no"
        private const val START_KEY = "cross_ex-start"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! access below expects to
     * run inside that window.
     */
    private var binding: TrainerScheduleFragmentBinding? = null
    /**
     * The default instance is used only until onCreateView replaces it with the object from
     * TrainerActivity.retrieveVM. The skip position startConfigIndex is read and written there.
     */
    private var vM = TrainerActVM()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = TrainerScheduleFragmentBinding.inflate(inflater, container, false)
        // The host must be a TrainerActivity; any other activity makes this cast throw.
        vM = (requireActivity() as TrainerActivity).retrieveVM()
        // The back button closes the whole trainer activity rather than popping this fragment.
        StateHandler.setupOnClickListener(
            binding!!.trnBackBtn,
            StateHandler.Type.TRANSITION
        ) { activity?.finish() }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        // Drops the view references so the views released by onDestroyView aren't kept alive.
        binding = null
    }

    /**
     * Rebuilds with a fresh instance in R.id.fragment_container, so the layout is inflated again
     * for the new configuration. The new instance reloads its data in its own onResume.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val ft = parentFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_container, TrainerScheduleFragment())
        ft.commit()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back from an exercise or the subscribe screen shows
        // the updated schedule.
        loadTrainer()
    }

    /**
     * The success and failure lambdas post their UI work through runOnUiThread rather than
     * touching views directly. The activity is captured once at the start and used by both
     * callbacks.
     */
    private fun loadTrainer() {
        val activity = this.activity ?: return
        // Hides both bottom buttons until the fetch result chooses a state.
        setState(TRN_LOADING)

        Timegarden.fetch(U.uid(),
            { timegrdn ->
                Logs.c("SUCCESS to parse tg menu")
                // Stored before branching, so the Timegarden is kept even when it turns out empty
                // or exhausted.
                ViewState.timegarden = timegrdn
                when {
                    // The order of checks matters. An empty Timegarden gets the refresh prompt
                    // before exhaustion is checked, and an exhausted one never builds a Trainer.
                    timegrdn.isEmpty() -> onTGEmpty()
                    timegrdn.hasItemOfType(Timegarden.ItemType.EXHAUSTED) -> onTGExhausted()
                    else -> {
                        // A missing trainer-only key and a failed Trainer.create both end in the
                        // not-supported message.
                        val trainerOnlyKey = timegrdn.trainerOnlyKey()
                        val trainer =
                            if (trainerOnlyKey != null) Trainer.create(timegrdn, trainerOnlyKey)
                            else null
                        if (trainer != null) {
                            ViewState.trainer = trainer
                            activity.runOnUiThread { setState(TRN_ACTIVE) }
                        }
                        else onTGNotSupported()
                    }
                }
            },
            { resCode, _ ->
                Logs.c(TAG, resCode)
                // Any fetch failure shows the unavailable message, and dismissing it closes the
                // activity; the response code is only logged.
                activity.runOnUiThread {
                    ActivityUtils.showMsg(
                        activity,
                        Txt2.get(TRAINER_UNAVAILABLE_TITLE_KEY),
                        Txt2.get(TRAINER_UNAVAILABLE_MESSAGE_KEY), true
                    ) { _, _ -> activity.finish() }
                }
            }
        )
    }

    /**
     * Shows an untitled refresh message. Its button resets the stored state before closing, so the
     * next visit starts a new fetch.
     */
    private fun onTGEmpty() {
        val activity = this.activity ?: return
        activity.runOnUiThread {
            ActivityUtils.showMsg(
                activity,
                "",
                Txt2.get(TIMEGARDEN_REFRESH_KEY), true
            ) { _, _ ->
                Timegarden.clear(U.uid())
                // Clearing the trainer together with the Timegarden keeps ViewState from holding a
                // schedule built from the data just cleared.
                ViewState.trainer = null
                activity.finish()
            }
        }
    }

    private fun onTGExhausted() {
        val activity = this.activity ?: return
        activity.runOnUiThread { setState(TRN_EXHAUSTED) }
    }

    private fun onTGNotSupported() {
        val activity = this.activity ?: return
        activity.runOnUiThread {
            ActivityUtils.showMsg(
                activity,
                Txt2.get(NOT_SUPPORTED_TITLE_KEY),
                Txt2.get(NOT_SUPPORTED_MESSAGE_KEY), true
            ) { _, _ -> activity.finish() }
        }
    }

    /**
     * Checks that the exercise is supported, loads the assets it needs, then hands off to the
     * activity. cb receives whether the start went ahead. The two early returns below don't invoke
     * cb at all.
     */
    private fun checkAssetsAndStart(cfg: TrainerCfg?, cb: Callback<Boolean>) {
        // Returns when there is no activity; a non-null activity that isn't a TrainerActivity
        // makes the cast throw.
        val activity = this.activity as TrainerActivity? ?: return
        if (cfg == null) return
        val exKey = cfg.task()
        // The aliased task drives the support check, the asset list and the icon. The plain task
        // key is what gets stored as ViewState.levelPath.
        val aliasedKey = cfg.aliasedTask()!!

        // The exercise name has to pass as either a task or an assessment; failing both means this
        // device can't run it.
        if (!Perf.validTask(aliasedKey.exercise_name) && !Perf.validAsm(aliasedKey.exercise_name)) {
            //this is a complete failure case
            ActivityUtils.showMsg(
                activity,
                Txt2.get(JS_UNSUPPORTED_DEVICE_TITLE_KEY),
                Txt2.get(ANDROID_UNSUPPORTED_DEVICE_EXPLANATION_KEY)
            ) { _, _ ->
                ViewState.levelPath = exKey
                // On dismissal, the level path is recorded before the activity finishes the
                // exercise with 0.
                activity.finishExercise(0)
            }
            // cb gets false right away, while the dialog is still showing.
            cb.call(false)
            return
        }

        ActivityUtils.loadAssets(
            activity,
            ActivityUtils.requiredAssets(aliasedKey), { success ->
                val act = this.activity as? TrainerActivity ?: return@loadAssets
                if (success) {
                    ViewState.levelPath = exKey
                    ViewState.trnCfg = cfg
                    // A normal config opens BENEFITS first, while an assessment starts its exercise
                    // directly.
                    when (cfg.isAssessment()) {
                        false -> act.toView(TrainerActivity.BENEFITS)
                        true -> activity.startExercise(ExerciseLevelData(exKey, cfg))
                    }
                } else {
                    // The offline message appears only when the device is offline; any other load
                    // failure shows nothing and only reports false to cb.
                    if (!ServiceManager.online(act))
                        ActivityUtils.showMsg(
                            act, Txt2.get(TRAINER_GO_ONLINE_TITLE_KEY), Txt2.get(OFFLINE_ERROR_KEY)
                        )
                }
                // Called for both outcomes, so the caller can finish the click in either case.
                cb.call(success)
            })
    }

    /**
     * Sets which bottom controls are visible for each state. TRN_ACTIVE also fills the content,
     * and TRN_EXHAUSTED shows a blocking dialog.
     */
    private fun setState(state: Int) {
        val activity = this.activity ?: return
        when (state) {
            TRN_LOADING -> {
                binding!!.subscribeBtn.visibility = View.GONE
                binding!!.BOTTOMSTART.visibility = View.GONE
            }

            TRN_ACTIVE -> {
                binding!!.subscribeBtn.visibility = View.GONE
                binding!!.BOTTOMSTART.visibility = View.VISIBLE
                // Runs after the visibility is set, so setViewData's paywall branch can still swap
                // the start button for the subscribe button.
                syncItems()
            }

            TRN_SUBSCRIBE -> {
                binding!!.subscribeBtn.visibility = View.VISIBLE
                binding!!.BOTTOMSTART.visibility = View.GONE
            }

            TRN_EXHAUSTED -> {
                binding!!.subscribeBtn.visibility = View.GONE
                binding!!.BOTTOMSTART.visibility = View.GONE

                // Skips the dialog when the activity is already finishing, so none is shown on a
                // closing window.
                if (!activity.isFinishing) {
                    activity.runOnUiThread {
                        // Not cancelable: the only way out is Back, which clears the Timegarden
                        // and trainer and then closes the activity.
                        MaterialAlertDialogBuilder(
                            activity,
                            R.style.BHQMaterialAlertDialogStyle
                        )
                            .setMessage(Txt2.get(PERSONAL_TRAINER_EXHAUSTED_KEY))
                            .setNegativeButton(
                                Txt2.getSC(BACK_KEY)
                            )
                            { _, _ ->
                                Timegarden.clear(U.uid())
                                ViewState.trainer = null
                                activity.finish()
                            }
                            .setCancelable(false)
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Picks the current config and rebuilds every view that depends on it. It runs on activation
     * and again after each skip.
     */
    private fun syncItems() {
        Logs.c(TAG, "syncItems")
        activity ?: return
        val trainer = ViewState.trainer ?: return
        val trainerCfgs = trainer.schedule
        // Any of these means there is nothing left to train today: no items, all configs done, or
        // an empty schedule.
        if (trainer.size() == 0 || trainer.configsComplete() || trainerCfgs.isEmpty()) {
            setState(TRN_EXHAUSTED)
            return
        }
        // The value is read as a fraction. For example, 0.375 times 100 is 37.5, which roundToInt
        // makes 38.
        binding!!.progressArc.secondaryProgress =
            (trainer.percentComplete() * 100f).roundToInt()
        // Guards against a stored index left over from a longer schedule. For example, index 4
        // with only 3 configs falls back to config 0.
        if (vM.startConfigIndex >= trainerCfgs.size)
            vM.startConfigIndex = 0
        val cfg = trainerCfgs[vM.startConfigIndex]
        // The header icon and the start button both act on the same cfg that is shown.
        StateHandler.setupOnClickListener(
            binding!!.trnHdrIconBG,
            StateHandler.Type.TRANSITION
        ) { onExIconTapped(cfg, it!!) }
        setViewData(trainer, cfg)
        initSkipButton(trainerCfgs, cfg)
    }

    /**
     * Shows Skip only when, after filtering, there are at least two other configs to move to. Skip
     * jumps to the next filtered config, wrapping around to the start of the list.
     */
    private fun initSkipButton(cfgs: List<TrainerCfg>, cfg: TrainerCfg) {
        // Skipping needs the Custom setting to allow it, and it is never offered for FTUX or
        // assessment configs.
        val showSkip = !Custom.hideSkip() //skipping new exercises allowed, by default
                && !(cfg.isFTUX || cfg.isAssessment())
        // Keeps the current config plus every non-paywall config of a different exercise. For
        // example, with [A(x), B(x), C(y, paywall), D(z), E(w)] and current A, the result is [A,
        // D, E].
        val filtered: MutableList<TrainerCfg> =
            cfgs.filter { it == cfg || !it.isPaywall() && it.task()!!.exercise_name != cfg.task()!!.exercise_name }
                .toMutableList()
        // A size above 2 means the current config plus at least two others, so the list [A, D]
        // alone hides Skip.
        if (filtered.size > 2 && showSkip) { //after filtering, still need to be able to skip
            /* get the next item after current */
            val filteredIdx = filtered.indexOf(cfg) + 1
            // Wraps past the end of the list. In [A, D, E], skipping from E gives index 3, which
            // equals the size, so it goes back to 0 and A.
            val nextItemIdx = filteredIdx.let { if (it == filtered.size) 0 else it }
            val nextItem = filtered[nextItemIdx]

            // The full-list index is what gets stored, since syncItems indexes trainer.schedule
            // and not the filtered list. In the example, D maps to 3.
            val fullListIdx = cfgs.indexOf(nextItem)

            binding!!.skipButton.let {
                Fonts.setTextFromString(it, Txt2.get(SKIP_KEY))
                StateHandler.setupOnClickListener(
                    it, StateHandler.Type.NORMAL_DEBOUNCE
                ) {
                    // The index goes in the view model, so the skipped-to config stays selected
                    // when syncItems runs again, including on resume.
                    vM.startConfigIndex = fullListIdx
                    syncItems()
                }
                it.visibility = View.VISIBLE
            }
        } else {
            binding!!.skipButton.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the list, header texts, icon and bottom button for one config. It uses a new layout
     * manager, adapter and decoration on each call. Old decorations are removed first because
     * every call adds another StickyHeaderDecoration, and skipping would otherwise stack them.
     */
    private fun setViewData(trainer: Trainer, theConfig: TrainerCfg) {
        //Clear out any previous item decorators if there
        while (binding?.recyclerView!!.itemDecorationCount > 0) {
            binding?.recyclerView!!.removeItemDecorationAt(0)
        }
        val linearLayoutManager = LinearLayoutManager(context)
        binding?.recyclerView!!.layoutManager = linearLayoutManager
        val adapter = ScheduleAdapter()
        val data = mutableListOf<ScheduleDataModel>()
        storeScheduleData(theConfig, trainer, data)
        adapter.setData(data, theConfig.color())
        binding?.recyclerView!!.adapter = adapter
        // The decoration finds headers through isHeader. Since the data is always [header, body],
        // position 0 is the header.
        val sectionItemDecoration = StickyHeaderDecoration()
        sectionItemDecoration.init(binding!!.recyclerView,
            object : StickyHeaderDecoration.StickyHeaderInterface {
                override fun getHeaderPositionForItem(itemPosition: Int): Int {
                    return StickyHeaderDecoration.searchHeaderPositionForItem(itemPosition,
                        StickyHeaderDecoration.HeaderFromPosition {
                            return@HeaderFromPosition isHeader(it)
                        })
                }

                override fun getHeaderLayout(headerPosition: Int): Int {
                    return R.layout.trainer_benefits_item
                }

                override fun bindHeaderData(header: View, headerPosition: Int) {
                    val textView: TextView? = header.findViewById(R.id.text)
                    // The sticky header is bound through the adapter, so it looks the same as the
                    // row it covers.
                    textView?.let { adapter.onBindView(it, headerPosition) }
                }

                override fun isHeader(itemPosition: Int): Boolean {
                    return data[itemPosition].type == TOPIC_HEADER
                }
            })
        binding?.recyclerView!!.addItemDecoration(sectionItemDecoration)

        // The first text line is the task's pretty exercise name, uppercased with the default
        // locale.
        var key = theConfig.task()!!.prettyExName()
        key = key.uppercase(Locale.getDefault())


        Fonts.setTextFromString(binding?.text1!!, key, Fonts.MUSEO_700)
        // The second line shows the assessment label, the repeat label, or the ordinal of the next
        // level.
        key = when {
            theConfig.isAssessment() -> Txt2.get(ASSESSMENT_COGNITIVE_CI_KEY)
                .uppercase(Locale.getDefault())

            theConfig.isRepeat -> Txt2.get("cross_ex-repeat")
                .uppercase(Locale.getDefault())

            else -> {
                // The next level is one more than the number of completed unique configs. For
                // example, 2 passed gives ordinalWithSuffix(3), which is put in for "no" in the
                // set-no text.
                val levelsPassed = Perf.uniqueConfigsCompleted(theConfig.task()!!.exercise_name)
                Txt2.ordinalWithSuffix(levelsPassed + 1).let {
                    Txt2.getReplace(LEVEL_KEY).subs("no", it).value()
                }
            }
        }
        Fonts.setTextFromString(binding?.text2!!, key, Fonts.MUSEO_500)
        // A paywall config is locked only for unsubscribed users; subscribers get the normal start
        // button.
        if (theConfig.isPaywall() && !U.subscribed()) {
            // case where the present exercise is at the paywall
            binding!!.BOTTOMSTART.visibility = View.GONE
            binding!!.subscribeBtn.visibility = View.VISIBLE
            Fonts.setTextFromKey(binding?.subscribeBtn!!, SUBSCRIBE_KEY, Fonts.MUSEO_700, false)

            StateHandler.setupOnClickListener(
                binding!!.subscribeBtn,
                StateHandler.Type.TRANSITION
            ) {
                (requireActivity() as TrainerActivity)
                    .toView(TrainerActivity.SUBSCRIBE)
            }
            // Locked configs show a static lock image instead of the animated exercise icon.
            ExIcon.initImageOnly(
                binding?.exerciseIcon?.root!!,
                Drawables.getRidFromDrawableName(SCHEDULE_EXERCISE_LOCK_KEY)
            )
        } else {
            val taskView = binding?.exerciseIcon?.root!!
            // The animation uses the aliased exercise name, while the texts above use task().
            ExIcon.initAsAnim(taskView, theConfig.aliasedTask()!!.exercise_name)
            binding!!.subscribeBtn.visibility = View.GONE

            //start button
            key = Txt2.get(START_KEY).uppercase(Locale.getDefault())

            Fonts.setTextFromString(binding?.BOTTOMSTART!!, key, Fonts.MUSEO_700)
            StateHandler.setupOnClickListener(
                binding?.BOTTOMSTART!!,
                StateHandler.Type.TRANSITION
            ) {
                onExIconTapped(
                    theConfig, it!!
                )
            }
        }
    }

    /**
     * Always appends exactly two rows, a TOPIC_HEADER and then a BODY, with text chosen by the
     * config's kind.
     */
    private fun storeScheduleData(
        theConfig: TrainerCfg, trainer: Trainer,
        dataLocation: MutableList<ScheduleDataModel>
    ) {    //populate data
        var title: String
        var body: String
        val doneLevelsCount = Perf.uniqueConfigsCompleted(theConfig.task()!!.exercise_name)
        // The first matching branch wins. FTUX comes first; assessment is decided by the trainer,
        // not the config. A grad config with no completed levels falls through to the repeat,
        // spark or default text.
        when {
            theConfig.isFTUX -> {
                title =
                    if (theConfig.ftuxExOrder() == 1 || theConfig.ftuxExOrder() == -1)
                        Txt2.get(START_TRAINING_KEY)
                    else Txt2.get(PT_CONTINUE_TITLE)
                val newExName = theConfig.task()!!.prettyExName()
                val suiteName = theConfig.task()!!.prettySuiteName()

                body = makeFTUXMessage(
                    newExName,
                    suiteName,
                    theConfig.getFTUXSession(),
                    theConfig.getFTUXTaskIndex(),
                    trainer
                )
            }

            trainer.isAssessment -> {
                title = Txt2.get(ASSESSMENT_COGNITIVE_CI_KEY)
                body = Txt2.get(ASSESSMENT_NEXT_KEY)
            }

            // A paywall config gets an empty header title, with the day-done text for unsubscribed
            // users as its body.
            theConfig.isPaywall() -> {
                title = ""
                body = Txt2.get(SPARK_DONE_UNSUBSCRIBED_MESSAGE_KEY)
            }

            theConfig.isNewEx -> {
                title = Txt2.get(PT_NEW_EX_TITLE_KEY)
                body = Txt2.get(PT_NEW_BODY_KEY)
            }

            // doneLevelsCount fills the {{n}} placeholder and picks the plural form; for example,
            // 3 levels passed gives the text for 3.
            theConfig.isGrad && doneLevelsCount > 0 -> {
                title = Txt2.get(PT_GRAD_TITLE_KEY)
                val raw = Txt2.get(PT_GRAD_BODY_KEY)
                body = Txt2.replacePlural(
                    doneLevelsCount,
                    raw,
                    LEVS_PASSED_PLACEHOLDER
                )
            }

            theConfig.isRepeat -> {
                // These Txt2.get calls carry built-in English text along with the key, unlike the
                // other branches.
                title = Txt2.get(
                    PT_REPEAT_TITLE_KEY, "REPEAT LEVEL"
                )
                body = Txt2.get(
                    PT_REPEAT_BODY_KEY,
                    "You’ve trained on this level previously. The personal trainer is bringing it back to you today because with each day’s practice, you can improve your performance."
                )
            }

            theConfig.isSpark -> {
                title = Txt2.get(PT_SPARK_TITLE_KEY)
                body = Txt2.get(PT_SPARK_BODY_KEY)
            }

            else -> {
                title = Txt2.get(START_TRAINING_KEY)
                val raw = Txt2.get(PT_EXPL_START_FULL_KEY)
                // The default body is pluralised on the number of items in the trainer.
                body = Txt2.replacePlural(
                    trainer.size(),
                    raw,
                    SPECIAL_PLACEHOLDER
                )
            }
        }
        title = title.uppercase(Locale.getDefault())
        val topicItem = ScheduleDataModel()
        // Header first, body second; isHeader and the sticky decoration depend on this order.
        topicItem.initData(TOPIC_HEADER, title)
        dataLocation.add(topicItem)
        val bodyItem = ScheduleDataModel()
        bodyItem.initData(BODY, body)
        dataLocation.add(bodyItem)
    }

    /**
     * Every row uses the trainer_benefits_item layout. The stored row type only chooses between
     * bold header styling and plain body styling.
     */
    private class ScheduleAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var dataModelList: List<ScheduleDataModel>? = null
        var suiteColor: Int = 0

        fun setData(data: List<ScheduleDataModel>, suiteColor: Int) {
            this.dataModelList = data
            this.suiteColor = suiteColor
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // The layout id returned by getItemViewType is passed through as viewType.
            return DefaultViewHolder(viewType, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val textView: TextView? = holder.itemView.findViewById(R.id.text)
            // Every row layout must contain R.id.text; the !! throws otherwise.
            onBindView(textView!!, position)
        }

        /**
         * Shared by onBindViewHolder and the sticky header callback. A null textView is ignored
         * here, and an unknown type leaves the view unchanged.
         */
        fun onBindView(textView: TextView?, position: Int) {
            val dataModelInstance = dataModelList!![position]
            if (textView != null) {
                when (dataModelInstance.type) {
                    TOPIC_HEADER -> bindTopicHeader(textView, dataModelInstance)
                    BODY -> bindBody(textView, dataModelInstance)
                }
            }
        }

        override fun getItemCount(): Int {
            return dataModelList!!.size
        }

        override fun getItemViewType(position: Int): Int {
            // A single view type for all rows, so header and body rows recycle each other's views.
            return R.layout.trainer_benefits_item
        }

        fun bindTopicHeader(
            textView: TextView,
            dataModel: ScheduleDataModel
        ) {
            val headerText: CharSequence = dataModel.text.uppercase(Locale.getDefault())
            val spannable = SpannableStringBuilder(headerText)
            val boldSpan = StyleSpan(Typeface.BOLD)
            // Bolds the whole header text; title is already uppercased in storeScheduleData, so
            // uppercasing again leaves it unchanged.
            spannable.setSpan(boldSpan, 0, headerText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            textView.text = spannable
            textView.setTextColor(Drawables.resolveColorRes(R.color.socCheckText))
        }

        fun bindBody(
            textView: TextView,
            dataModel: ScheduleDataModel
        ) {
            textView.text = dataModel.text
            textView.setTextColor(Drawables.resolveColorRes(R.color.socCheckText))
        }

    }

    /**
     * Handles start-button and icon taps, with checks run in order. Unsubscribed paywall configs
     * show the locked alert. Exercises not available natively show the not-supported message,
     * which closes the activity. Only configs in the active schedule go on to asset loading.
     */
    private fun onExIconTapped(cfg: TrainerCfg, v: View) {
        if (!U.subscribed() && cfg.isPaywall()) { //task hits paywall
            alertLocked(cfg)
            StateHandler.finishClick(v)
        } else if (!JNI_exercise_level_path.exerciseAvailable(cfg.task()!!.exercise_name)) { //task not supported
            // This branch leaves the click unfinished, since the message's button closes the
            // activity anyway.
            onTGNotSupported()
        } else if (cfg.inActiveSchedule()) {
            // The click is finished only once asset loading reports back, whatever the outcome.
            checkAssetsAndStart(cfg) {
                StateHandler.finishClick(v)
            }
        }
    }

    /**
     * Chooses the title and text by config kind and subscription. Spark configs get the locked
     * texts; a completed trainer gets the day-done texts; anything else gets the unsubscribed
     * locked text.
     */
    private fun alertLocked(cfg: TrainerCfg) {
        val activity = this.activity ?: return
        val trainer = ViewState.trainer ?: return
        val title: String
        val message: String
        if (cfg.isSpark) {
            title = Txt2.get(SPARK_LOCKED_TITLE_KEY)
            message = if (U.subscribed()) {
                Txt2.get(SPARK_LOCKED_SUBSCRIBED_MESSAGE_KEY)
            } else {
                Txt2.get(SPARK_LOCKED_UNSUBSCRIBED_MESSAGE_KEY)
            }
        } else if (trainer.isComplete) {
            title = Txt2.get(SPARK_DONE_TITLE_KEY)
            message = if (U.subscribed()) {
                Txt2.get(SPARK_DONE_SUBSCRIBED_MESSAGE_KEY)
            } else {
                Txt2.get(SPARK_DONE_UNSUBSCRIBED_MESSAGE_KEY)
            }
        } else {
            title = Txt2.get(SPARK_LOCKED_TITLE_KEY)
            message = Txt2.get(SPARK_LOCKED_UNSUBSCRIBED_MESSAGE_KEY)
        }
        // Unsubscribed users get Cancel plus a learn-more button that opens SUBSCRIBE; subscribed
        // users only get OK.
        activity.runOnUiThread {
            val builder = MaterialAlertDialogBuilder(
                activity,
                R.style.BHQMaterialAlertDialogStyle
            )
                .setTitle(title)
                .setMessage(message)
            // Unsubscribed users get a learn-more action leading to SUBSCRIBE. Subscribed users
            // only get OK.
            if (!U.subscribed()) {
                builder.setNegativeButton(Txt2.getSC(CANCEL_KEY), null)
                builder.setPositiveButton(Txt2.getSC(SPARK_LEARN_MORE_KEY)) { _, _ ->
                    (activity as TrainerActivity)
                        .toView(TrainerActivity.SUBSCRIBE)
                }
            } else {
                builder.setPositiveButton(Txt2.get(OK_KEY), null)
            }
            builder.show()
        }
    }

    /**
     * Picks the FTUX body by session number. Sessions 1 and any unknown session use the free text,
     * session 2 splits on the level, and session 3 goes to makeThreeMessage.
     */
    private fun makeFTUXMessage(
        exercise: String,
        suite: String,
        session: Int,
        level: Int,
        trainer: Trainer
    ): String {
        /* determine which message based on session, exercise order */
        return when (session) {
            1 -> makeFreeMessage(exercise, suite)
            2 -> {
                /* level 1 or 2 message */
                when (level) {
                    // Level 1 of session 2 lists the first two exercises of the trainer; other
                    // levels use text keyed by the filtered FTUX reason.
                    1 -> makeTwoOneMessage(trainer)
                    else -> makeTwoTwoMessage(suite, exercise)
                }
            }

            // The task index passed as level selects the session-3 text.
            3 -> makeThreeMessage(level, exercise, trainer)
            else -> makeFreeMessage(exercise, suite)
        }
    }

    private fun makeFreeMessage(exerciseName: String, suiteName: String): String {
        var freeMessage = Txt2.get(FTUX_FREE_KEY).replace(EXERCISE_REPLACE_KEY, exerciseName)
        freeMessage = freeMessage.replace(SUITE_REPLACE_KEY, suiteName)
        return freeMessage
    }

    private fun makeTwoOneMessage(trainer: Trainer): String {
        var oneMessage = Txt2.get(FTUX_2_1_KEY)
            .replace(FIRST_REPLACE_KEY, trainer.getExNameByIndex(0))
        oneMessage = oneMessage.replace(SECOND_REPLACE_KEY, trainer.getExNameByIndex(1))
        return oneMessage
    }

    private fun makeTwoTwoMessage(suite: String, exercise: String): String {
        // The key is the stub plus the filtered reason, so each reason value needs its own text.
        var twoMessage = Txt2.get(FTUX_2_2_STUB + U.ftuxReasonFiltered())
            .replace(SUITE_REPLACE_KEY, suite)
        twoMessage = twoMessage.replace(EXERCISE_REPLACE_KEY, exercise)
        return twoMessage
    }

    private fun makeThreeOneMessage(trainer: Trainer): String {
        var oneMessage = Txt2.get(FTUX_3_1_KEY)
            .replace(FIRST_REPLACE_KEY, trainer.getExNameByIndex(0))
        oneMessage = oneMessage.replace(SECOND_REPLACE_KEY, trainer.getExNameByIndex(1))
        oneMessage = oneMessage.replace(THIRD_REPLACE_KEY, trainer.getExNameByIndex(2))
        return oneMessage
    }

    private fun makeThreeMessage(taskIndex: Int, exercise: String, trainer: Trainer?): String {
        var threeMessage: String
        // Task 1 lists the first three exercises of the trainer. The caller always passes a
        // non-null trainer, so the null check only matters for other callers.
        if (taskIndex == 1 && trainer != null) return makeThreeOneMessage(trainer)
        // Other task indexes read a per-index key and fill in only the exercise name.
        threeMessage = Txt2.get(FTUX_3_STUB + taskIndex).replace(EXERCISE_REPLACE_KEY, exercise)
        return threeMessage
    }


    /**
     * One list row: type holds TOPIC_HEADER or BODY, and text holds what the adapter displays.
     */
    private class ScheduleDataModel {
        var type = 0
        var text = ""

        fun initData(type: Int, text: String) {
            this.type = type
            this.text = text
        }
    }
}
