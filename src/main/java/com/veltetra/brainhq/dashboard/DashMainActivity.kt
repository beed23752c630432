/*
 * Runs the main dashboard screen, with one ViewPager2 that switches between a dash-icon adapter
 * and a meter adapter, a detail pager fragment under the meters, and a container for social
 * check-in panels. The screen state lives in the activity's ViewModel: constraint frame, open
 * panel, meter state and pager position. onCreate and onResume use that state to rebuild the
 * screen after recreation. MessageRouter listener IDs tie the detail fragment's show and hide
 * messages back to this activity, and those listeners are re-registered every time the detail
 * fragment is replaced. On first window focus, three ConstraintSets play as a chained intro
 * animation, and onResume runs a prioritized chain of modal prompts.
 */
package com.veltetra.brainhq.dashboard

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.GreatCall
import com.veltetra.brainhq.app.LinkManager
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.UpgradeActivity
import com.veltetra.brainhq.authentication.AuthActivity
import com.veltetra.brainhq.dashboard.dashIcons.DashIconPagerAdapter
import com.veltetra.brainhq.dashboard.dashIcons.DashSocCheckInvite
import com.veltetra.brainhq.dashboard.dashIcons.DashSocCheckJoin
import com.veltetra.brainhq.dashboard.dashIcons.DashSocCheckTime
import com.veltetra.brainhq.dashboard.meterFragments.DashMeterPagerAdapter
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.DetailPagerAdapter
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.DetailPagerWrapperFragment
import com.veltetra.brainhq.dashboard.meterFragments.detailFragments.DetailPagerWrapperFragment.DetailPagerHolder
import com.veltetra.brainhq.dashboard.questionnaire.QuestionnaireActivity
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.ReminderModel
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.settings.SettingsActivity
import com.veltetra.brainhq.store.ExercisesActivity
import com.veltetra.brainhq.trainer.Trainer
import com.veltetra.brainhq.trainer.TrainerActivity
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.MessageRouter
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class DashMainActivity : BHQActivity(), DetailPagerWrapperFragment.DetailPagerHolder {
    /**
     * The ViewModel comes from viewModels(), so it is scoped to this activity and survives
     * configuration changes. onCreate and onResume read it to restore the layout frame, the open
     * check-in panel, the meter state and the pager page.
     */
    private val vm: DashActVM by viewModels()
    fun retrieveVM(): DashActVM = vm

    /**
     * Both launchers are registered only when social check-in is available, and both are set back
     * to null in onDestroy.
     */
    var socialShareLauncher: ActivityResultLauncher<Intent>? = null
    var socPermissionsLauncher: ActivityResultLauncher<String>? = null

    /**
     * Created in onCreate and set to null in onDestroy. Callbacks that may arrive late, such as
     * the transition listeners, setUIVisibility and setUIAlpha, check it for null first.
     */
    private var binding: Binding? = null
    /**
     * Each property calls findViewById on every read, so nothing is cached and the views always
     * come from the current content view. This is why the instance can be built before
     * setContentView. A missing id throws on the !!.
     */
    inner class Binding {
        val root
            get() = findViewById<ConstraintLayout>(R.id.dash_main)!!
        val topTxt
            get() = findViewById<TextView>(R.id.topTxt)!!
        val bottomTxt
            get() = findViewById<TextView>(R.id.bottomTxt)!!
        val subTitle2
            get() = findViewById<TextView>(R.id.subTitle2)!!
        val dashPtAnimation
            get() = findViewById<LottieAnimationView>(R.id.dash_pt_animation)!!
        val ptButton
            get() = findViewById<MaterialButton>(R.id.ptButton)!!
        val settingsBtn
            get() = findViewById<MaterialButton>(R.id.settingsBtn)!!
        val metersButton
            get() = findViewById<MaterialButton>(R.id.metersButton)!!
        val exBtn
            get() = findViewById<MaterialButton>(R.id.exBtn)!!
        val meterPagerBottom
            get() = findViewById<Guideline>(R.id.meterPagerBottom)!!
        val bottomBorder
            get() = findViewById<Guideline>(R.id.bottomBorder)!!
        val detailPagerTop
            get() = findViewById<Guideline>(R.id.detailPagerTop)!!
        val dashIconPager
            get() = findViewById<ViewPager2>(R.id.dashViewPager)!!
        val fragmentContainer
            get() = findViewById<FragmentContainerView>(R.id.fragment_container)!!
        val detailPagerContainer
            get() = findViewById<FragmentContainerView>(R.id.detailPagerContainer)!!

        /**
         * Only direct children of the root are visited. A child tagged HIDDEN_TAG becomes GONE, a
         * child tagged SHOW_TAG becomes VISIBLE, and untagged children keep their visibility.
         * Callers run this after ConstraintSet.applyTo, because applyTo also sets visibility from
         * the layout the set was cloned from.
         */
        fun setVisibilityByHiddenTag() {
            for (i in 0 until root.childCount) {
                val dChild = root.getChildAt(i)
                if (dChild?.tag == Companion.HIDDEN_TAG) {
                    dChild?.visibility = View.GONE
                } else if (dChild?.tag == Companion.SHOW_TAG) {
                    dChild?.visibility = View.VISIBLE
                }
            }
        }
    }
    private var dashIconPagerAdapter: DashIconPagerAdapter? = null
    private var dashMeterPagerAdapter: DashMeterPagerAdapter? = null
    /**
     * -1 means no listener is registered. The register methods only register when the stored ID is
     * -1.
     */
    private var showDetailListenerID = -1
    private var hideDetailListenerID = -1
    private var pagerPositionListenerID = -1

    /**
     * Set to the binding root in onCreate. The transitions animate this layout and apply the sets
     * to it.
     */
    private lateinit var constraintLayout: ConstraintLayout
    /**
     * Clones of the three frame layouts, filled in onCreate. constraintSet2 may get the button
     * scale-down from transitionTo2, and that change stays on the set for later applies.
     */
    private val constraintSet0 = ConstraintSet()
    private val constraintSet1 = ConstraintSet()
    private val constraintSet2  = ConstraintSet()


    override fun hideDetailFragment(
        delegate: DetailPagerWrapperFragment.DetailPagerHolder.DetailPagerViewDelegate,
        view: View
    ) {
        // Passes straight through to the default implementation in DetailPagerHolder.
        super<DetailPagerHolder>.hideDetailFragment(delegate, view)
    }

    override fun showDetailFragment(
        delegate: DetailPagerWrapperFragment.DetailPagerHolder.DetailPagerViewDelegate,
        view: View
    ) {
        // Passes straight through to the default implementation in DetailPagerHolder.
        super<DetailPagerHolder>.showDetailFragment(delegate, view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        bCanRestart = true
        Logs.c(Companion.TAG, "creating dash main activity")
        ActivityUtils.logMemory()
        super.onCreate(savedInstanceState)
        binding = Binding()
        // If the intro already reached frame 2, the final layout loads directly so the animation
        // does not replay. Any other value loads frame 0.
        when (vm.constraintSetInt) {
            2 -> setContentView(R.layout.activity_dashmain_frame_2)
            else -> setContentView(R.layout.activity_dashmain_frame_0)
        }
        // All three sets are cloned up front so the intro transitions can apply them to the same
        // root later.
        constraintSet0.clone(this, R.layout.activity_dashmain_frame_0)
        constraintSet1.clone(this, R.layout.activity_dashmain_frame_1)
        constraintSet2.clone(this, R.layout.activity_dashmain_frame_2)
        constraintLayout = binding!!.root
        // This read must come before hideSocCheckFrag, because that call resets vm.fragState to
        // FRAG_STATE_NONE.
        val savedFragState = vm.fragState
        hideSocCheckFrag() // Clear stuff
        // Check-in panels restored with the activity are removed too; the saved state shows one
        // again below.
        supportFragmentManager.beginTransaction().apply {
            supportFragmentManager.fragments.filter { it.id == binding!!.fragmentContainer.id }.forEach { remove(it) }
        }.commit()
        // Puts the icon adapter on the pager. togglePager uses the adapter type to decide
        // direction, so the first toggle will open the meters.
        showDashIcons()

        ActivityUtils.setFilterTouchesBasedOnProduct(binding!!.root)
        // The HIDDEN_TAG makes setVisibilityByHiddenTag, setUIVisibility and setUIAlpha leave this
        // button alone, so it stays gone.
        if(Custom.noALACarteHideBtn()) {
            binding!!.exBtn.tag = HIDDEN_TAG
            binding!!.exBtn.visibility = View.GONE
        } else {
            // Builds a two-line label: a bold uppercase title, a newline at 0.67 relative size,
            // then an italic subtitle.
            val builder = SpannableStringBuilder()
            val tString = Txt2.get("dash-explore").uppercase()
            builder.append(tString, StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append("\n", RelativeSizeSpan(.67f), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            builder.append(
                Txt2.get("all-exer-label"),
                StyleSpan(Typeface.ITALIC),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding!!.exBtn.text = builder
        }

        setMeterButtonVisibility()

        if(SocialCheckIn.isAvailable ()) {
            // Result launchers must be registered before the activity is started, so this happens
            // in onCreate. Any result from the share activity closes the panel.
            socialShareLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()) {
                hideSocCheckFrag()
            }
            socPermissionsLauncher = SocialCheckIn.prepareResultLauncher(this)

        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back finishes the dashboard and also sends the task to the background, instead
                // of returning to an earlier screen.
                this@DashMainActivity.finish()
                this@DashMainActivity.moveTaskToBack(true)
            }
        })

        if(SocialCheckIn.isAvailable()) {
            // Reopens the panel that was showing before recreation. The join panel also needs the
            // token and first name kept in the ViewModel.
            if(savedFragState != vm.FRAG_STATE_NONE) {
                if(savedFragState == vm.FRAG_STATE_JOIN) {
                    showSocCheckJoin(vm.joinToken,vm.joinFirstName)
                } else if(savedFragState == vm.FRAG_STATE_INVITE) {
                    showSocCheckInvite()
                } else if(savedFragState == vm.FRAG_STATE_TIMELINE) {
                    showSocCheckTime()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ActivityUtils.logMemory()

        // Click listeners are attached again on every resume.
        StateHandler.setupOnClickListener(binding!!.settingsBtn, StateHandler.Type.TRANSITION) {
            SettingsActivity.to(this)
        }
        StateHandler.setupOnClickListener(binding!!.exBtn, StateHandler.Type.TRANSITION) {
            ExercisesActivity.to(this)
        }
        StateHandler.setupOnClickListener(binding!!.metersButton, StateHandler.Type.TRANSITION) { v ->
            togglePager(v)
            StateHandler.finishClick(v)
        }
        setCtaFocus(U.focus())
        resetUI()

        // If this same instance resumes with the meters showing, they close and the state becomes
        // DASH_ICONS, so the posted block below does nothing. After recreation, the pager holds
        // the icon adapter from onCreate, and the saved state is replayed below instead.
        if (binding!!.dashIconPager.adapter is DashMeterPagerAdapter &&
            binding!!.dashIconPager.visibility == View.VISIBLE) {
            togglePager(binding!!.dashIconPager)
            binding!!.detailPagerContainer.alpha = 0.0f
        }

        // The terms prompt comes first. The other prompts run only after the user agrees, from its
        // positive button.
        if (U.requireTC()) checkTCModalDialog() else checkModalDialogs()
        ReminderModel.saveReminderTimesForLogin(this@DashMainActivity)

        // Posted so the work runs after the root has been laid out.
        binding!!.root.post {

            // With details open, withDetails makes showMeterPager send the show-detail message
            // once the detail fragment commits. Tracking is unlocked to pair with the lock taken
            // in onPause.
            if (vm.dashMeterState == DET_METERS) {
                togglePager(null, true)
                binding!!.dashIconPager.setCurrentItem(vm.detailPagerPosition)
                vm.unlockMeterPagerTracking()
            } else if (vm.dashMeterState == METER_PAGE) {
                togglePager(null)
                binding!!.dashIconPager.setCurrentItem(vm.detailPagerPosition)
                vm.unlockMeterPagerTracking()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean)
    {
        super.onWindowFocusChanged(hasFocus)
        // Only frame 0 starts the intro. transitionTo1 sets the value to 1 right away, so later
        // focus changes don't start it again.
        if(vm.constraintSetInt == 0) {
            transitionTo1()
        }
    }


    fun showSocCheckTime() {
        // Each panel method shows the container, adds a new fragment to it, and records the panel
        // in vm.fragState so onCreate can show it again after recreation.
        binding!!.fragmentContainer.visibility = View.VISIBLE
        val fragment = DashSocCheckTime()
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(binding!!.fragmentContainer.id, fragment)
            .commit()
        vm.fragState = vm.FRAG_STATE_TIMELINE
    }

    private fun showSocCheckJoin(token: String, firstName: String) {
        binding!!.fragmentContainer.visibility = View.VISIBLE
        val fragment = DashSocCheckJoin()
        fragment.setToken(token)
        fragment.setFirstName(firstName)
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(binding!!.fragmentContainer.id, fragment)
            .commit()
        vm.fragState = vm.FRAG_STATE_JOIN
    }


    @Deprecated("This method has been deprecated in favor of using the Activity Result API\n      which brings increased type safety via an {@link ActivityResultContract} and the prebuilt\n      contracts for common intents available in\n      {@link androidx.activity.result.contract.ActivityResultContracts}, provides hooks for\n      testing, and allow receiving results in separate, testable classes independent from your\n      activity. Use\n      {@link #registerForActivityResult(ActivityResultContract, ActivityResultCallback)}\n      with the appropriate {@link ActivityResultContract} and handling the result in the\n      {@link ActivityResultCallback#onActivityResult(Object) callback}.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that reaches this callback closes the open check-in panel.
        hideSocCheckFrag()
    }


    fun showSocCheckInvite() {
        binding!!.fragmentContainer.visibility = View.VISIBLE
        val fragment = DashSocCheckInvite()
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(binding!!.fragmentContainer.id, fragment)
            .commit()
        vm.fragState = vm.FRAG_STATE_INVITE
    }

    fun hideSocCheckFrag() {
        // Only the container's child views are removed. The fragment transaction in onCreate is
        // what removes check-in fragments that were restored with the activity.
        binding!!.fragmentContainer.removeViews(0,binding!!.fragmentContainer.childCount)
        binding!!.fragmentContainer.visibility = View.GONE
        vm.fragState = vm.FRAG_STATE_NONE
    }
    override fun onPause() {
        super.onPause()
        // The detail wrapper is removed here and showMeterPager rebuilds it when the meters open
        // again. Meter pager tracking stays locked until onResume or showMeterPager unlocks it.
        endMeterAnimations()
        supportFragmentManager.findFragmentById(R.id.detailPagerContainer)?.let {
            val detFrag = supportFragmentManager.beginTransaction()
            detFrag.remove(it)
            detFrag.commit()
        }
        vm.lockMeterPagerTracking()
    }

    override fun onStop() {
        super.onStop()
        StateHandler.systemFinishTransition()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding makes pending transition callbacks stop early. The router listeners
        // capture this activity, so they are unregistered here.
        binding = null
        socialShareLauncher =  null
        socPermissionsLauncher = null
        unregisterForShowDetails()
        unregisterForHideDetails()
        pagerPositionListenerID = MessageRouter.unregisterMeterPagerMessages(pagerPositionListenerID)
    }

    private fun togglePager(tag: View?, withDetails: Boolean = false) {
        // The adapter currently on the pager decides the direction. The icon adapter opens the
        // meter pager (state METER_PAGE). Any other adapter, including none, closes it and shows
        // the icons (state DASH_ICONS).
        if (binding!!.dashIconPager.adapter is DashIconPagerAdapter) {
            showMeterPager(withDetails)
            hideDashIcons()
            vm.dashMeterState = METER_PAGE
        } else {
            pagerPositionListenerID = MessageRouter.unregisterMeterPagerMessages(pagerPositionListenerID)
            hideMeterPager()
            showDashIcons()
            vm.dashMeterState = DASH_ICONS
        }
        // A new Timer is made on each call. After 250 ms, finishClick runs on the timer's thread
        // with the view passed in, which may be null.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                StateHandler.finishClick(tag)
            }
        }, 250)
    }

    private fun showDashIcons() {
        // A new adapter is made on each call. The top text is tagged hidden, so the icon view
        // shows no title.
        dashIconPagerAdapter = DashIconPagerAdapter(supportFragmentManager, lifecycle)
        binding!!.dashIconPager.adapter = dashIconPagerAdapter
        binding!!.topTxt.tag = HIDDEN_TAG
        binding!!.setVisibilityByHiddenTag()
    }

    private fun hideDashIcons() {
        // Only the reference is cleared. showMeterPager replaces the pager's adapter.
        dashIconPagerAdapter = null
    }

    private fun showMeterPager(withDetails: Boolean = false) {
        dashMeterPagerAdapter = DashMeterPagerAdapter(supportFragmentManager, lifecycle, binding!!.dashIconPager, true)
        // The position listener is registered once. It writes every pager message into
        // vm.detailPagerPosition, which later restores both pagers.
        if (pagerPositionListenerID == -1) {
            pagerPositionListenerID = MessageRouter.registerForMeterPagerMessages { message ->
                vm.detailPagerPosition = message
            }
        }
        vm.unlockMeterPagerTracking()
        binding!!.dashIconPager.adapter = dashMeterPagerAdapter
        // ViewPager2 does not save its own state, so the page is restored from
        // vm.detailPagerPosition.
        binding!!.dashIconPager.isSaveEnabled = false

        // Portrait pages horizontally. Landscape, or any other orientation value, pages
        // vertically.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding!!.dashIconPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        } else {
            binding!!.dashIconPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        }

        // The top animation controller follows page changes and starts immediately. hideMeterPager
        // unregisters it and endMeterAnimations stops it.
        binding!!.dashIconPager.registerOnPageChangeCallback(dashMeterPagerAdapter!!.topAnimationController)
        dashMeterPagerAdapter!!.topAnimationController.startAnimations(binding!!.dashIconPager)

        val detailPagerWrapFrag = DetailPagerWrapperFragment()
        detailPagerWrapFrag.setInitPage(vm.detailPagerPosition)
        val detailPagerAdapter = DetailPagerAdapter(supportFragmentManager, lifecycle)
        detailPagerWrapFrag.storeAdapter(detailPagerAdapter)

        val detFrag = supportFragmentManager.beginTransaction()
        // The steps below run only after the replace commits, so findFragmentById can see the new
        // wrapper. Listeners are removed and registered again so they capture the new fragment.
        // The show message goes out only after they exist. Alpha 0 hides the details until a show
        // message arrives.
        detFrag.replace(R.id.detailPagerContainer, detailPagerWrapFrag).runOnCommit {
            unregisterForShowDetails()
            unregisterForHideDetails()
            registerForShowDetails()
            registerForHideDetail()
            binding!!.detailPagerContainer.alpha = 0.0f
            binding!!.setVisibilityByHiddenTag()
            detailPagerWrapFrag.registerForDetailPaging()
            if (withDetails) MessageRouter.sendShowDetailMessage()
            detailPagerWrapFrag.setCurrentItem(vm.detailPagerPosition)
        }
        detFrag.commit()

        Fonts.setTextFromString(binding!!.topTxt, Txt2.get("nav-prog"), Fonts.MUSEO_500)
        binding!!.topTxt.setGravity(Gravity.CENTER)
        // The title auto-sizes between 15 and 25 sp in 5 sp steps.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding!!.topTxt, 15, 25, 5, TypedValue.COMPLEX_UNIT_SP)
        binding!!.topTxt.tag = SHOW_TAG
    }

    private fun registerForShowDetails() {
        // At most one is registered at a time. When the state is not METER_PAGE, the message only
        // ends the pending user transition.
        if (showDetailListenerID == -1) {
            supportFragmentManager.findFragmentById(R.id.detailPagerContainer)?.let {
                if (it is DetailPagerWrapperFragment) {
                    // The lambda captures the wrapper fragment found at registration. After any
                    // replace it must be registered again, which showMeterPager's commit callback
                    // does. Moving to DET_METERS also stops the top meter animations.
                    val listener = {
                        if (vm.dashMeterState == METER_PAGE) {
                            showDetailFragment(DetailPagerHolder.DetailPagerViewDelegate(
                                binding!!.meterPagerBottom,
                                binding!!.dashIconPager,
                                binding!!.root, it),
                                binding!!.root)
                            dashMeterPagerAdapter?.topAnimationController?.stopAnimations()
                            vm.dashMeterState = DET_METERS
                        } else {
                            StateHandler.userFinishTransition()
                        }
                    }
                    showDetailListenerID = MessageRouter.registerForShowDetailMessage(listener)
                }
            }
        }
    }

    private fun registerForHideDetail() {
        if (hideDetailListenerID == -1) {
            supportFragmentManager.findFragmentById(R.id.detailPagerContainer)?.let {
                if (it is DetailPagerWrapperFragment) {
                    // Unlike the show listener, this one does not check the current state. It
                    // always hides the details and sets METER_PAGE.
                    val listener = {
                        hideDetailFragment(DetailPagerHolder.DetailPagerViewDelegate(
                            binding!!.meterPagerBottom,
                            binding!!.dashIconPager,
                            binding!!.root, it),
                            binding!!.root)
                        vm.dashMeterState = METER_PAGE
                    }
                    hideDetailListenerID = MessageRouter.registerForHideDetailMessage(listener)
                }
            }
        }
    }

    private fun unregisterForShowDetails() {
        // The returned ID replaces the stored one, and the register methods only register again
        // when it is -1.
        showDetailListenerID = MessageRouter.unregisterShowDetailMessageListener(showDetailListenerID)
    }

    private fun unregisterForHideDetails() {
        hideDetailListenerID = MessageRouter.unregisterHideDetailMessageListener(hideDetailListenerID)
    }

    private fun hideMeterPager() {
        // The page callback is removed before the adapter is cleared. The adapter reference is
        // kept, so endMeterAnimations can still stop its controller.
        dashMeterPagerAdapter?.let {
            binding!!.dashIconPager.unregisterOnPageChangeCallback(it.topAnimationController)
        }
        dashMeterPagerAdapter?.topAnimationController?.stopAnimations()
        binding!!.dashIconPager.adapter = null
    }

    fun resetUI() {
        // Full alpha also sets the detail container's alpha to 0 through setUIAlpha.
        setUIAlpha(1f)
        setUIVisibility(View.VISIBLE)
        // Puts the pager back to unscaled and unshifted.
        binding!!.dashIconPager.scaleX = 1.0f
        binding!!.dashIconPager.scaleY = 1.0f
        binding!!.dashIconPager.translationY = 0.0f
    }

    /**
     * A button tagged hidden is skipped. The meters button becomes INVISIBLE, not GONE, when
     * meters can't be shown. Settings is never GONE. For example, setUIVisibility(View.GONE) makes
     * the text views and practice button GONE, while settings becomes INVISIBLE and stops taking
     * clicks.
     */
    override fun setUIVisibility(visibilityNumber: Int) {
        binding?.let {
            if (it.exBtn.tag == null || it.exBtn.tag != HIDDEN_TAG) {
                it.exBtn.visibility = visibilityNumber
            }
            it.bottomTxt.visibility = visibilityNumber
            it.subTitle2.visibility = visibilityNumber
            it.ptButton.visibility = visibilityNumber
            it.dashPtAnimation.visibility = visibilityNumber
            it.metersButton.visibility = if (ViewState.dailyProgress.canDisplayMeters()
            ) visibilityNumber
            else
                View.INVISIBLE
            if (visibilityNumber == View.INVISIBLE || visibilityNumber == View.GONE) {
                it.settingsBtn.visibility = View.INVISIBLE
                it.settingsBtn.isClickable = false
            } else {
                it.settingsBtn.visibility = View.VISIBLE
                it.settingsBtn.isClickable = true
            }
        }
    }

    override val shouldUpdateData: Boolean
        get() =  vm.shouldUpdateData

    /**
     * The detail container fades opposite to the rest. A fraction of 1 gives it alpha 0, and 0.25
     * gives it 0.75. The meters button takes clicks only at exactly 1f.
     */
    override fun setUIAlpha(fraction: Float) {
        binding?.let {
            if (it.exBtn.tag == null || it.exBtn.tag != HIDDEN_TAG) {
                it.exBtn.alpha = fraction
            }
            it.metersButton.alpha = fraction
            it.metersButton.isClickable = fraction == 1f
            it.settingsBtn.alpha = fraction
            it.topTxt.alpha = fraction
            it.bottomTxt.alpha = fraction
            it.subTitle2.alpha = fraction
            it.ptButton.alpha = fraction
            it.dashPtAnimation.alpha = fraction
            it.exBtn.alpha = fraction
            it.detailPagerContainer.alpha = 1.0f - fraction
        }
    }


    private fun endMeterAnimations() {
        dashMeterPagerAdapter?.topAnimationController?.stopAnimations()
    }

    private fun checkTCModalDialog() {
        Logs.c("AndroidRuntime", "TC called")

        // The dialog can't be cancelled, so the user must agree or log out. Its message view
        // exists only after show(), so the lookup comes after it.
        val ret =
            MaterialAlertDialogBuilder(this,R.style.BHQMaterialAlertDialogStyle)
                .setTitle(Txt2.get("account-toc-box-header"))
                .setMessage(HtmlCompat.fromHtml(Txt2.get("account-toc-box-expl"), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(
                    Txt2.getSC("dialog-agree")
                ) { _, _ ->
                    U.reqTc = false
                    checkModalDialogs()
                }
                .setNegativeButton(Txt2.getSC("skel-logout")) { _, _ ->
                    val exitOk = logout()
                    // The app restarts after logout. The task moves to the back only when logout
                    // reports success.
                    ActivityUtils.restart(this)
                    if(exitOk) {
                        moveTaskToBack(true)
                    }
                }
                .setCancelable(false)
                .show().findViewById<View>(android.R.id.message)!!
        // Tapping the terms text opens the legal page in a browser.
        ret.setOnClickListener {
            ActivityUtils.toBrowserLink(this, Txt2.legalUrl(1, false))
        }
    }
    /**
     * Shows at most one prompt per call, in order of priority: the email prompt, then the reminder
     * conversion question, then a pending check-in invite link, then the high-contrast text
     * warning, then the first-use questionnaire.
     */
    private fun checkModalDialogs()
    {
        if (GreatCall.promptForEmail()) {
            Logs.c("AndroidRuntime", "GreatCall called")
            AuthActivity.toModalEmail(this)
        } else if (ReminderModel.hasConvertibleReminders() && !Prefs.hasPersonal("ReminderAsk")) {
            Logs.c("AndroidRuntime","Reminder called")

            MaterialAlertDialogBuilder(this,R.style.BHQMaterialAlertDialogStyle)
                .setMessage(Txt2.get("edit-notif.firstday"))
                .setPositiveButton(Txt2.getSC("cross_ex-yes")){dialog,_ ->
                    ReminderModel.cloneAsMobile()
                    dialog.dismiss()
                }
                .setNegativeButton(Txt2.getSC("cross_ex-no")){dialog,_ ->
                    dialog.dismiss()
                }
                .show()

            // The flag is saved as soon as the dialog shows, whatever the answer, so the question
            // is asked only once.
            Prefs.setPersonal("ReminderAsk", "DON'T ASK")
        } else {
            val checkinLink = LinkManager.getCheckinLink()
            if(checkinLink != null && SocialCheckIn.isAvailable ()) {
                // The invite needs both the tok and first query parameters. If either is missing,
                // only a log line is written.
                val token: String? = checkinLink?.getQueryParameter("tok")
                val firstName = checkinLink?.getQueryParameter("first")
                if(token != null && firstName != null) {
                    showSocCheckJoin(token,firstName)
                } else {
                    Logs.c(TAG,"something in the Social Checkin invite Link didn't work")
                }
            }
            else if (Fonts.isHighContrastTextEnabled(this)) {
                Logs.c("AndroidRuntime","HCT called")

                val pm = this.packageManager
                // Tries the accessibility settings screen first, then display settings. If neither
                // resolves, the dialog has no help button.
                var settingsIntent: Intent? = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                if (settingsIntent!!.resolveActivity(pm) == null) {
                    settingsIntent = Intent(Settings.ACTION_DISPLAY_SETTINGS)
                    if (settingsIntent.resolveActivity(pm) == null) {
                        settingsIntent = null
                    }
                }

                val dBuilder =
                    MaterialAlertDialogBuilder(this,R.style.BHQMaterialAlertDialogStyle)
                        .setTitle(Txt2.get("android-hct-warn.title", Fonts.androidHCTWarnDefTitle))
                        .setMessage(Txt2.get("android-hct-warn.msg", Fonts.androidHCTWarnDefMsg))
                        .setPositiveButton(Txt2.getSC("profile-ignore")) { dialog, _ ->
                            dialog.dismiss()
                        }
                if (settingsIntent != null) {
                    dBuilder.setNegativeButton(
                        Txt2.getSC(
                            "android-hct-warn.help",
                            Fonts.androidHCTWarnDefHelp
                        )
                    ) { dialog, _ ->
                        startActivity(settingsIntent)
                        dialog.dismiss()
                    }
                }
                dBuilder.show()
            }
            else if (U.shouldFTUXQaire()) {
                // The flag is saved before the questionnaire launches, so it is offered only once.
                Prefs.setPersonal("ftuxQaireAsk", "DON'T ASK")
                QuestionnaireActivity.to(this)
            }
        }
    }


    private fun setCtaFocus(which: String) {
        val trainerText = Custom.overrideableKey("dash-use-trainer").uppercase()
        val ctaText: String
        // Subscribers and forced-license users see either the assessment title or the focus name.
        // Everyone else sees the daily description in uppercase for the default locale.
        if(U.subscribed() || Custom.forceLicense())
        {
            ctaText = if (Trainer.assessmentCTA()) Txt2.get("assessment-suite-txt.title")
            else Txt2.focusNameFromFocus(which)
        } else {
            ctaText = Txt2.get("dly-desc").uppercase(Locale.getDefault())
        }
        val animRID = Drawables.getFocusLottieRidFromFocus(which)
        // A new animation loads only if it is nonzero and differs from the last one kept in the
        // ViewModel, so resuming does not restart an animation that is already playing.
        if (animRID != 0 && animRID != vm.focusAnimID) {
            binding!!.dashPtAnimation.setAnimation(Drawables.getFocusLottieRidFromFocus(which))
            vm.focusAnimID = animRID
            binding!!.dashPtAnimation.playAnimation()
        }
        Fonts.setTextFromString(binding!!.bottomTxt, trainerText, Fonts.MUSEO_500)
        Fonts.setTextFromString(binding!!.subTitle2, ctaText, Fonts.MUSEO_500)
        // gotoTrainer removes itself from the button after one tap, and each resume installs it
        // again here.
        StateHandler.setupOnClickListener(binding!!.ptButton, StateHandler.Type.TRANSITION, gotoTrainer)
    }

    private fun setMeterButtonVisibility() {
        // GONE here, while setUIVisibility uses INVISIBLE for the same case.
        binding!!.metersButton.visibility =
            if (ViewState.dailyProgress.canDisplayMeters()) View.VISIBLE else View.GONE
    }

    /**
     * Each step waits 1000 ms and then animates for 1000 ms. Frame 1 finishes about 2 s after
     * focus, and frame 2 about 4 s after, if both run uninterrupted. The ViewModel marks frame 1
     * as soon as the transition is set up.
     */
    private fun transitionTo1() {
        val transition: Transition = AutoTransition()
        transition
            .addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                }

                override fun onTransitionEnd(transition: Transition) {
                    if(binding != null) {
                        setMeterButtonVisibility()
                        transitionTo2()
                    }
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            .setDuration(1000)
            .setStartDelay(1000)

        TransitionManager.beginDelayedTransition(constraintLayout, transition)
        constraintSet1.applyTo(constraintLayout)
        binding!!.setVisibilityByHiddenTag()
        vm.constraintSetInt = 1
    }

    private fun transitionTo2() {
        // The first transition's end callback may fire after onDestroy.
        if(binding == null) return //not ready

        // Shrink the practice button when the buttons and texts don't fit the screen height
        val btnPos =  binding!!.root.height - (binding!!.exBtn.height + 80 +
                binding!!.ptButton.height + binding!!.subTitle2.height +
                binding!!.bottomTxt.height)

        // A negative result shrinks the practice button and its animation to 80% and shifts the
        // animation's bias. For example, a root of 1000 px with views of 150, 500, 100 and 200 px
        // gives 1000 − (150 + 80 + 500 + 100 + 200) = −30, so the shrink applies.
        if(btnPos < 0) {
            constraintSet2.setScaleX(binding!!.ptButton.id, 0.8f)
            constraintSet2.setScaleY(binding!!.ptButton.id, 0.8f)
            constraintSet2.setScaleX(binding!!.dashPtAnimation.id, 0.8f)
            constraintSet2.setScaleY(binding!!.dashPtAnimation.id, 0.8f)
            constraintSet2.setHorizontalBias(binding!!.dashPtAnimation.id, 0.332f)
        }
        val transition: Transition = AutoTransition()
        transition
            .addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                }

                override fun onTransitionEnd(transition: Transition) {
                    if(binding != null){
                        setMeterButtonVisibility()
                        // The focus animation plays again once the final frame settles.
                        binding!!.dashPtAnimation.playAnimation()
                    }
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
            .setDuration(1000)
            .setStartDelay(1000)

        TransitionManager.beginDelayedTransition(constraintLayout, transition)
        constraintSet2.applyTo(constraintLayout)
        binding!!.setVisibilityByHiddenTag()
        vm.constraintSetInt = 2
    }


    /**
     * Chosen once, when the activity object is constructed. A forced license without a
     * subscription only shows a message. Otherwise the trainer opens, and the tapped view loses
     * its listener so repeated taps don't launch it twice.
     */
    var gotoTrainer: View.OnClickListener = if(Custom.forceLicense() && !U.subscribed()) {
        View.OnClickListener { v->
            ActivityUtils.showMsg(v.context, Txt2.get("err-we-are-sorry"),
                Txt2.get("research-no-login-text"))
        }
    } else {
        View.OnClickListener { v->
            TrainerActivity.to(this)
            v.setOnClickListener(null)
        }
    }

    companion object {
        const val HIDDEN_TAG = "hidden"
        const val SHOW_TAG = "show"
        /**
         * Meter display states kept in vm.dashMeterState: icons shown, meter pager shown, and
         * meter pager with details open.
         */
        const val DASH_ICONS = 0
        const val METER_PAGE = 1
        const val DET_METERS = 2

        private const val TAG = "bhq:DashMainActivity"

        /**
         * A failed version check sends the user to the upgrade screen. Otherwise a custom
         * alternate landing screen is used if one is set, or else the dashboard. Only the
         * dashboard follows a pending link, right after launch. The intent is built from the
         * application context, started from ctx, and carries CLEAR_TOP.
         */
        fun to(ctx: Context) {
            val (c, useLinkManager) = if(!ActivityUtils.checkVersion()) {
                Pair(UpgradeActivity::class.java, false)
            } else {
                val altLanding = Custom.getAltLanding()
                if(altLanding != null) {
                    Pair(altLanding, false)
                } else {
                    Pair(DashMainActivity::class.java, true)
                }
            }

            ctx.startActivity(Intent(BrainHQApp.brainHQContext, c).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            if(useLinkManager)
            {
                LinkManager.maybeFollowLink(ctx)
            }
        }
    }
}
