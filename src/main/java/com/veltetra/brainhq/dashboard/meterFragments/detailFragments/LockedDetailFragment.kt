/*
 * Shows the detail screen for a meter that is still locked. onCreateView inflates the binding,
 * hands the info and exit views to the DetailPageFragment helpers, picks five text keys based on
 * the meter type given at construction, and fills the title, time, body and info panel. The
 * parent's isInfoShown flag is shared by the info callback and onPause, so a pause closes an open
 * info panel. The binding exists only between onCreateView and onDestroyView, so every binding!!
 * here must run inside that window.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.MeterLockedDetailFragmentBinding
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.utils.Fonts

class LockedDetailFragment : DetailPageFragment {

    /**
     * The info title keys use the same strings as the title keys (for example
     * "stars-detail-title"), so the header and the info panel title always show the same text.
     */
    companion object{
        private const val TIME_TODAY_KEY = "spark-today"
        private const val TIME_THIS_WEEK_KEY = "timeline-this-week"
        private const val STARS_TITLE_KEY = "stars-detail-title"
        private const val MOMENTS_TITLE_KEY = "moments-detail-title"
        private const val LEVEL_GOAL_TITLE_KEY = "goal-detail-title"
        private const val LOCKED_KEY = "schedule-level-locked"
        private const val STARS_DETAIL_BODY_KEY = "meter-locked-stars"
        private const val MOMENTS_DETAIL_BODY_KEY = "meter-locked-bestMoments"
        private const val LEVEL_GOAL_DETAIL_BODY_KEY = "meter-locked-levelGoal"
        private const val STARS_INFO_TITLE_KEY = "stars-detail-title"
        private const val MOMENTS_INFO_TITLE_KEY = "moments-detail-title"
        private const val LEVEL_GOAL_INFO_TITLE_KEY = "goal-detail-title"
        private const val STARS_INFO_BODY_KEY = "meter-detail-stars"
        private const val MOMENTS_INFO_BODY_KEY = "meter-detail-moments"
        private const val LEVEL_GOAL_INFO_BODY_KEY = "meter-detail-levelgoal"

    }

    private var binding: MeterLockedDetailFragmentBinding? = null

    /**
     * Compared by equality against the MeterConfiguration entries. A null value, or any type other
     * than bestMoments, stars or levelGoal, falls through to the locked texts.
     */
    private var meterType: MeterConfiguration.MeterType<*>? = null



    /**
     * The callback and index go straight to DetailPageFragment. This class keeps only the meter
     * type.
     */
    constructor(releaseCallback: Callback<Int>?, releaseIndex: Int?, type: MeterConfiguration.MeterType<*>?) : super(releaseCallback, releaseIndex){
        this.meterType = type
    }

    /**
     * A fragment built through this no-arg constructor has a null meterType, so every text it
     * shows comes from LOCKED_KEY.
     */
    constructor()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MeterLockedDetailFragmentBinding.inflate(inflater)



        // The info button toggles the overlay through the parent's animation helper. It passes
        // isInfoShown, the same flag that onPause checks.
        setInfoCallback {
            showInfoAnimation(binding!!.root, binding!!.infoBackground, binding!!.infoTitle, binding!!.infoScrollBox, binding!!.infoBody, binding!!.infoExit, isInfoShown)
        }

        setupDetailFragment(binding!!.info, binding!!.exit)



        var titleKey: String
        var timeKey: String
        var detailKey: String
        var detailTitleKey: String
        var infoBodyKey: String

        // Example: stars gives the stars title, the "spark-today" time text, the locked-stars body
        // and the stars info texts. Only levelGoal swaps the time text for "timeline-this-week".
        if(meterType == MeterConfiguration.bestMoments){
            titleKey = MOMENTS_TITLE_KEY
            timeKey = TIME_TODAY_KEY
            detailKey = MOMENTS_DETAIL_BODY_KEY
            detailTitleKey = MOMENTS_INFO_TITLE_KEY
            infoBodyKey = MOMENTS_INFO_BODY_KEY
        }else if(meterType == MeterConfiguration.stars){
            titleKey = STARS_TITLE_KEY
            timeKey = TIME_TODAY_KEY
            detailKey = STARS_DETAIL_BODY_KEY
            detailTitleKey = STARS_INFO_TITLE_KEY
            infoBodyKey = STARS_INFO_BODY_KEY
        }else if(meterType == MeterConfiguration.levelGoal){
            titleKey = LEVEL_GOAL_TITLE_KEY
            timeKey = TIME_THIS_WEEK_KEY
            detailKey = LEVEL_GOAL_DETAIL_BODY_KEY
            detailTitleKey = LEVEL_GOAL_INFO_TITLE_KEY
            infoBodyKey = LEVEL_GOAL_INFO_BODY_KEY
        }else{
            if(meterType == MeterConfiguration.challenge){

            }else if(meterType == MeterConfiguration.levelsPassed){

            }
            // Every remaining case, including challenge, levelsPassed and null, shows LOCKED_KEY
            // for the title, body, info title and info body, with the today time text.
            titleKey = LOCKED_KEY
            timeKey = TIME_TODAY_KEY
            detailKey = LOCKED_KEY
            detailTitleKey = LOCKED_KEY
            infoBodyKey = LOCKED_KEY
        }

        Fonts.setTextFromString(binding!!.title, Txt2.get(titleKey), Fonts.MUSEO_500)
        Fonts.setTextFromString(binding!!.time, Txt2.get(timeKey), Fonts.MUSEO_500)
        Fonts.setTextFromString(binding!!.textScroll, Txt2.get(detailKey), Fonts.MUSEO_500)
        Fonts.setTextFromString(binding!!.infoTitle, Txt2.get(detailTitleKey), Fonts.MUSEO_500)
        Fonts.setTextFromString(binding!!.infoBody, Txt2.get(infoBodyKey), Fonts.MUSEO_500)
        // The spaced bold style is applied only to the two titles, after their text has been set.
        setSpacedTextBold(binding!!.title)
        setSpacedTextBold(binding!!.infoTitle)

        return binding!!.root
    }

    override fun onPause() {
        super.onPause()

        // isInfoShown[0] is the flag shared with the animation helpers. If the overlay is open at
        // pause time, it is hidden here.
        if(isInfoShown[0]){
            hideInfoAnimation(binding!!.root, binding!!.infoBackground, binding!!.infoTitle, binding!!.infoScrollBox, binding!!.infoBody, binding!!.infoExit, isInfoShown)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view binding once the view is destroyed, so the binding does not outlive its
        // view.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the meter type when the fragment itself is destroyed, which is later than the
        // view teardown.
        meterType = null
    }
}
