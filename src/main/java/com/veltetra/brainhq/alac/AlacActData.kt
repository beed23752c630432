/*
 * Holds the mutable state shared by an activity and its fragments: the current fragment and stage,
 * the exercise in play, level data such as the medal callout and moments, and the callout pager
 * adapter and grid items.
 */
package com.veltetra.brainhq.alac

import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.models.Callout
import com.veltetra.brainhq.models.Exercise
import com.veltetra.brainhq.models.meterModels.MomentData

/**
 * Every field has a default, so it can be built with no arguments; as a data class, copy() is
 * shallow and shares the list and adapter references.
 */
data class AlacActData(
    var currFrag : Int=-1,
    var _stage : Int = 0,
    var inExercise : Boolean = false,
    var isActivityActive : Boolean = false,

    var exKey : String = "",
    var exObject : Exercise = Exercise("ufov"),

    var levelPath: JNI_exercise_level_path? = null,
    var levelFragMedalCallout : Callout?= null,
    var levelFragMomentDataList : List<MomentData> =  ArrayList<MomentData>(),
    var levelFragNStage : Int = 0,
    var levelFragMomentStage : Int = 0,
    var bExpanded : Boolean = true,

    var calloutPagerAdapter : AlacCalloutPagerAdapter? = null,
    var gridListItems : MutableList<AlacGridFragment.AlacGridListItemModel> = mutableListOf()

)
