/*
 * Shows one percentile moment as a people figure tinted by the color of the moment's exercise
 * subcategory, with three text labels: an uppercased top-percent caption, the remaining share as a
 * percent, and the uppercased exercise name. onCreateView inflates the binding, takes values from
 * the moment or from fixed defaults, and then writes them into the views. onDestroyView drops the
 * binding.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterMomentDetailPercentilePageBinding
import com.veltetra.brainhq.models.Exercise
import com.veltetra.brainhq.models.meterModels.MomentData
import com.veltetra.brainhq.utils.Fonts

import java.util.Locale

class MomentDetailPercentilePage : MomentDetailPage {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! uses are only sound while the
     * view exists.
     */
    var binding: MeterMomentDetailPercentilePageBinding? = null

    constructor() : super()
    constructor(moment: MomentData?) : super(moment)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MeterMomentDetailPercentilePageBinding.inflate(inflater)
        var percentile: Int
        var color: Int
        var topPrefix: String
        var bottomText: String
        var leftText: String
        // moment is null when none was given, nor saved for a recreated page. The page then shows a
        // light-gray figure at 50 with blank labels rather than failing.
        if (moment != null) {
            percentile = moment!!.boundary
            color = Exercise.getColor(moment!!.subCategory)
            topPrefix = Txt2.get(TOP_KEY).uppercase(Locale.getDefault())
            // This is the complement of the boundary, written as a percent: a boundary of 80 gives
            // "20%", and a boundary of 0 gives "100%".
            bottomText = (100 - percentile).toString() + "%"
            leftText = Txt2.exName(moment!!.subCategory).uppercase(Locale.getDefault())
        } else {
            percentile = 50
            color = Color.LTGRAY
            topPrefix = ""
            bottomText = ""
            leftText = ""
        }
        Fonts.setTextFromString(binding!!.leftText, topPrefix, Fonts.MORGANITE_BOLD)
        Fonts.setTextFromString(binding!!.rightText, bottomText, Fonts.MORGANITE_BOLD)
        Fonts.setTextFromString(binding!!.bottomText, leftText, Fonts.MUSEO_500)
        // The figure gets the raw boundary, while the label above shows its complement.
        binding!!.percentilePeopleView.setParameters(percentile, color)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val TOP_KEY = "prf-top-perc-prefix"
    }
}
