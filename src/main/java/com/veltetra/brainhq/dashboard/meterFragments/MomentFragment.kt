/*
 * Shows the best-moments meter card: a count label above a pager of moment pages that the user
 * cannot swipe, with page changes passed to the adapter's animation controller. The count starts
 * at the moments already shown, plus the not-yet-shown ones when not animating, and rises by one
 * each time the adapter's drop listener reports an animation end. onResume either starts the
 * animation or registers with MessageRouter so paging messages move the pager; stopAnimation also
 * registers and jumps the label to the full total. onDestroyView unregisters and drops the binding
 * and adapter, so later callbacks check binding for null.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetra.brainhq.app.databinding.MeterMomentFragmentBinding
import com.veltetra.brainhq.app.Txt2.get
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.MessageRouter
import com.veltetra.brainhq.utils.StateHandler

class MomentFragment : DashMeterFragment {
    private var pagerAdapter: MomentPagerAdapter? = null
    private var momentNumber = 0
    /**
     * -1 means no paging listener is held; registerForMomentPaging checks it to avoid registering
     * twice, and unregistering stores whatever the router returns.
     */
    private var momentPagingListenerID = -1
    private var binding: MeterMomentFragmentBinding? = null

    companion object {
        const val MOMENT_PLURALABLE_KEY = "moment-meter-title"
        const val TODAY_KEY = "spark-today"
    }

    constructor() : super()

    constructor(releaseCallback: Callback<Int>, releaseIndex: Int, animationEndListener: Callback<MeterConfiguration.MeterType<*>>, shouldAnimate: Boolean)
            : super (releaseCallback, releaseIndex, animationEndListener, shouldAnimate)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeterMomentFragmentBinding.inflate(inflater)

        //add onclick listener to show the detail.
        StateHandler.setupOnClickListener(binding!!.card, StateHandler.Type.SOFT_TRANSITION) {
            // Stopping first sets the label to the full total and registers for paging before the
            // detail is shown.
            stopAnimation()
            MessageRouter.sendShowDetailMessage()
        }

        pagerAdapter = MomentPagerAdapter(childFragmentManager, lifecycle, binding!!.viewPager, shouldAnimate)

        val momentConfig: MeterConfiguration? = ViewState.dailyProgress.getMeterConfiguration(
            MeterConfiguration.bestMoments
        )

        //initialize the moment number
        if (momentConfig != null) {

            //Get the number of moments previously shown
            momentNumber = if (momentConfig.shownProgress != null) {
                momentConfig.shownProgress.size
            } else { 0 }

            //If the moment display is not animating right now, get all the moments
            if(!shouldAnimate) {
                // Example: with 3 shown and 2 not yet shown, an animating card starts at 3 and
                // counts up to 5 as drops finish, while a static card shows 5 at once.
                momentNumber += (if (momentConfig.notYetShownProgress != null) {
                    momentConfig.notYetShownProgress.size
                } else { 0 })
            }
        }

        //Set the pager adapter
        binding!!.viewPager.adapter = pagerAdapter
        // Pages move only from code: through the animation controller or through paging messages.
        binding!!.viewPager.isUserInputEnabled = false
        binding!!.viewPager.registerOnPageChangeCallback(pagerAdapter!!.animationController!!)

        //Listener to fire of going to the next page.
        pagerAdapter!!.registerDropListener(object : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
                // Each finished drop raises the count by one.
                incrementNumber()
            }
        })

        //Set the title above the meter
        setPrimaryLabel(momentNumber, MOMENT_PLURALABLE_KEY, binding!!.primaryText)
        Fonts.setTextFromString(binding!!.secondaryText, get(TODAY_KEY), Fonts.MUSEO_500)

        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // When the view is gone or no animation is wanted, the card registers for paging messages
        // instead.
        if(binding != null && shouldAnimate) {
            startAnimation()
        }
        else {
            registerForMomentPaging()
        }
    }

    /**
     * Unregister the paging listener and release the views and adapter when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterForMomentPaging()
        binding = null
        pagerAdapter = null
    }

    private fun registerForMomentPaging() {
        if(momentPagingListenerID != -1) {
            return
        }
        // Each message carries a page index and smooth-scrolls the pager to it; once binding is
        // null the message has no effect.
        momentPagingListenerID = MessageRouter.registerForBestMomentsPagerMessages() { index ->
            binding?.viewPager?.setCurrentItem(index, true)
        }
    }

    private fun unregisterForMomentPaging() {
        momentPagingListenerID = MessageRouter.unregisterBestMomentsPagerMessages(momentPagingListenerID)
    }

    /**
     * Control the moment count in here.
     */
    private fun incrementNumber() {
        // The count still grows when the view is gone; only the label update is skipped.
        momentNumber++
        if (binding != null) {
            setPrimaryLabel(momentNumber, MOMENT_PLURALABLE_KEY, binding!!.primaryText)
        }
    }

    override fun stopAnimation() {
        super.stopAnimation()
        registerForMomentPaging()
        pagerAdapter?.animationController?.stopAnimations()
        val momentConfig = ViewState.dailyProgress.getMeterConfiguration(MeterConfiguration.bestMoments)
        if(momentConfig != null && binding != null) {
            // Null lists count as zero, so 3 shown and a null not-yet-shown list give a total of
            // 3.
            val totalSize = (momentConfig.shownProgress?.size ?: 0) + (momentConfig.notYetShownProgress?.size ?: 0)
            setPrimaryLabel(totalSize, MOMENT_PLURALABLE_KEY, binding!!.primaryText)
        }
    }

    override fun onFragmentDoneAnimating() {
        super.onFragmentDoneAnimating()

        //Once we're done animating, mark best moments as stale.
        ViewState.dailyProgress.makeMomentsStale()
    }

    /**
     * Overriden method that only marks the animation as prepped.
     */
    override fun maybePrepAnimation() {
        // Only the flag is cleared here; no view is moved.
        if(animationNotPrepped == true) {
            animationNotPrepped = false
        }
    }

    /**
     * Start the animation for all the moments displayed.
     */
    private fun startAnimation() {
        // The short path plays only outtroBuffer, shows the recent-moments count at once and
        // reports the end itself; otherwise the pager's controller runs the per-page animations
        // and gets the end callback.
        if(shortAnimation) {
            animatorSet!!.playSequentially(outtroBuffer)
            // Clearing listeners keeps only the one added below, so repeated starts don't stack
            // end callbacks.
            animatorSet!!.removeAllListeners()
            val totalSize = ViewState.dailyProgress.getRecentMoments().size
            if(binding != null) {
                setPrimaryLabel(totalSize, MOMENT_PLURALABLE_KEY, binding!!.primaryText)
            }
            animatorSet!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEndCallback!!.call(MeterConfiguration.bestMoments)
                }
            })
            animatorSet!!.start()
            return
        } else {
            pagerAdapter?.animationController?.startAnimations(animationEndCallback)
        }
    }
}
