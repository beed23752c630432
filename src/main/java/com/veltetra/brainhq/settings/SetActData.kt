/*
 * Holds mutable settings-screen state: intensity labels, level counters, API phone details,
 * reminder models under selection or edit, and flags for reopening the reminder dialog or picker.
 * Every field has a default, so SetActData() needs no arguments.
 */
package com.veltetra.brainhq.settings

import com.veltetra.brainhq.models.ReminderModel

data class SetActData(
    var intensities:List<String> = mutableListOf(),
    var levels:Int = 0,
    var levelsAnimTarget:Int = 0,
    var debugCounter:Int = 0,
    var ppPosition:Int = 0,
    var requestResult:Int = 0,
    var hasAskedForNumber:Boolean = false,
    var countryCodeFromAPI:String = "",
    var phoneNumberFromAPI:String = "",
    var selectedReminder:ReminderModel = ReminderModel("N:00:00:02"),
    var newReminderSerial:String = "",
    var newReminderModel:ReminderModel = ReminderModel("N:00:00:02"),
    var interimReminderModel: ReminderModel = ReminderModel("N:00:00:02"),
    var shouldRestartReminderDialog: Boolean = false,
    var shouldReinstatePicker: Boolean = false,
    var dismissHour:Int = 0,
    var dismissMinute: Int = 0
)
