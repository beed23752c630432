/*
 * Holds dashboard UI state in a StateFlow of DashActData and exposes each field as a property.
 * Every setter writes into the currently held object in place, so the flow keeps the same
 * DashActData instance throughout. The fragment state values 0 to 3 are plain members.
 */
package com.veltetra.brainhq.dashboard

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class DashActVM : ViewModel() {

	var FRAG_STATE_NONE: Int = 0; private set
	val FRAG_STATE_JOIN: Int = 1
	val FRAG_STATE_INVITE: Int = 2
	val FRAG_STATE_TIMELINE: Int = 3

	private val _uiState : MutableStateFlow<DashActData> = MutableStateFlow(DashActData())

	var constraintSetInt : Int
		get() = _uiState.value.constraintSetInt
		set(value) {
			_uiState.value.constraintSetInt = value
	}
	var focusAnimID : Int
		get() = _uiState.value.focusAnimID
		set(value) {
			_uiState.value.focusAnimID = value
	}
	var fragState : Int
		get() = _uiState.value.fragState
		set(value) {
			_uiState.value.fragState = value
	}
	var joinToken : String
		get() = _uiState.value.joinToken
		set(value) {
			_uiState.value.joinToken = value
		}
	var joinFirstName : String
		get() = _uiState.value.joinFirstName
		set(value) {
			_uiState.value.joinFirstName = value
		}

	/**
	 * Backed by the shouldUpdateDate field of DashActData.
	 */
	var shouldUpdateData : Boolean
		get() = _uiState.value.shouldUpdateDate
		set(value) {
			_uiState.value.shouldUpdateDate = value
		}
	// Ignored while meter pager tracking is locked
	var detailPagerPosition : Int
		get() = _uiState.value.detailPagerPosition
		set(value) {
			// Tracking starts locked by default, so nothing written here takes effect until
			// unlockMeterPagerTracking is called.
			_uiState.value.detailPagerPosition = if (_uiState.value.meterPagerTrackingLocked )
				_uiState.value.detailPagerPosition else value
		}
	var dashMeterState : Int
		get() = _uiState.value.dashMeterState
		set(value) {
			_uiState.value.dashMeterState = value
		}

	fun lockMeterPagerTracking() {
		_uiState.value.meterPagerTrackingLocked = true
	}

	fun unlockMeterPagerTracking() {
		_uiState.value.meterPagerTrackingLocked = false
	}



}
