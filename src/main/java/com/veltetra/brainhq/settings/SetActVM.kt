/*
 * Keeps the settings screen's working state in one SetActData object wrapped in a
 * MutableStateFlow, so the state lasts as long as this ViewModel and survives activity recreation.
 * Every accessor below reads or writes a field of that same object in place, and the flow's value
 * itself is never reassigned. The hosting activity hands out its instance through retrieveVM.
 */
package com.veltetra.brainhq.settings

import androidx.lifecycle.ViewModel
import com.veltetra.brainhq.models.ReminderModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A view model that will allow to retain some of the
 * states between runs.
 *
 * DO NOT INSTANTIATE THIS YOURSELF.  Should be delegated via .viewModels
 *
 */
class SetActVM : ViewModel() {

    /**
     * This is what is displayed by this viewModel
     */
    private val _uiState = MutableStateFlow(SetActData())

    /**
     * Both counter calls change the field on the current state object directly, so debugCounter
     * sees the change at once; clearDebugCounter sets it back to zero.
     */
    fun incrDebugCounter() {
        _uiState.value.debugCounter++
    }
    fun clearDebugCounter() {
        _uiState.value.debugCounter= 0
    }
    val debugCounter: Int
        get() = _uiState.value.debugCounter
    companion object {
        // The result contract from reminder picker
        const val CANCEL_NUMBER_RESULT = 1
        /**
         * The result codes are distinct powers of two: 1, 2, 4 and 8.
         */
        const val ADD_NUMBER_RESULT = 2

        const val NEW_REMINDER_RESULT = 4
        const val UPDATE_REMINDERS_RESULT = 8
    }

    /**
     * goalLevels and goalLevelAnimTarget are stored separately, so the animator's target can
     * differ from the level currently held.
     */
    var goalLevels: Int get() = _uiState.value.levels
        set(ii) { _uiState.value.levels = ii }

    /**
     * This is the target for the goal level animator.
     */
    var goalLevelAnimTarget: Int get() = _uiState.value.levelsAnimTarget
        set(ii) { _uiState.value.levelsAnimTarget = ii }

    var intensities: List<String> get() = _uiState.value.intensities
        set(ls) { _uiState.value.intensities = ls }

    /**
     * Records whether the number has already been asked for; the flag lasts only as long as this
     * ViewModel.
     */
    fun setAskedForNumber(b:Boolean) { _uiState.value.hasAskedForNumber =b }
    fun hasAskedForNumber():Boolean { return _uiState.value.hasAskedForNumber }

    /**
     * Country code and phone number are held as plain strings, exactly as assigned; nothing here
     * validates them.
     */
    var countryCode: String get() = _uiState.value.countryCodeFromAPI
        set(cc) { _uiState.value.countryCodeFromAPI = cc }

    var phoneNumber: String get() = _uiState.value.phoneNumberFromAPI
        set(n) { _uiState.value.phoneNumberFromAPI = n }

    var requestResult: Int get() = _uiState.value.requestResult
        set(ii) { _uiState.value.requestResult = ii }

    var reminderModelForDialog: ReminderModel get() = _uiState.value.selectedReminder
        set(rm) { _uiState.value.selectedReminder = rm }

    var newReminderModel: ReminderModel get() = _uiState.value.newReminderModel
        set(rm) { _uiState.value.newReminderModel = rm }

    var shouldRestartReminderDialog: Boolean get() = _uiState.value.shouldRestartReminderDialog
        set(dd) { _uiState.value.shouldRestartReminderDialog = dd }

    var shouldReinstateTimePicker: Boolean get() = _uiState.value.shouldReinstatePicker
        set(dd) { _uiState.value.shouldReinstatePicker = dd }

    /**
     * Hour and minute are two separate integers, and nothing here checks them against any range.
     */
    var dismissHour: Int get() = _uiState.value.dismissHour
        set(ii) { _uiState.value.dismissHour = ii }

    var dismissMinute: Int get() = _uiState.value.dismissMinute
        set(ii) { _uiState.value.dismissMinute = ii }

}
