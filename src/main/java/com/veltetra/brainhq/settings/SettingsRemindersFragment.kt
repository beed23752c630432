/*
 * Lists the user's stored reminders and lets them be deleted by swiping a row, or edited and added
 * through a reminder dialog, keeping the system alarm in step with the stored list. Dialog state
 * lives in a view model taken from SettingsActivity. A click records the pending request in
 * requestResult, maybeAskForNumber may first ask for a phone number, and goToReminderDialog then
 * opens the reminder dialog. Both dialogs report back under the empty result key to
 * onFragmentResult, which reads requestResult to decide whether to add, edit, validate a phone
 * number or reopen the reminder dialog. After each change the list is reloaded from storage and
 * the alarm is rescheduled.
 */
package com.veltetra.brainhq.settings

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.timepicker.MaterialTimePicker
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsReminderListitemBinding
import com.veltetra.brainhq.app.databinding.SettingsRemindersFragmentBinding
import com.veltetra.brainhq.models.ReminderModel
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.services.AlarmReceiver
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.StateHandler
import com.veltetra.brainhq.utils.SwipeController

/**
 * Acts as its own fragment result listener, so results from the phone and reminder dialogs land in
 * onFragmentResult.
 */
class SettingsRemindersFragment : Fragment(), FragmentResultListener
{
    // Set only between onCreateView and onDestroyView; every binding!! use assumes the view still
    // exists.
    var binding : SettingsRemindersFragmentBinding? = null
    var swipeController: SwipeController? = null
    // Replaced in onCreateView by the activity's instance, so state such as requestResult is
    // shared with SettingsActivity rather than owned by this fragment.
    private var viewModel: SetActVM = SetActVM()
    // Backs the adapter. Each reload replaces it whole rather than editing it in place, so the
    // adapter must always read the current field.
    private var mRemindersDataModel = arrayListOf<ReminderModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?):View
    {
        //adjust theme color of the activity
        viewModel = (requireActivity() as SettingsActivity).retrieveVM()
        // Stores this preference every time the screen's view is created.
        Prefs.setPersonal("ReminderAsk", "DON'T ASK")
        (requireActivity() as SettingsActivity).setTheme(R.style.BHQThemeReminders)
        val binding = SettingsRemindersFragmentBinding.inflate(inflater, container, false)
        this.binding = binding

        binding.topNav.navTitle.text = Txt2.get("profile-reminders")
        binding.topNav.navTitle.setTextColor(Color.WHITE)

        StateHandler.setupOnClickListener(binding.topNav.root, StateHandler.Type.TRANSITION)
            { parentFragmentManager.popBackStackImmediate() }  //closes the fragment

        //add a new reminder
        StateHandler.setupOnClickListener(binding.addReminderButton, StateHandler.Type.TRANSITION) {
            // Marks the pending request as an add, so onFragmentResult takes the combine-or-insert
            // branch when the dialog returns.
            viewModel.requestResult = SetActVM.NEW_REMINDER_RESULT
            viewModel.reminderModelForDialog.type = "N"
            maybeAskForNumber()
        }

        //get the list of alarms that have been created
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Loads and saves the reminders, which also schedules the alarm, before the adapter is
        // attached so the first layout has data.
        setRemindersDataModel()
        binding.recyclerView.adapter = ReminderAdapter()

        swipeController = SwipeController()
        // A swipe on a row's cardForeground view calls deleteListItem for that row.
        swipeController!!.setParameters(
            { viewHolder -> deleteListItem(viewHolder) }, binding.recyclerView, resources, R.id.cardForeground)

        val itemTouchHelper = ItemTouchHelper(swipeController!!)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        // Draws the swipe controller's decoration on every RecyclerView draw pass, which relies on
        // swipeController staying non-null until onDestroyView.
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State)
            {
                swipeController!!.onDraw(c)
            }
        })

        Fonts.setTextFromDefault(binding.swipeLabel, Fonts.MUSEO_300, false)
        return binding.root
    }
    override fun onPause()
    {
        super.onPause()
        // Dismisses any open reminder dialog or time picker on pause. onResume restarts the flow
        // through maybeAskForNumber when shouldRestartReminderDialog is set.
        if ((parentFragmentManager.findFragmentByTag(REMINDER_DIALOG) != null) &&
            parentFragmentManager.findFragmentByTag(REMINDER_DIALOG) is SettingsReminderDialogFragment)
        {
            val dialogFragment = parentFragmentManager.findFragmentByTag(REMINDER_DIALOG)
            (dialogFragment as SettingsReminderDialogFragment).dismiss()
        }
        if ((parentFragmentManager.findFragmentByTag(TIME_PICKER_TAG) != null) &&
            parentFragmentManager.findFragmentByTag(TIME_PICKER_TAG) is MaterialTimePicker)
        {
            val dialogFragment = parentFragmentManager.findFragmentByTag(TIME_PICKER_TAG)
            (dialogFragment as MaterialTimePicker).dismiss()
        }
    }
    override fun onResume()
    {
        super.onResume()
        // onFragmentResult clears this flag, so the flow restarts only while no dialog result has
        // arrived.
        if (viewModel.shouldRestartReminderDialog) maybeAskForNumber()
    }
    override fun onDestroyView()
    {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        // Releases the swipe controller's view references and drops the binding, so nothing keeps
        // the destroyed view.
        swipeController!!.purgeParameters()
        swipeController = null
        binding = null
    }
    override fun onDestroy()
    {
        super.onDestroy()
        // Restores the activity theme changed in onCreateView.
        ActivityUtils.resetActivityTheme(requireActivity())
    }
    // Reloads the eligible reminders, writes their times back and reschedules the alarm. Callers
    // that add or remove notifications rely on this reload to show the change, because the list
    // field is replaced by the fresh result.
    private fun setRemindersDataModel()
    {
        val records = ReminderModel.getEligibleReminders()
        saveReminderTimes(records)
        mRemindersDataModel = records
    }
    // Linear scan that returns the index of the first reminder with equal type and time, or -1.
    // With entries (N, t1) and (N, t2), a query of (N, t2) gives 1 and a query of (X, t1) gives
    // -1.
    private fun containReminderByTypeAndTime(list: ArrayList<ReminderModel>, newReminder: ReminderModel): Int
    {
        for (i in list.indices)
        {
            if (list[i].type == newReminder.type && list[i].time == newReminder.time) return i
        }
        return -1
    }
    private fun saveReminderTimes(reminders: ArrayList<ReminderModel>)
    {
        ReminderModel.saveMobileTimes(reminders)
        AlarmReceiver.setAlarm(requireContext().applicationContext)
    }
    override fun onFragmentResult(requestKey: String, result: Bundle)
    {
        viewModel.shouldRestartReminderDialog = false  //the dialog fragment has terminated
        // For an edit, the search uses reminderModelForDialog, the tapped row. On a match, that
        // row's notification is swapped for the new one; with no match, only the reload runs.
        if (viewModel.requestResult == SetActVM.UPDATE_REMINDERS_RESULT)
        {
            //edit a reminder: silently cancel and replace the existing alarm if it exists
            val indexExistingAlarm =
                containReminderByTypeAndTime(mRemindersDataModel, viewModel.reminderModelForDialog)
            if (indexExistingAlarm > -1)
            {
                val foundAlarm = mRemindersDataModel[indexExistingAlarm]
                U.removeNotif(foundAlarm.reminderID)
                // The reload below takes the list from storage again and overwrites this in-place
                // replacement.
                mRemindersDataModel[indexExistingAlarm] = viewModel.newReminderModel  //new alarm
                U.addNotif(viewModel.newReminderModel.reminderID)
            }
            //save the list
            setRemindersDataModel()
            //notify the view of changes
            binding!!.recyclerView.adapter!!.notifyDataSetChanged()
        }
        // For an add, an existing reminder with the same type and time loses its notification. It
        // is merged with the new one by ReminderModel.combineReminders, and the notification of
        // element 0 of the merged list is added. Without a match, the new reminder's notification
        // is simply added.
        if (viewModel.requestResult == SetActVM.NEW_REMINDER_RESULT)
        {
            //add a reminder: a new reminder with the same time/type as an existing one is combined with it
            val indexExistingAlarm =
                containReminderByTypeAndTime(mRemindersDataModel, viewModel.reminderModelForDialog)
            if (indexExistingAlarm > -1)
            {
                val foundAlarm = mRemindersDataModel[indexExistingAlarm]
                U.removeNotif(foundAlarm.reminderID)

                val remindersToCombine = arrayListOf(foundAlarm)
                remindersToCombine.add(viewModel.newReminderModel)
                ReminderModel.combineReminders(remindersToCombine)
                mRemindersDataModel[indexExistingAlarm] = remindersToCombine[0]
                U.addNotif(remindersToCombine[0].reminderID)
            }
            else
            {
                U.addNotif(viewModel.newReminderModel.reminderID)
            }
            //save the list including the new alarm and notify the view
            setRemindersDataModel()
            binding!!.recyclerView.adapter!!.notifyDataSetChanged()
        }
        // The request codes act as bit flags. 4 (add) and 8 (edit) set neither bit 1 nor bit 2, so
        // an add or edit result never reopens the dialog or runs the phone check here. The phone
        // dialog's bit is cleared, so the reminder dialog's save then counts as the add or edit.
        if (viewModel.requestResult and SetActVM.CANCEL_NUMBER_RESULT != 0) { viewModel.requestResult -= SetActVM.CANCEL_NUMBER_RESULT; goToReminderDialog() }
        //phone number validate input
        if (viewModel.requestResult and SetActVM.ADD_NUMBER_RESULT != 0)
        {
            viewModel.requestResult -= SetActVM.ADD_NUMBER_RESULT
            // normalizeNumber drops separators, so the pattern in effect accepts 6 to 15 digits.
            // For example, "555-123-4567" becomes "5551234567", ten digits, which the three
            // 2-to-5-digit groups cover as, say, 5, 3 and 2.
            viewModel.countryCode = PhoneNumberUtils.normalizeNumber(viewModel.countryCode)
            viewModel.phoneNumber = PhoneNumberUtils.normalizeNumber(viewModel.phoneNumber)
            val matcher = Regex("[0-9]{2,5}[\\s\\-]?[0-9]{2,5}[\\s\\-]?[0-9]{2,5}")
            // A number that fails the pattern is not saved, but the flow still goes on to the
            // country code check.
            if (matcher.matches(viewModel.phoneNumber))
            {
                //valid number
                U.savePhoneNumber(viewModel.countryCode, viewModel.phoneNumber)
            }
            // The reminder dialog opens either way. An invalid stored country code only puts a
            // message first, whose button then opens the dialog.
            if (U.isValidCountryCode(U.countryCode))
            {
                goToReminderDialog()
            }
            else
            {
                val msg = Txt2.get("phone-invalid")
                ActivityUtils.showMsg(context, "", msg, false) { dialog: DialogInterface, which: Int ->
                    goToReminderDialog()
                    dialog.dismiss()
                }
            }
        }
    }
    private fun deleteListItem(viewHolder: RecyclerView.ViewHolder)
    {
        // bindingAdapterPosition is -1 when the holder is no longer bound to a position, so such a
        // swipe is ignored.
        val index = viewHolder.bindingAdapterPosition
        if (index > -1)
        {
            deleteListItem(index)
        }
    }
    private fun deleteListItem(index: Int)
    {
        // Removing the notification and then reloading is what deletes the row. The index is read
        // before the reload, from the old list.
        U.removeNotif(mRemindersDataModel[index].reminderID)
        setRemindersDataModel()  //this is the actual "delete"
        binding!!.recyclerView.adapter?.notifyItemRemoved(index)
        // Refreshes whichever row now sits at the removed index.
        binding!!.recyclerView.adapter?.notifyItemChanged(index)
    }
    inner class ReminderAdapter : RecyclerView.Adapter<ReminderAdapter.ListItemViewHolder>()
    {
        /**
         * Text key for the label above the weekday checkboxes.
         */
        val daysOfWeekKey = "edit-notif.daysofweek"

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemViewHolder
        {
            val itemBinding = SettingsReminderListitemBinding.inflate(layoutInflater, parent, false)
            return ListItemViewHolder(itemBinding)
        }
        override fun onBindViewHolder(holder: ListItemViewHolder,  position: Int)
        {
            //NOTE: everything is reset here, since the rows are being recycled
            val item = mRemindersDataModel[position]
            //reset any swipe offset left on a recycled row
            holder.itemBinding.cardForeground.translationX = 0f
            //time stuff
            val prettyTime : String = if (U.prefers24Time())
                "${item.hour24}:00"
            else
                "${item.hour12} ${item.getAMPM()}"
            Fonts.setTextFromString(holder.itemBinding.borderLabel, prettyTime, Fonts.MUSEO_100)
            // isHidingBorder hides the header label and short line and shows the long line
            // instead, so only one line style is visible at a time.
            holder.itemBinding.borderLabel.visibility = if (item.isHidingBorder) View.INVISIBLE else View.VISIBLE
            holder.itemBinding.borderLine.visibility = if (item.isHidingBorder) View.INVISIBLE else View.VISIBLE
            holder.itemBinding.borderLineLong.visibility = if (item.isHidingBorder) View.VISIBLE else View.INVISIBLE
            if (U.prefers24Time())
            {
                Fonts.setTextFromString(holder.itemBinding.time, item.hour24.toString()+":"+item.minute, Fonts.MUSEO_500)
                // Sets a blank AM/PM text so a recycled row does not keep its previous value.
                Fonts.setTextFromString(holder.itemBinding.amPM, " ", Fonts.MUSEO_300)
            }
            else
            {
                Fonts.setTextFromString(holder.itemBinding.time, item.hour12+":"+item.minute, Fonts.MUSEO_500)
                Fonts.setTextFromString(holder.itemBinding.amPM, item.getAMPM(), Fonts.MUSEO_300)
            }
            //icon image
            val icon = item.imageResource
            holder.itemBinding.reminderType.setImageResource(icon)
            //read only bubbles
            val reminderBoxes : List<MaterialCheckBox> = listOf(
                holder.itemBinding.weekdayBubbles.sundayBox,
                holder.itemBinding.weekdayBubbles.mondayBox,
                holder.itemBinding.weekdayBubbles.tuesdayBox,
                holder.itemBinding.weekdayBubbles.wednesayBox,
                holder.itemBinding.weekdayBubbles.thursdayBox,
                holder.itemBinding.weekdayBubbles.fridayBox,
                holder.itemBinding.weekdayBubbles.saturdayBox)
            val boxValues = item.daysActive
            // The seven checkboxes run Sunday to Saturday. daysActive and the comma-separated
            // "weekdays-one" names must each have at least seven entries in that order, after
            // dropLastWhile removes trailing empty names.
            val weekDayNames = Txt2.get("weekdays-one").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in 0..6)
            {
                // Disabled so the boxes only display the days; changes go through the dialog.
                reminderBoxes[i].isEnabled = false
                reminderBoxes[i].isChecked = boxValues[i]
                reminderBoxes[i].text = weekDayNames[i]
            }
            Fonts.setTextFromString(holder.itemBinding.weekdayBubblesLabel, Txt2.get(daysOfWeekKey), Fonts.MUSEO_300)
            StateHandler.setupOnClickListener(holder.itemBinding.cardForeground, StateHandler.Type.TRANSITION) {
                //the dialog's information: the reminder being edited
                viewModel.reminderModelForDialog = item
                //new complete reminder model:
                viewModel.newReminderModel = ReminderModel("N:00:00:02")
                viewModel.requestResult = SetActVM.UPDATE_REMINDERS_RESULT
                maybeAskForNumber()
            }
        }
        override fun getItemCount(): Int
        {
            return mRemindersDataModel.size
        }
        inner class ListItemViewHolder(var itemBinding: SettingsReminderListitemBinding) :
            RecyclerView.ViewHolder(itemBinding.root)
    }
    private fun goToReminderDialog()
    {
        //the user needs to set the reminder
        val dialog = SettingsReminderDialogFragment()
        // Because it is tied to the view lifecycle, a result is delivered only while this view is
        // at least started, and the registration is removed when the view is destroyed.
        parentFragmentManager.setFragmentResultListener("", viewLifecycleOwner, this)
        dialog.show(parentFragmentManager,REMINDER_DIALOG)
    }
    private fun maybeAskForNumber()
    {
        //ask for phone only if not asked and no number is stored
        if (!Prefs.hasPersonal(ASKED_FOR_PHONE) && U.getPhoneNumber() == "" &&
                            !viewModel.hasAskedForNumber())
        {
            //push the fragment for the phone number on top of the goToReminderDialog:
            val phoneFormQuestion = SettingsReminderPhoneFragment()
            //to process the return item
            parentFragmentManager.setFragmentResultListener("", viewLifecycleOwner, this)
            //this should only happen once
            viewModel.setAskedForNumber(true)
            val context : Activity = requireActivity()
            // The dialog cannot be cancelled, so the flow goes on only through Yes or No. Yes
            // opens the phone form. No opens the reminder dialog and stores the preference so the
            // question is not asked again.
            MaterialAlertDialogBuilder(context)
                .setTitle(Txt2.get("reminder-permission-requested-title"))
                .setMessage(Txt2.get("reminder-phone-number-request"))
                .setPositiveButton(Txt2.getSC("cross_ex-yes"))
                    { dialog: DialogInterface, _: Int ->
                        phoneFormQuestion.show(parentFragmentManager,"PHONE")
                        dialog.dismiss()
                    }
                .setNegativeButton(Txt2.getSC("cross_ex-no"))
                    { dialog: DialogInterface, _: Int ->
                        goToReminderDialog()
                        dialog.dismiss()
                        Prefs.setPersonal(ASKED_FOR_PHONE, "Do Not Ask")
                    }
                .setCancelable(false)
                .show()
        }
        else
        {
            goToReminderDialog()
        }
    }
    companion object
    {
        const val REMINDER_DIALOG = "REMINDER_DIALOG"  //use to findFragmentByTag to close the popup while pausing
        // Preference key whose presence alone suppresses the phone question; the stored value is
        // not read here.
        const val ASKED_FOR_PHONE = "com.veltetra.brainhq.settings.reminder.askfophonenumber"
        // onPause matches this tag to dismiss a time picker shown under it.
        const val TIME_PICKER_TAG = "TIME_PICKER_DIALOG"
    }
}
