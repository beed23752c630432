/*
 * Shows a dialog for adding or editing one reminder: a delivery type picked from a button group, a
 * time, and the active weekdays. onCreate seeds newReminderModel and dismissHour/dismissMinute in
 * the view model it gets from SettingsActivity, onCreateDialog builds the views from that model,
 * and the time picker writes its choice back to dismissHour/dismissMinute. gatherReminderData then
 * copies the checked type, those stored times and the checked days into newReminderModel, both on
 * save and on every dismiss. The flags shouldRestartReminderDialog and shouldReinstateTimePicker
 * live in the shared view model and let a recreated dialog, and its open picker, resume where they
 * left off.
 */
package com.veltetra.brainhq.settings

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsReminderDialogFragmentBinding
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler
import java.util.Calendar
import java.util.Locale

class SettingsReminderDialogFragment : DialogFragment() {
    companion object {
        private const val TAG = "bhq:SettingsReminderDialogFragment"
        private const val TITLE_KEY = "dialogTitleKey"
    }
    /**
     * Replaced in onCreate by the activity's view model; if requireActivity throws
     * IllegalStateException, this locally made SetActVM stays in use.
     */
    private var viewModel = SetActVM()
    /**
     * Filled Sunday to Saturday in onCreateDialog, so index i matches daysActive[i] and the i-th
     * name from the weekday string.
     */
    private var mDayBoxes: ArrayList<MaterialCheckBox> = ArrayList()
    private var mAlertDialog: AlertDialog? = null
    /**
     * Non-null only from onCreateDialog until onDestroyView; the !! uses below rely on that
     * window.
     */
    private var binding: SettingsReminderDialogFragmentBinding? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try{
            viewModel = (requireActivity() as SettingsActivity).retrieveVM()
            // onStart sets this flag and only cancel, the negative button or a posted save clear
            // it, so a recreated dialog skips seeding and keeps the edits already held in the view
            // model.
            if (!viewModel.shouldRestartReminderDialog) {
               // New reminder: seeded from the clock, e.g. at 14:47 the hour is 14 and the minute
               // rounds down to 30, and dismissHour/dismissMinute copy them so gatherReminderData
               // has a time even if the picker is never opened.
               if (viewModel.reminderModelForDialog.type == "N") {
                   val cal = Calendar.getInstance()
                   viewModel.newReminderModel.type = "E"
                   viewModel.newReminderModel.hour24 = cal[Calendar.HOUR_OF_DAY]
                   viewModel.dismissHour = viewModel.newReminderModel.hour24
                   viewModel.newReminderModel.setMinute(roundDownToHalfHour(cal[Calendar.MINUTE]))
                   viewModel.dismissMinute = viewModel.newReminderModel.minuteInt
                   viewModel.newReminderModel.schedule = "0"
               } else {
                   val reminderModel = viewModel.reminderModelForDialog
                   viewModel.newReminderModel.type = reminderModel.type
                   viewModel.newReminderModel.hour24 = reminderModel.hour24
                   viewModel.newReminderModel.setMinute(reminderModel.minuteInt)
                   viewModel.newReminderModel.schedule = reminderModel.schedule
                   viewModel.dismissHour = reminderModel.hour24
                   viewModel.dismissMinute = reminderModel.minuteInt
               }
            }
        } catch(e: IllegalStateException) {
            Logs.c(TAG, "probably a missing activity $e")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = SettingsReminderDialogFragmentBinding.inflate(layoutInflater)
        val builder = MaterialAlertDialogBuilder(requireActivity())
        builder.setView(binding!!.root)

        builder.setNegativeButton(Txt2.getSC("dialog-cancel")) {dialog, _ ->
                    onNegativeClicked()
                    dialog.cancel()
        }
        builder.setPositiveButton(Txt2.getSC("dialog-save")) {_, _ ->
                    onClickSaveButton()
        }
        val isNotAdd = viewModel.reminderModelForDialog.type != "N"
        if (isNotAdd) Fonts.setTextFromKey(binding!!.title, "edit-notif.update", Fonts.MUSEO_300, false)
        else Fonts.setTextFromKey(binding!!.title, "edit-notif.add", Fonts.MUSEO_300, false)

        // Checking the mobile option without notification permission on API 33+ asks for
        // POST_NOTIFICATIONS through the activity's launcher; the description text is refreshed on
        // every check change.
        binding!!.reminderTypeArray.addOnButtonCheckedListener() {_, checkedId, isChecked ->
            if (checkedId == binding!!.mobileOption.id){
                if (!canLocNotif()) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        val act2 = activity
                        if (act2 is SettingsActivity){
                            val permLaunch = act2.getPermissionsLauncher()!!
                            permLaunch.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }
                }
            }
            setTypeText()
        }
        // Text is preselected only with a valid country code and mobile only with permission, so a
        // stored type "A" with permission denied opens showing email.
        if (viewModel.newReminderModel.type == "T" && U.isValidCountryCode(U.countryCode)) binding!!.textOption.isChecked = true
        else if (viewModel.newReminderModel.type == "A" && canLocNotif()) binding!!.mobileOption.isChecked = true
        else binding!!.emailOption.isChecked = true
        if (!U.isValidCountryCode(U.countryCode)) binding!!.textOption.visibility = View.GONE

        // The new-reminder marker "N" is replaced here so it never reaches gatherReminderData.
        if (viewModel.newReminderModel.type == "N") viewModel.newReminderModel.type = "E"
        setTypeText()
        setTimeText()

        StateHandler.setupOnClickListener(binding!!.time, StateHandler.Type.TRANSITION) {
            startTimePicker()
        }

        mDayBoxes.add(binding!!.weekdayBubbles.sundayBox)
        mDayBoxes.add(binding!!.weekdayBubbles.mondayBox)
        mDayBoxes.add(binding!!.weekdayBubbles.tuesdayBox)
        mDayBoxes.add(binding!!.weekdayBubbles.wednesayBox)
        mDayBoxes.add(binding!!.weekdayBubbles.thursdayBox)
        mDayBoxes.add(binding!!.weekdayBubbles.fridayBox)
        mDayBoxes.add(binding!!.weekdayBubbles.saturdayBox)

        // Trailing empty entries are dropped; the loop below reads dayNames[i] for all seven
        // boxes.
        val dayNames = Txt2.get("weekdays-one").split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in mDayBoxes.indices) {
            mDayBoxes[i].isEnabled = true
            mDayBoxes[i].text = dayNames[i]
            mDayBoxes[i].isChecked = viewModel.newReminderModel.daysActive[i]
            // Unchecking scans every box and disables Save once none is checked; checking any box
            // re-enables it.
            mDayBoxes[i].setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                var hasOne = false
                if (!isChecked) {
                    // saving is only allowed while at least one day stays checked
                    for (box in mDayBoxes) if (box.isChecked) hasOne = true
                    setSaveButtonEnabled(hasOne)
                } else setSaveButtonEnabled(true)
            }
        }
        mAlertDialog = builder.create()
        return mAlertDialog!!
    }


    override fun onStart() {
        super.onStart()
        // Closes the transition begun by StateHandler; onStart also marks the dialog as shown, so
        // later recreation restores instead of re-seeding.
        StateHandler.userFinishTransition()
        viewModel.shouldRestartReminderDialog = true
    }

    override fun onResume() {
        super.onResume()
        // reopen the time picker if it was showing when this dialog was recreated
        if (viewModel.shouldReinstateTimePicker) startTimePicker()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Clearing the flag makes the next opening seed the model afresh in onCreate.
        viewModel.shouldRestartReminderDialog = false
    }

    fun onNegativeClicked() {
        viewModel.shouldRestartReminderDialog = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close, cancel included, so newReminderModel always holds what was on
        // screen at that moment.
        gatherReminderData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        binding = null
    }

    /**
     * Any checked id other than email or text, including no selection, maps to "A".
     */
    private fun getTypeFromTypeArray(): String {
        if (binding!!.reminderTypeArray.checkedButtonId == binding!!.emailOption.id) return "E"
        else if (binding!!.reminderTypeArray.checkedButtonId == binding!!.textOption.id) return "T"
        else return "A"
    }

    private fun setTypeText() {
        val checkedId = binding!!.reminderTypeArray.checkedButtonId
        if (checkedId == binding!!.emailOption.id) Fonts.setTextFromKey(binding!!.typeDescription, "rem-by-email", Fonts.MUSEO_100, false)
        else if (checkedId == binding!!.textOption.id) Fonts.setTextFromKey(binding!!.typeDescription, "rem-by-text", Fonts.MUSEO_100, false)
        else Fonts.setTextFromKey(binding!!.typeDescription, "rem-by-mobile", Fonts.MUSEO_100, false)
        // The localized description is lowercased using the device locale.
        binding!!.typeDescription.text = binding!!.typeDescription.text.toString().lowercase(Locale.getDefault())
    }

    private fun setTimeText() {
        var timeStr:String
        // In 24-hour mode the AM/PM label is hidden; otherwise hour12 is shown with getAMPM().
        if (U.prefers24Time()) {
            timeStr = "${viewModel.newReminderModel.hour24}:${viewModel.newReminderModel.minute}"
            binding!!.amPMTxt.visibility = View.GONE
        }
        else {
            timeStr = "${viewModel.newReminderModel.hour12}:${viewModel.newReminderModel.minute}"
            Fonts.setTextFromString(binding!!.amPMTxt, viewModel.newReminderModel.getAMPM(), Fonts.MUSEO_500)
        }
        Fonts.setTextFromString(binding!!.timeTxt, timeStr, Fonts.MUSEO_700)
    }

    /**
     * Gathers first so the day check and the ID comparison see the latest choices; dismiss() then
     * also reaches onDismiss, which gathers again.
     */
    private fun onClickSaveButton() {
        gatherReminderData()
        // With no day checked, a message is shown and the dialog closes without posting a result.
        if (!hasAtLeastOneDay()) {
            Logs.c("AndroidRuntime", "doesn't have a day")
            val activity = activity
            if (activity != null) ActivityUtils.showMsg(activity, Txt2.get("edit-notif.notadded"), Txt2.get("edit-notif.notadded-expl"))
            dismiss()
            return
        } else if ((viewModel.requestResult == SetActVM.UPDATE_REMINDERS_RESULT) && viewModel.newReminderModel.reminderID == viewModel.reminderModelForDialog.reminderID){
            dismiss()
            return
        } else {
            // Posts an empty bundle to the parent fragment manager and clears the restart flag so
            // a later opening re-seeds.
            parentFragmentManager.setFragmentResult("", Bundle())
            viewModel.shouldRestartReminderDialog = false
            dismiss()
        }
    }

    private fun gatherReminderData() {
        // Time comes from dismissHour/dismissMinute, kept in step by the picker; setReminderID
        // runs last, after type, time and schedule are set.
        viewModel.newReminderModel.type = getTypeFromTypeArray()
        val isDayChecked = BooleanArray(mDayBoxes.size)
        for (i in mDayBoxes.indices) isDayChecked[i] = mDayBoxes[i].isChecked
        viewModel.newReminderModel.hour24 = viewModel.dismissHour
        viewModel.newReminderModel.setMinute(viewModel.dismissMinute)
        viewModel.newReminderModel.setScheduleFromDays(isDayChecked)
        viewModel.newReminderModel.setReminderID()
    }

    private fun hasAtLeastOneDay(): Boolean {
        for (box in mDayBoxes) if(box.isChecked) return true
        return false
    }

    /**
     * Opens at the model's time, or on recreation at the last time recorded by the dismiss
     * listener.
     */
    private fun startTimePicker() {
        var hour = viewModel.newReminderModel.hour24
        var min = viewModel.newReminderModel.minuteInt

        if (viewModel.shouldReinstateTimePicker){
            //ie this is a rebuild, so restore the last picked time
            hour = viewModel.dismissHour
            min = viewModel.dismissMinute
        }

       val timePickFormat: Int = if (U.prefers24Time())
                                    TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H
       val timePicker = MaterialTimePicker.Builder()
            .setTimeFormat(timePickFormat)
            .setHour(hour)
            .setMinute(min)
            .build()
        // Confirming rounds the minute, e.g. 17:44 becomes 17:30, updates model and stored time
        // alike, and clears the reinstate flag.
        timePicker.addOnPositiveButtonClickListener { _: View? ->
            viewModel.newReminderModel.hour24 = timePicker.hour
            viewModel.newReminderModel.setMinute(roundDownToHalfHour(timePicker.minute))
            viewModel.dismissHour = viewModel.newReminderModel.hour24
            viewModel.dismissMinute = viewModel.newReminderModel.minuteInt
            setTimeText()
            viewModel.shouldReinstateTimePicker = false
        }
        timePicker.show(parentFragmentManager, "TIME_PICKER_DIALOG")
        // Set after show so that if the picker is torn down while open, onResume of the recreated
        // dialog reopens it.
        viewModel.shouldReinstateTimePicker = true
        // Cancel and negative clicks clear the flag, so the dismiss listener does not overwrite
        // the stored time and no reopen happens.
        timePicker.addOnNegativeButtonClickListener {
            viewModel.shouldReinstateTimePicker = false
        }
        // This runs on every close. Only when the picker is torn down while showing does it store
        // the picker's hour and its minute rounded down to the half hour, for gatherReminderData.
        timePicker.addOnDismissListener {
            StateHandler.userFinishTransition()
            if (viewModel.shouldReinstateTimePicker) {
                viewModel.dismissHour = timePicker.hour
                viewModel.dismissMinute = roundDownToHalfHour(timePicker.minute)
            }
        }
        timePicker.addOnCancelListener{
            viewModel.shouldReinstateTimePicker = false
        }
    }

    /**
     * Needs mAlertDialog, which exists once onCreateDialog returns; the day listeners fire only
     * after that.
     */
    private fun setSaveButtonEnabled(isEnabled: Boolean) {
        mAlertDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = isEnabled
    }

    private fun canLocNotif(): Boolean {
        // Below API 33 no runtime permission exists, so notifications count as allowed; a detached
        // fragment returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context != null && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else return true
    }

    private fun roundDownToHalfHour(minute: Int): Int {
        // Minutes 0 to 29 become 0 and 30 to 59 become 30, e.g. 29 gives 0 and 45 gives 30.
        return if (minute < 30) 0 else 30
    }
}
