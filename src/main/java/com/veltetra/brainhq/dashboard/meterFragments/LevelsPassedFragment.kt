/*
 * Shows a dashboard meter card with the number of levels passed and a view pager that can animate
 * through newly passed levels. onCreateView inflates the binding and builds
 * LevelsPassedPagerAdapter. It sets the primary label from the count of already shown levels, and
 * each drop animation from the adapter raises that label by one. onResume either starts the
 * animation or registers for pager messages from MessageRouter. stopAnimation, also run when the
 * card is tapped, jumps the label to the final count and refreshes the pages. binding and
 * pagerAdapter are cleared in onDestroyView, so callbacks that arrive later check them first.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterLevelsPassedFragmentBinding
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.MessageRouter
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale

class LevelsPassedFragment : DashMeterFragment {
    /**
     * Non-null only between onCreateView and onDestroyView; listener and animation callbacks test
     * it before touching views.
     */
    private var binding: MeterLevelsPassedFragmentBinding? = null
    private var pagerAdapter: LevelsPassedPagerAdapter? = null
    /**
     * Starts at the count of shown levels and grows by one per drop animation, so with 3 shown and
     * 2 dropping the label reads 3, then 4, then 5.
     */
    private var passedLevelsNumber = 0
    /**
     * -1 means no router listener is held; unregisterForLevelPaging stores whatever MessageRouter
     * returns.
     */
    private var levelsPassedListenerID = -1

    constructor() : super()
    constructor(
        releaseCallback: Callback<Int>?,
        releaseIndex: Int,
        animationEndListener: Callback<MeterConfiguration.MeterType<*>>?,
        shouldAnimate: Boolean
    ) : super(releaseCallback, releaseIndex, animationEndListener, shouldAnimate)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MeterLevelsPassedFragmentBinding.inflate(inflater)

        // Stopping the animation first means the label and pages already hold their final values
        // when the detail message goes out.
        StateHandler.setupOnClickListener(
            binding!!.card,
            StateHandler.Type.SOFT_TRANSITION
        ) { v: View? ->
            stopAnimation()
            MessageRouter.sendShowDetailMessage()
        }

        val viewPager = binding!!.viewPager

        pagerAdapter = LevelsPassedPagerAdapter(
            childFragmentManager,
            lifecycle,
            viewPager,
            shouldAnimate
        )

        // dailyProgress is asserted non-null; a missing levelsPassed configuration leaves both
        // counts at zero.
        val finishedLevelsConfig = ViewState.dailyProgress!!
            .getMeterConfiguration(
                MeterConfiguration.levelsPassed
            )

        var totalSkillsNumber = 0
        if (finishedLevelsConfig != null) {
            passedLevelsNumber = finishedLevelsConfig.shownProgress!!.size
            // The total comes from Perf, not from the meter configuration.
            totalSkillsNumber = Perf.initialTotalUniqueLevels()
        }

        // Each drop animation that ends adds one to the primary number through updateNumber.
        pagerAdapter!!.registerDropListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                updateNumber()
            }
        })

        binding!!.viewPager.adapter = pagerAdapter
        // Pages change only from code, either through the animation controller or through router
        // messages.
        binding!!.viewPager.isUserInputEnabled = false

        setPrimaryLabel(passedLevelsNumber, PASSED_PLURALABLE_KEY, binding!!.primaryText)

        // The number is followed by the localized account-total text, uppercased in the default
        // locale.
        val passedLevelsMeterSecondaryText = totalSkillsNumber.toString() + " " +
                Txt2.get("account-total").uppercase(Locale.getDefault())
        Fonts.setTextFromString(
            binding!!.secondaryText,
            passedLevelsMeterSecondaryText,
            Fonts.MUSEO_500
        )

        return binding!!.root
    }

    private fun registerForLevelPaging() {
        // Returns early so that onResume and stopAnimation can both call this without adding a
        // second listener.
        if (levelsPassedListenerID != -1) return
        levelsPassedListenerID = MessageRouter.registerForLevelsPassedPagerMessages { position: Int ->
            if (binding != null) {
                binding!!.viewPager.setCurrentItem(position, true)
            }
        }
    }

    private fun unregisterForLevelPaging() {
        levelsPassedListenerID = MessageRouter.unregisterLevelsPassedPagerMessages(levelsPassedListenerID)
    }

    override fun onResume() {
        super.onResume()
        // While animating, router registration waits until stopAnimation runs; otherwise pages
        // follow router messages at once.
        if (binding != null && shouldAnimate) startAnimation()
        else registerForLevelPaging()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches from the router before the views are released.
        unregisterForLevelPaging()
        binding = null
        pagerAdapter = null
    }

    override fun stopAnimation() {
        super.stopAnimation()

        registerForLevelPaging()

        //Rebind the TextView with the total number of passed levels
        val finishedLevelsConfig = ViewState.dailyProgress!!
            .getMeterConfiguration(
                MeterConfiguration.levelsPassed
            )
        if (finishedLevelsConfig != null) {
            // Counts levels not yet animated as well, so 3 shown plus 2 pending shows 5 at once.
            val finishedLevelsNumber = (finishedLevelsConfig.shownProgress!!.size +
                    finishedLevelsConfig.notYetShownProgress!!.size)

            if (binding != null) {
                setPrimaryLabel(finishedLevelsNumber, PASSED_PLURALABLE_KEY, binding!!.primaryText)
            }

            //Stops the page animations and refreshes the pages
            if (pagerAdapter != null) {
                pagerAdapter!!.animationController.stopAnimations()
                // Rebuilds the pages so they show their final, non-animated state.
                pagerAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onFragmentDoneAnimating() {
        super.onFragmentDoneAnimating()
        // Asserts that the adapter and binding still exist; calling this after onDestroyView would
        // throw.
        pagerAdapter!!.unregisterDropListener()
        binding!!.viewPager.unregisterOnPageChangeCallback(pagerAdapter!!.animationController)
    }

    override fun maybePrepAnimation() {
        // Only clears the flag; this meter needs no further setup before it animates.
        if (animationNotPrepped) {
            animationNotPrepped = false
        }
    }

    private fun startAnimation() {
        // The short path skips paging through levels: it plays outtroBuffer, sets the final count
        // directly and then reports to animationEndCallback.
        if (shortAnimation) {
            animatorSet!!.playSequentially(outtroBuffer)
            // Clears earlier listeners so that only the end listener added below fires.
            animatorSet!!.removeAllListeners()
            //Rebind the TextView with the total number of passed levels
            val finishedLevelsConfig = ViewState.dailyProgress!!
                .getMeterConfiguration(
                    MeterConfiguration.levelsPassed
                )
            if (finishedLevelsConfig != null && binding != null) {
                val finishedLevelsNumber = finishedLevelsConfig.shownProgress!!.size +
                        finishedLevelsConfig.notYetShownProgress!!.size
                setPrimaryLabel(
                    finishedLevelsNumber,
                    PASSED_PLURALABLE_KEY,
                    binding!!.primaryText
                )
            }

            animatorSet!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEndCallback!!.call(MeterConfiguration.levelsPassed)
                }
            })
            animatorSet!!.start()
        } else {
            // Removing the controller before adding it again keeps it registered once if
            // startAnimation runs more than once.
            if (pagerAdapter != null) {
                binding!!.viewPager.unregisterOnPageChangeCallback(pagerAdapter!!.animationController)
            }

            if (pagerAdapter != null) {
                binding!!.viewPager.registerOnPageChangeCallback(pagerAdapter!!.animationController)
            }

            // The full path lets the controller page through the levels and pass
            // animationEndCallback on for the end.
            pagerAdapter!!.animationController.startAnimations(animationEndCallback)
        }
    }

    private fun updateNumber() {
        // Has no upper limit; the count rises by one for each drop, whatever the total.
        passedLevelsNumber += 1
        if (binding != null) {
            setPrimaryLabel(passedLevelsNumber, PASSED_PLURALABLE_KEY, binding!!.primaryText)
        }
    }

    companion object {
        private const val PASSED_PLURALABLE_KEY = "passed-meter-title"
    }
}
