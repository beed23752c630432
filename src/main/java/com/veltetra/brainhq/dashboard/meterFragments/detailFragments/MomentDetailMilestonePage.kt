/*
 * Shows a milestone moment: a large ordinal built from the moment's boundary, framed by pre and
 * post texts chosen by moment type, plus an icon for that type. STARS and BLOCKS_COMPLETED fill
 * both texts. STREAK fills its texts and also writes a Logs.c entry. Any other type only logs and
 * leaves both texts empty. With no moment, the number is 0, the texts are empty and the image
 * resource is 0.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterMomentDetailMilestonePageBinding
import com.veltetra.brainhq.models.meterModels.MomentData
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import java.util.Locale

class MomentDetailMilestonePage : MomentDetailPage {

    constructor() : super()
    constructor(moment: MomentData?) : super(moment)

    private var binding: MeterMomentDetailMilestonePageBinding? = null

    companion object{
        const val TAG = "bhq:MomentDetailMilestonePage"

        /**
         * Each type has a key pair that frames the number: the pre text above it and the post text
         * below it.
         */
        const val STARS_EARNED_PRE = "moment-disp-stars.pre"
        const val STARS_EARNED_POST = "moment-disp-stars.post"
        const val LEVELS_PASSED_PRE = "moment-disp-level.pre"
        const val LEVELS_PASSED_POST = "moment-disp-level.post"
        const val STREAK_PRE = "moment-disp-streak.pre"
        const val STREAK_POST = "moment-disp-streak.post"
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MeterMomentDetailMilestonePageBinding.inflate(inflater)

        var number = 0
        var primaryText = ""
        var secondaryText = ""
        var image = 0
        if(moment != null){
            image = Drawables.getMeterIconForMoment(moment!!.type.toString())

            // The boundary becomes the displayed number. For example, a boundary of 10 is passed
            // to Txt2.ordinalWithSuffix.
            number = moment!!.boundary

            when(moment!!.type){
                MomentData.MomentType.STARS -> {
                    primaryText = Txt2.get(STARS_EARNED_PRE)
                    secondaryText = Txt2.get(STARS_EARNED_POST)
                }
                // A BLOCKS_COMPLETED moment uses the level-passed texts.
                MomentData.MomentType.BLOCKS_COMPLETED -> {
                    primaryText = Txt2.get(LEVELS_PASSED_PRE)
                    secondaryText = Txt2.get(LEVELS_PASSED_POST)
                }
                MomentData.MomentType.STREAK -> {
                    primaryText = Txt2.get(STREAK_PRE)
                    secondaryText = Txt2.get(STREAK_POST)

                    Logs.c(TAG, "We got routed to the wrong fragment, we should not be here")
                }else -> {
                    Logs.c(TAG, "We got routed to the wrong fragment, we should not be here")
                }
            }
        }

        binding!!.image.setImageResource(image)

        // Without a moment, this still runs, with number 0.
        Fonts.setTextFromString(binding!!.primaryNumber, Txt2.ordinalWithSuffix(number), Fonts.MUSEO_900)


        // Both texts are uppercased with the default locale and set in MUSEO_700, while the number
        // uses the heavier MUSEO_900.
        Fonts.setTextFromString(binding!!.primaryText, primaryText.uppercase(Locale.getDefault()), Fonts.MUSEO_700)
        Fonts.setTextFromString(binding!!.secondaryText, secondaryText.uppercase(Locale.getDefault()), Fonts.MUSEO_700)

        return binding!!.root
    }



    /**
     * Releases the binding once the view has been destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }
}
