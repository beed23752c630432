/*
 * Builds the default content of a dashboard tile from the current weekly progress and shows it as
 * a title, subtitle and icon. makeDefaultUIData picks one case and stores the text and image
 * through the base-class setters. onCreateView and onResume then push those values into the views,
 * so the tile is recomputed every time the fragment resumes. The cases are checked in order: no
 * trained dates yet, a challenge meter, a level-goal meter, and otherwise the same first-day
 * content as the first case.
 */
package com.veltetra.brainhq.dashboard.dashIcons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.DashTitleSubImgBinding
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.LevelGoalData
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.utils.Drawables
import java.util.Locale

class DashTitleSubImgPage : DashIconFragment() {

    /**
     * Set in onCreateView. onResume dereferences it with !!, so it relies on the view already
     * existing by then.
     */
    var binding: DashTitleSubImgBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View {

        binding = DashTitleSubImgBinding.inflate(inflater)
        makeDefaultUIData()
        setUIData(
            binding!!.topTxt,
            binding!!.subTitle1,
            binding!!.fallingIcon,
        )
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        makeDefaultUIData()
        setUIData(
            binding!!.topTxt,
            binding!!.subTitle1,
            binding!!.fallingIcon,
        )
    }

    companion object {
        private const val COMPLETE_KEY = "state-complete"
        private const val BEFORE_SUNDAY_KEY = "wch-deadl-subt-short"
        private const val DAILY_TOP = "drop-title"
        private const val DAILY_SUB = "drop-biline"
        private const val DASH_DROP_ARROW = "dash_drop_arrow"
        private const val LEVEL_GOAL_IMAGE_KEY = "dash_drop_levels"
        private const val WEEKLY_GOAL_KEY = "dash-weekly-goal"
        private const val WEEKLY_GOAL_INSTR_KEY = "wch-new-DEFAULT"

    }


    private fun makeDefaultUIData() {
        val configurationChallenge =
            ViewState.dailyProgress.getMeterConfiguration(MeterConfiguration.challenge)

                val configurationLevelGoal =
                    ViewState.dailyProgress.getMeterConfiguration(MeterConfiguration.levelGoal)

        // Having zero trained dates takes precedence over any configured meter, even though both
        // configurations were already fetched.
        if(U.numDatesTrained()==0){
            makeZeroDayData()
            return
        }
        // A challenge configuration takes priority. The level goal is only used when no challenge
        // is configured.
        if (configurationChallenge != null) {

            setTitle(Txt2.getPrimaryText(configurationChallenge))
            // The subtitle shows the completed text once the weekly progress reports done, and the
            // before-deadline text until then.
            setImageID(Drawables.getWchallImageID(configurationChallenge))
            setSubTitle(
                if (ViewState.dailyProgress.isWeeklyDone()) Txt2.get(COMPLETE_KEY)
                else Txt2.get(BEFORE_SUNDAY_KEY)
            )
        } else if (configurationLevelGoal != null) {

            setImageID(Drawables.getRidFromDrawableName(LEVEL_GOAL_IMAGE_KEY))

            val goal = configurationLevelGoal.target

            // This week's level count adds the shown and the not-yet-shown LevelGoalData together.
            val levels=LevelGoalData
                .sumLevelsThisWeek(configurationLevelGoal.getDataFromShown(LevelGoalData::class))+
                    LevelGoalData
                .sumLevelsThisWeek(configurationLevelGoal.getDataFromNotYetShown(LevelGoalData::class))

            // Reaching the target exactly counts as done, as does going past it.
            if (levels >= goal) {
                setTitle(
                    Txt2.get(WEEKLY_GOAL_KEY)
                )
                setSubTitle(
                    Txt2
                        .get(COMPLETE_KEY)
                        .uppercase(Locale.getDefault())
                )
            } else {
                // Shows how many levels remain. For example, a target of 10 with 7 levels gives
                // replacePlural(3, ...).
                setTitle(
                    Txt2.replacePlural(goal - levels, Txt2.get( WEEKLY_GOAL_INSTR_KEY)))
                setSubTitle(
                    Txt2.get(BEFORE_SUNDAY_KEY)
                )
            }
        }
        else{
            makeZeroDayData()
        }

    }

    /**
     * Used both when no dates have been trained and when neither meter is configured.
     */
    private fun makeZeroDayData(){
        setTitle(
            Txt2.get(DAILY_TOP)
        )
        setSubTitle(
            Txt2.get(DAILY_SUB)
        )

        setImageID(
            Drawables.getRidFromDrawableName(DASH_DROP_ARROW)
        )
    }


}
