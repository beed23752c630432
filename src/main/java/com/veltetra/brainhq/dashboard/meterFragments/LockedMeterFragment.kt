/*
 * Shows a dashboard meter in its locked state: a lock image, a primary title chosen by meter type
 * and a secondary line built from the uppercased LOCKED_KEY text. Both strings come from Txt2.get
 * and are set with Fonts. Tapping the page stops its animation and sends a show-detail message
 * through MessageRouter. The primary key is saved to the bundle and read back on recreation, but a
 * matching meterType then overrides it. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.veltetra.brainhq.dashboard.meterFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterLockedFragmentBinding
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.MessageRouter
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale

class LockedMeterFragment : DashMeterFragment {

    private var primaryTextKey: String = ""

    private var meterType: MeterConfiguration.MeterType<*>? = null

    private var binding: MeterLockedFragmentBinding? = null

    /**
     * The framework recreates fragments through this no-argument constructor, so meterType stays
     * null and the title comes from the saved key or LOCKED_KEY.
     */
    constructor()

    /**
     * The empty lambda is passed as the third super argument, and shouldAnimate is handed on
     * unchanged.
     */
    constructor(releaseCallback: Callback<Int>?, releaseIndex: Int, meterType: MeterConfiguration.MeterType<*>?, shouldAnimate: Boolean) : super(releaseCallback, releaseIndex, { }, shouldAnimate) {
        this.meterType = meterType
    }

    override fun maybePrepAnimation() {
        // This fragment has no animation
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeterLockedFragmentBinding.inflate(inflater)

        StateHandler.setupOnClickListener(binding!!.root, StateHandler.Type.TRANSITION) {

            stopAnimation()

            MessageRouter.sendShowDetailMessage()
        }

        // LOCKED_KEY is the default, so with no saved key and no matching meterType both lines
        // show the same text, with the secondary one uppercased.
        primaryTextKey = LOCKED_KEY

        val secondaryText = Txt2.get(LOCKED_KEY).uppercase(Locale.getDefault())

        // Restore the primary text key after a configuration change
        savedInstanceState?.let {
            it.getString(PRIMARY_TEXT_KEY)?.let {
                primaryTextKey = it
            }
        }

        // This runs after the restore, so a match wins over the saved key; for example, meterType
        // stars gives STARS_KEY whatever the bundle held. Types other than these five keep the
        // earlier key.
        meterType?.let {
            if (it == MeterConfiguration.challenge) {
                primaryTextKey = CHALLENGE_KEY
            } else if (it == MeterConfiguration.levelsPassed) {
                primaryTextKey = LEVELS_PASSED_KEY
            } else if (it == MeterConfiguration.bestMoments) {
                primaryTextKey = MOMENTS_KEY
            } else if (it == MeterConfiguration.stars) {
                primaryTextKey = STARS_KEY
            } else if (it == MeterConfiguration.levelGoal) {
                primaryTextKey = LEVEL_GOAL_KEY
            }
        }

        Fonts.setTextFromString(binding!!.primaryText, Txt2.get(primaryTextKey), Fonts.MUSEO_700)

        Fonts.setTextFromString(binding!!.secondaryText, secondaryText, Fonts.MUSEO_500)

        binding!!.image.setImageResource(R.drawable.meter_lock)

        return binding!!.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This stores the resolved key so that a page recreated without meterType shows the same
        // title.
        outState.putString(PRIMARY_TEXT_KEY, primaryTextKey)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the view hierarchy after the view
        // is destroyed.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        meterType = null
    }

    companion object {

        private const val LOCKED_KEY = "ch-store-gated-expl"

        private const val CHALLENGE_KEY = "wchall-detail-title"
        private const val LEVELS_PASSED_KEY = "passed-detail-title"
        private const val MOMENTS_KEY = "moments-detail-title"
        private const val STARS_KEY = "stars-detail-title"
        private const val LEVEL_GOAL_KEY = "goal-detail-title"


        private const val PRIMARY_TEXT_KEY = "primary_text_key"
    }

}
