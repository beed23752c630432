/*
 * Shows one exercise's stages as tabbed pages in a ViewPager2, with a collapsible callout pager
 * below them. The callout pager shows a medal callout, an optional challenge meter and recent
 * moments for the selected stage. It takes the shared view model from the host AlacActivity and
 * keeps its stage fields in step with the selected page. Each page change refills the callout
 * adapter for that stage's grid index. An expand button and vertical flings show or hide the
 * callouts, and the adapter's animation controller is attached in onResume and stopped in onPause.
 */
package com.veltetra.brainhq.alac

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.FragmentAlacLevelBinding
import com.veltetra.brainhq.models.Callout
import com.veltetra.brainhq.models.DailyProgress
import com.veltetra.brainhq.models.Exercise
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.MomentData
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.GestureListener
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.StateHandler

class AlacLevelFragment : Fragment() {
    /**
     * Set in onCreateView and read with !! everywhere, so any use before inflation throws.
     */
    private var binding: FragmentAlacLevelBinding? = null
    private var viewModel = AlacActVM()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = FragmentAlacLevelBinding.inflate(inflater, container, false)
        val view = binding!!.root


        // Replaces the field's initial instance with the activity's; the cast throws
        // ClassCastException if the host is not an AlacActivity.
        viewModel = (requireActivity() as AlacActivity).retrieveVM()
        val name = viewModel.exercise.exName
        val labelVisible =
            Prefs["debug_flag_show_alac_labels"] == "true"
        binding!!.exName.text =
            if (labelVisible) "$name ALAC Level Frag" else name

        StateHandler.setupOnClickListener(
            binding!!.backButton, StateHandler.Type.TRANSITION
        ) { requireActivity().onBackPressedDispatcher.onBackPressed() }

        binding!!.tabLayout.setBackgroundColor(viewModel.exercise.color)
        // -0x1f000001 is 0xE0FFFFFF, white at alpha 0xE0.
        binding!!.tabLayout.setSelectedTabIndicatorColor(-0x1f000001)
        val hsv = FloatArray(3)
        Color.colorToHSV(viewModel.exercise.color, hsv)
        // Keeps the exercise colour's hue but fixes saturation at 0.25 and value at 0.95, giving a
        // pale tint of it.
        hsv[1] = 0.25f
        hsv[2] = 0.95f
        val tabColor = Color.HSVToColor(hsv)
        // Masking with 0x80FFFFFF clears the top alpha bit, so the opaque tint drops to alpha 0x80
        // for unselected tabs; selected tabs use -0x1, opaque white.
        binding!!.tabLayout.setTabTextColors(tabColor and 0x80FFFFFF.toInt(), -0x1)
        binding!!.tabLayout.setTabRippleColor(ColorStateList.valueOf(0x80FFFFFF.toInt()))

        binding!!.viewPager.apply {
            adapter = AlacLevelGridAdapter(this@AlacLevelFragment)
        }

        // Records the stage the screen opened on; the page callback shows recent moments only
        // while nStage equals this.
        viewModel.momentStage = viewModel.stage
        Logs.c("AndroidRuntime", viewModel.stage.toString())
        binding!!.viewPager.setCurrentItem(viewModel.stage, false)
        // nStage is set by hand because the page-change callback that normally sets it is
        // registered further down.
        viewModel.nStage = viewModel.stage

        // Must exist before setUpCalloutPager, whose adapter calls are all null-safe and would
        // otherwise do nothing.
        viewModel.calloutAdapter = AlacCalloutPagerAdapter(childFragmentManager, lifecycle)
        setUpCalloutPager(viewModel.exercise)

        // The expand button is nullable in the binding, so the button, fling and callout-hiding
        // setup is skipped for layouts without it.
        if (binding!!.expand != null) {

            binding!!.expand?.backgroundTintList = ColorStateList.valueOf(viewModel.exercise.color)

            binding!!.expand?.let { expand ->
                StateHandler.setupOnClickListener(
                    expand, StateHandler.Type.NORMAL_DEBOUNCE
                ) {
                    toggleCallout()
                }
            }

            // Flings in one direction expand the callouts, in the other collapse them
            val gestureListener = GestureListener()
            // An upward fling expands only when collapsed; returning false tells the listener the
            // fling was not consumed.
            gestureListener.setOnFlingCallback(GestureListener.UP, object : GestureListener.OnFlingListener {
                override fun onFling(): Boolean {
                    if(!viewModel.isBExpanded) {
                        toggleCallout()
                        return true
                    }
                    return false
                }
            })
            // A downward fling collapses only when expanded.
            gestureListener.setOnFlingCallback(GestureListener.DOWN, object : GestureListener.OnFlingListener {
                override fun onFling(): Boolean {
                    if(viewModel.isBExpanded) {
                        toggleCallout()
                        return true
                    }
                    return false
                }

            })
            val gestureDetector = GestureDetector(requireContext(), gestureListener)



            // Set up a touch listener for the button
            binding!!.expand?.setOnTouchListener { v, event ->
                if (!gestureDetector.onTouchEvent(event) && event.action == MotionEvent.ACTION_UP) {
                    // A touch the detector does not consume still ends in a click, so a plain tap
                    // reaches the debounced toggle.
                    v.performClick()
                }
                gestureDetector.onTouchEvent(event)
            }






            // Shares the same fling listener with the callout pages, so flings on the callouts
            // toggle them too.
            setCalloutHider(gestureListener)
        }
        val exercise = viewModel.exercise

        binding!!.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // nStage must be updated before setUpCalloutPager, which reads it to pick the grid
                // index.
                viewModel.nStage = position
                setUpCalloutPager(exercise)
                viewModel.stage = position
                ViewState.levelPath = null
                var meterConfiguration: MeterConfiguration? = null
                // Meter configuration is only passed once the challenge state is past
                // NOT_COMPLETED; otherwise it stays null.
                if (ViewState.dailyProgress.challegeState > DailyProgress.NOT_COMPLETED) {
                    meterConfiguration =
                        ViewState.dailyProgress.getMeterConfiguration(MeterConfiguration.challenge)
                }
                // Recent moments belong only to the stage the screen opened on. On any other stage
                // the moment list is empty.
                if (viewModel.momentStage != viewModel.nStage) {
                    // Overrides the moments setUpCalloutPager just set: opened on stage 2, swiping
                    // to stage 0 passes an empty list, and swiping back to 2 restores the recent
                    // moments.
                    viewModel.calloutAdapter?.setMoments(
                        Callout.medalCallout(
                            exercise.key,
                            exercise.getGridIdx(viewModel.nStage)
                        ),
                        meterConfiguration,
                        object : ArrayList<MomentData>() {})
                } else {
                    viewModel.calloutAdapter?.setMoments(
                        Callout.medalCallout(
                            exercise.key,
                            exercise.getGridIdx(viewModel.nStage)
                        ),
                        meterConfiguration,
                        ViewState.dailyProgress.getRecentMoments()
                    )
                }
                // Rebinds all callout pages after setMoments replaced their data.
                viewModel.calloutAdapter?.notifyDataSetChanged()
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabLayout = binding!!.tabLayout
        val viewPager = binding!!.viewPager
        // Tabs are numbered from one: position 0 is labelled with the "exsel-stage" text followed
        // by " 1".
        TabLayoutMediator(
            tabLayout, viewPager
        ) { tab: TabLayout.Tab, position: Int -> tab.text = Txt2["exsel-stage"] + " " + (position + 1) }
            .attach()
    }

    override fun onResume() {
        super.onResume()
        viewModel.calloutAdapter?.let { adapter ->
            binding!!.calloutPager.unregisterOnPageChangeCallback(adapter.animationController)
            binding!!.calloutPager.registerOnPageChangeCallback(adapter.animationController)
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.calloutAdapter?.animationController?.stopAnimation(false)
    }


    inner class AlacLevelGridAdapter(parentFragment: Fragment) :
        FragmentStateAdapter(parentFragment) {
        override fun createFragment(position: Int): Fragment {
            return AlacLevelGridFragment.newInstance(position)
        }

        override fun getItemCount(): Int {
            // One page per stage; the grid fragment gets its position as the stage index.
            return viewModel.exercise.numStages
        }
    }

    private fun toggleCallout() {

        // The flag flips first, so the branch below shows the new state: expanded shows the pager
        // with ic_more, collapsed hides it with GONE and ic_less.
        viewModel.toggleExpandB()
        if (viewModel.isBExpanded) {
            binding!!.expand?.icon = Drawables.getDrawableFromRid(R.drawable.ic_more)
            binding!!.calloutPager.visibility = View.VISIBLE
        } else {
            binding!!.expand?.icon = Drawables.getDrawableFromRid(R.drawable.ic_less)
            binding!!.calloutPager.visibility = View.GONE
        }

    }

    private fun setUpCalloutPager(ex: Exercise) {
        val shouldAnimate: Boolean
        // Does nothing when called with no binding.
        if (binding == null) return
        viewModel.medalCallout = Callout.medalCallout(ex.key, ex.getGridIdx(viewModel.nStage))
        viewModel.momentDataList = ViewState.dailyProgress.getRecentMoments()
        var meterConfiguration: MeterConfiguration? = null
        if (ViewState.dailyProgress.challegeState > DailyProgress.NOT_COMPLETED) {
            meterConfiguration =
                ViewState.dailyProgress.getMeterConfiguration(MeterConfiguration.challenge)
        }
        // Animates only when the daily meter is marked fresh and there is at least one recent
        // moment.
        shouldAnimate = ViewState.dailyProgress.isCalloutMeterFresh &&
                viewModel.momentDataList.isNotEmpty()

        viewModel.calloutAdapter?.setShouldAnimate(shouldAnimate)

        viewModel.calloutAdapter?.setMoments(
            viewModel.medalCallout, meterConfiguration, viewModel.momentDataList
        )

        // Pager and adapter are re-linked on every call, including each page change.
        viewModel.calloutAdapter?.setPager(binding!!.calloutPager)
        binding!!.calloutPager.adapter = viewModel.calloutAdapter
        DeprUtils.setEdgeEffectColor(
            binding!!.calloutPager,
            -0x333334
        )
        // The block medal is computed from the grid index, as is the callout above.
        ViewState.dailyProgress.setBlockMedal(
            Perf.gridMedalStats(ex.key, ex.getGridIdx(viewModel.nStage)))

    }

    /**
     * Gives each callout page the fling detector; only the children the pager holds at call time
     * get a listener.
     */
    private fun setCalloutHider(gestureListener: GestureListener) {
        val gestureDetector = GestureDetector(requireContext(), gestureListener)

        binding?.apply {
            for (i in 0 until calloutPager.childCount) {
                calloutPager.getChildAt(i).setOnTouchListener { _, event ->
                    gestureDetector.onTouchEvent(event)
                }
            }
        }
    }

    companion object {
        private const val TAG = "bhq:AlacLevelFragment"
    }
}
