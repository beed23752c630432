/*
 * Shows the weekly challenge meter's detail page: it inflates a view binding and fills the title,
 * time-frame label, image and info panel text, then draws progress on an arc. Both the constructor
 * that takes a callback and updateData select the challenge meter configuration. updateData
 * recomputes the percentage when the view is built with challenge data present and again whenever
 * animations stop. The binding exists only between onCreateView and onDestroyView. onPause closes
 * the info panel if it is open.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterWeeklyChallengeDetailFragmentBinding
import com.veltetra.brainhq.models.DailyProgress
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.meterModels.ChallengeData
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.WeeklyChallenge
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts

class WeeklyChallengeDetailFragment : DetailPageFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so no views are held once the fragment's
     * view is gone.
     */
    private var binding: MeterWeeklyChallengeDetailFragmentBinding? = null

    companion object{
        const val CHALLENGE_TITLE_KEY = "wchall-detail-title"
        const val THIS_WEEK_KEY = "timeline-this-week"

        const val INFO_BODY_KEY = "meter-detail-challenge"
    }

    constructor(): super()

    constructor(releaseCallback: Callback<Int>, releaseIndex: Int) : super(releaseCallback, releaseIndex) {
        updateMeterConfiguration(MeterConfiguration.challenge)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MeterWeeklyChallengeDetailFragmentBinding.inflate(inflater)

        // Without a weekly challenge or a configuration, the title, image, info callback and
        // progress stay unset and only the info panel text below is filled.
        if (U.weeklyChallenge != null && getMeterConfiguration() != null) {
            val imgID = Drawables.getWchallImageID(getMeterConfiguration()!!)
            Fonts.setTextFromString(
                binding!!.title,
                "${getTitleText()}",
                Fonts.MUSEO_500
            )
            DetailPageFragment.setSpacedTextBold(binding!!.title)

            Fonts.setTextFromString(
                binding!!.timeFrame,
                "${getTimeScaleText()}",
                Fonts.MUSEO_500
            )

            binding!!.image.setImageResource(imgID)

            // The info button runs the show animation with the shared isInfoShown() state, which
            // onPause later reads to decide whether to hide the panel.
            setInfoCallback {
                DetailPageFragment.showInfoAnimation(
                    binding!!.root,
                    binding!!.infoBackground,
                    binding!!.infoTitle,
                    binding!!.infoScrollBox,
                    binding!!.infoBody,
                    binding!!.infoExit,
                    isInfoShown()
                )
            }
            setupDetailFragment(binding!!.info, binding!!.exit)

            updateData()
        }

        Fonts.setTextFromString(
            binding!!.infoTitle,
            Txt2.get("weekly-challenge"),
            Fonts.MUSEO_500
        )
        DetailPageFragment.setSpacedTextBold(binding!!.infoTitle)

        Fonts.setTextFromString(
            binding!!.infoBody,
            Txt2.get(INFO_BODY_KEY),
            Fonts.MUSEO_500
        )


        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // Only an open panel is animated closed; the first element of isInfoShown() is the open
        // flag.
        if(isInfoShown()[0]) {
            DetailPageFragment.hideInfoAnimation(
                binding!!.root,
                binding!!.infoBackground,
                binding!!.infoTitle,
                binding!!.infoScrollBox,
                binding!!.infoBody,
                binding!!.infoExit,
                isInfoShown()
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStopAnimations() {
        super.onStopAnimations()
        // Once animations end, the arc and primary text are redrawn from the latest configuration.
        updateData()
    }

    private fun updateData() {
        updateMeterConfiguration(MeterConfiguration.challenge)
        // Amounts already shown are added to the initial value; amounts not yet shown are counted
        // separately below.
        val startAmount = getMeterConfiguration()!!.initialValue +
                DailyProgress.countChallengeDataAmounts(getMeterConfiguration()!!.getDataFromShown(ChallengeData::class))

        val newData =
            DailyProgress.countChallengeDataAmounts(getMeterConfiguration()!!.getDataFromNotYetShown(ChallengeData::class))

        // Example: initial value 2, shown 3, new 1 and target 8 give (2+3+1)*100 = 600, then 600/8
        // = 75.0, floored to 75. Totals above the target give values over 100.
        val percentFilled = (startAmount + newData) * 100.0f

        val percentVal =
            kotlin.math.floor(
                percentFilled / getMeterConfiguration()!!.target.toFloat()
            ).toInt()

        // A safe call is used because onStopAnimations can run when no view exists.
        binding?.let {
            it.progressArc.secondaryProgress = percentVal
            Fonts.setTextFromString(
                it.primaryText,
                Txt2.getPrimaryText(getMeterConfiguration()),
                Fonts.MUSEO_500
            )
        }
    }

    private fun getTitleText(): String {
        if (getMeterConfiguration() == null) {
            return ""
        } else {
            return if (isProgTotLevs()) {
                Txt2.get(CHALLENGE_TITLE_KEY)
            } else {
                Txt2.get(CHALLENGE_TITLE_KEY)
            }
        }
    }

    private fun getTimeScaleText(): String {
        if (getMeterConfiguration() == null) {
            return ""
        } else {
            // A program-total-levels challenge gets no time-frame label; every other subtype gets
            // the this-week text.
            return if (isProgTotLevs()) {
                ""
            } else {
                Txt2.get(THIS_WEEK_KEY)
            }
        }
    }

    /**
     * True only when a configuration exists and its subType string equals the PROGRAM_TOTAL_LEVELS
     * constant's name.
     */
    private fun isProgTotLevs() : Boolean {
        return if (getMeterConfiguration() == null) {
            false
        } else {
            getMeterConfiguration()!!.subType ==
                    WeeklyChallenge.WeeklyType.PROGRAM_TOTAL_LEVELS.toString()
        }
    }
}
