/*
 * Keeps the A La Carte screen's state (exercise key, shown fragment, stage, level path, and level
 * and grid fragment data) in one AlacActData object held by a MutableStateFlow. Each property
 * reads or writes a field of that held object in place rather than setting a new flow value.
 * AlacActivity compares currFrag with GRID and LEVEL to choose its fragment, and uses
 * isActivityActive to decide whether it may switch fragments now.
 */
package com.veltetra.brainhq.alac

import androidx.lifecycle.ViewModel
import com.veltetra.brainhq.JNItypes.JNI_exercise_level_path
import com.veltetra.brainhq.models.Callout
import com.veltetra.brainhq.models.Exercise
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MomentData
import kotlinx.coroutines.flow.MutableStateFlow

class AlacActVM(): ViewModel() {
    private val _uiState = MutableStateFlow(AlacActData())
    /**
     * These are the values of currFrag; clearActivityData sets -1 to mean no fragment has been
     * chosen yet.
     */
    val GRID = 0
    val LEVEL = 1

    var exKey: String
        get() = _uiState.value.exKey
        set(value) { _uiState.value.exKey = value }

    /**
     * Uses the menu exercise held globally in ViewState and builds an Exercise from exKey only
     * when that is null.
     */
    val exercise: Exercise
        get() = ViewState.exMenu ?: Exercise(exKey)

    var levelPath: JNI_exercise_level_path?
        get() = _uiState.value.levelPath
        set(value) { _uiState.value.levelPath = value }

    var currFrag: Int
        get() = _uiState.value.currFrag
        set(value) { _uiState.value.currFrag = value }

    var stage: Int
        get() = _uiState.value._stage
        set(value) { _uiState.value._stage = value }

    fun isGridGFrag(): Boolean {
        return currFrag == GRID
    }
    fun isLevelFrag(): Boolean {
        return currFrag == LEVEL
    }

    /**
     * Only leaveExercise writes this flag in this class, and it sets it to false.
     */
    val isInExercise: Boolean
        get() = _uiState.value.inExercise

    var isActivityActive: Boolean
        get() = _uiState.value.isActivityActive
        set(value) { _uiState.value.isActivityActive = value }

    fun leaveExercise(){
        _uiState.value.inExercise = false
    }
    /**
     * Resets only the fragment choice and stage; a currFrag of -1 makes AlacActivity.onCreate
     * choose between the grid and a linked level again.
     */
    fun clearActivityData(){
        _uiState.value.currFrag = -1
        _uiState.value._stage = 0
    }

    var medalCallout
        get() = _uiState.value.levelFragMedalCallout
        set(value) {
            _uiState.value.levelFragMedalCallout = value
        }
    var momentDataList
        get() = _uiState.value.levelFragMomentDataList
        set(value) {
            _uiState.value.levelFragMomentDataList = value
        }

    var nStage
        get() = _uiState.value.levelFragNStage
        set(value) {
            _uiState.value.levelFragNStage = value
        }
    var momentStage
        get() = _uiState.value.levelFragMomentStage
        set(value) {
            _uiState.value.levelFragMomentStage = value
        }

    val isBExpanded: Boolean get() {
        return _uiState.value.bExpanded
    }

    fun toggleExpandB(){
        _uiState.value.bExpanded = _uiState.value.bExpanded != true
    }

    var calloutAdapter
        get() = _uiState.value.calloutPagerAdapter
        set(value) {
            _uiState.value.calloutPagerAdapter = value
        }
    var listItems
        get() = _uiState.value.gridListItems
        set(value) {
            _uiState.value.gridListItems = value
        }

}
