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
     * All state lives in fields of the one SetActData held by _uiState, so it lasts as long as the
     * view model rather than the activity. Setters change those fields in place.
     */
    fun incrDebugCounter() {
        _uiState.value.debugCounter++
    }
    fun clearDebugCounter() {
        _uiState.value.debugCounter= 0
    }
    fun getDebugCounter():Int {
        return _uiState.value.debugCounter
    }
    /**
     * The result codes are distinct powers of two (1, 2, 4, 8), so they can be combined with OR
     * and tested with AND. For example, 4 or 8 = 12 keeps both.
     */
    companion object {
        // The result contract from reminder picker
        const val CANCEL_NUMBER_RESULT = 1
        const val ADD_NUMBER_RESULT = 2

        const val NEW_REMINDER_RESULT = 4
        const val UPDATE_REMINDERS_RESULT = 8
    }

    fun setGoalLevels( ii : Int  ) { _uiState.value.levels = ii
    }

    fun getGoalLevels() : Int { return _uiState.value.levels }

    /**
     * This is the target for the goal level animator.
     */
    fun setGoalLevelAnimTarget( ii: Int ) { _uiState.value.levelsAnimTarget = ii }
    fun getGoalLevelAnimTarget() : Int { return _uiState.value.levelsAnimTarget }

    fun setIntensities(ls: List<String>) { _uiState.value.intensities = ls }
    fun getIntensities(): List<String> { return _uiState.value.intensities}

    fun setAskedForNumber(b:Boolean) { _uiState.value.hasAskedForNumber =b }
    fun hasAskedForNumber():Boolean { return _uiState.value.hasAskedForNumber }

    fun setCountryCode(cc:String) { _uiState.value.countryCodeFromAPI = cc }
    fun getCountryCode() : String { return _uiState.value.countryCodeFromAPI }

    fun setPhoneNumber(n:String) { _uiState.value.phoneNumberFromAPI = n }
    fun getPhoneNumber() : String { return _uiState.value.phoneNumberFromAPI }

    fun setRequestResult( ii: Int) { _uiState.value.requestResult = ii }
    fun getRequestResult() : Int { return _uiState.value.requestResult }

    /**
     * The reminder shown in the dialog and the new reminder are kept in separate fields. Setting
     * one leaves the other as it was.
     */
    fun setReminderModelForDialog( rm : ReminderModel )
                      { _uiState.value.selectedReminder = rm }
    fun getReminderModelForDialog() : ReminderModel
                      { return _uiState.value.selectedReminder }

    fun setNewReminderModel( rm : ReminderModel )
                      { _uiState.value.newReminderModel = rm }
    fun getNewReminderModel() : ReminderModel
                      { return _uiState.value.newReminderModel }

    fun setShouldRestartReminderDialog( dd : Boolean )
                      { _uiState.value.shouldRestartReminderDialog = dd }
    fun getShouldRestartReminderDialog() : Boolean
                      { return _uiState.value.shouldRestartReminderDialog}

    fun setShouldReinstateTimePicker(dd : Boolean ) {
            _uiState.value.shouldReinstatePicker = dd
    }
    fun getShouldReinstateTimePicker() : Boolean { return _uiState.value.shouldReinstatePicker }

    /**
     * The hour and minute are stored separately and are never checked against a clock range here.
     */
    fun setDismissHour( ii : Int) { _uiState.value.dismissHour = ii }
    fun getDismissHour() :Int { return _uiState.value.dismissHour}

    fun setDismissMinute( ii : Int) { _uiState.value.dismissMinute = ii }
    fun getDismissMinute() :Int { return _uiState.value.dismissMinute}

}
