/*
 * Keeps auth screen state in one AuthActData held by a MutableStateFlow, exposing each field as a
 * property that reads or writes that object in place. Since setters mutate fields instead of
 * assigning a new value, the flow emits nothing new; it serves as a holder kept by the ViewModel
 * across configuration changes. Consent is tri-state via setNeedsConsent and needsConsent.
 */
package com.veltetra.brainhq.authentication

import android.content.BroadcastReceiver
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * ViewModel to handle Auth Activity state and keep track between config changes
 */
class AuthActVM : ViewModel() {
    //data class for storing Auth business data
    private val _uiState = MutableStateFlow(AuthActData())
    //public accessor to modify Auth data state
    var broadcastReceiver: BroadcastReceiver
        get() = _uiState.value.br
        set(v) { _uiState.value.br = v }


    var isBroadcastReceiverRegistered: Boolean
        get() = _uiState.value.bBRRegistered
        /**
         * JvmName gives Java callers setIsBroadcastReceiverRegistered rather than the default
         * setBroadcastReceiverRegistered.
         */
        @JvmName("setIsBroadcastReceiverRegistered")
        set(v) { _uiState.value.bBRRegistered = v }

    var isProcessing: Boolean
        get() = _uiState.value.bProcessing
        @JvmName("setIsProcessing")
        set(v) { _uiState.value.bProcessing = v }


    var curAuthFragKey: String
        get() = _uiState.value.fragStateCurAuthFragKey
        set(v) { _uiState.value.fragStateCurAuthFragKey = v }

    var isShowingPassword: Boolean
        get() = _uiState.value.isShowPassword
        @JvmName("setIsShowingPassword")
        set(v) { _uiState.value.isShowPassword = v }


    var fName: String
        get() = _uiState.value.fName
        set(v) { _uiState.value.fName = v }

    var lName: String
        get() = _uiState.value.lName
        set(v) { _uiState.value.lName = v }

    var loginEmail: String
        get() = _uiState.value.loginEmail
        set(v) { _uiState.value.loginEmail = v }

    var pWord: String
        get() = _uiState.value.password
        set(v) { _uiState.value.password = v }
    fun clearPWord() {
        _uiState.value.password = ""
    }

    /**
     * Null until setNeedsConsent is first called; afterwards it returns the value last passed.
     */
    val needsConsent: Boolean?
        get() =
            if (!_uiState.value.checkedConsent)
                null
            else
                _uiState.value.needsConsent
    fun setNeedsConsent(value: Boolean) {
        _uiState.value.needsConsent = value
        // Setting this flag alongside the value makes the needsConsent getter stop returning null.
        _uiState.value.checkedConsent = true
    }
}
