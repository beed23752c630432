/*
 * Exposes each TrainerActData field as a property by mutating the single object held in a
 * MutableStateFlow. Writes therefore change fields in place and never assign a new value to the
 * flow, so collectors see no emission.
 */
package com.veltetra.brainhq.trainer

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class TrainerActVM : ViewModel() {

    private val _uiState = MutableStateFlow(TrainerActData())
    var trainerPage: Int
        get() = _uiState.value.trainerPage
        set(value) {
            _uiState.value.trainerPage = value
        }

    var shouldUpdateData: Boolean
        get() = _uiState.value.shouldUpdateData
        set(value) {
            _uiState.value.shouldUpdateData = value
        }

    var detailPagerPosition: Int
        get() = _uiState.value.detailPagerPosition
        set(value) {
            // While tracking is locked, the setter keeps the old position and discards the new
            // one. unlockPagerTracking must run first for writes to take effect.
            _uiState.value.detailPagerPosition =  if (_uiState.value.pagerTrackingLocked) _uiState.value.detailPagerPosition else value
        }

    var detailPagerState: Int
        get() = _uiState.value.detailPagerState
        set(value) {
            _uiState.value.detailPagerState = value
        }

    fun lockPagerTracking() {
        _uiState.value.pagerTrackingLocked = true
    }

    fun unlockPagerTracking() {
        _uiState.value.pagerTrackingLocked = false
    }

    var startConfigIndex: Int
        get() = _uiState.value.startConfigIndex
        set(value) {
            _uiState.value.startConfigIndex = value
        }
}
