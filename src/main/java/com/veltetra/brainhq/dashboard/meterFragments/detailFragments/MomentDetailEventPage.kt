/*
 * Shows a single "return" moment page. When a moment is present, the page shows fixed pre and post
 * texts and an icon chosen from the moment's type string. The pre text is uppercased. Without a
 * moment, both texts stay empty and the image resource stays 0. The moment comes from the
 * MomentDetailPage base class.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterMomentDetailEventPageBinding
import com.veltetra.brainhq.models.meterModels.MomentData
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import java.util.Locale

class MomentDetailEventPage : MomentDetailPage {
    private val TAG = "bhq:MomentDetailEventPage"

    constructor() : super()
    constructor(moment: MomentData?) : super(moment)

    private var binding: MeterMomentDetailEventPageBinding? = null

    companion object{
        private const val RETURN_PRIMARY_KEY = "moments-disp-singular-return.pre"
        private const val RETURN_SECONDARY_KEY = "moments-disp-singular-return.post"
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MeterMomentDetailEventPageBinding.inflate(inflater)

        var primaryText = ""
        var secondaryText = ""
        var image = 0
        // Apart from choosing the icon, the moment's own fields do not affect the texts. Every
        // moment shows the same two keyed strings.
        if(moment != null) {
            // The uppercase call follows the device's default locale, so the result can vary by
            // language. In Turkish, for example, "i" becomes a dotted capital.
            primaryText = Txt2.get(RETURN_PRIMARY_KEY).uppercase(Locale.getDefault())

            secondaryText = Txt2.get(RETURN_SECONDARY_KEY)
            image = Drawables.getMeterIconForMoment(moment!!.type.toString())

        }

        // The pre text is set in MUSEO_500 and the post text in the lighter MUSEO_300.
        Fonts.setTextFromString(binding!!.primaryText, primaryText, Fonts.MUSEO_500)
        Fonts.setTextFromString(binding!!.secondaryText, secondaryText, Fonts.MUSEO_300)

        binding!!.image.setImageResource(image)

        return binding!!.root
    }



    /**
     * Clears the binding after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }
}
