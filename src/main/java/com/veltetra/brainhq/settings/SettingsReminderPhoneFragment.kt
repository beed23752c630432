/*
 * Collects a reminder phone number and country code in a dialog and hands them to the settings
 * activity through a view model shared with it. On creation the dialog asks the platform's phone
 * number hint picker for the device number. If the user picks one, it is parsed, split into
 * country code and national number, and saved at once. Otherwise, text watchers installed in
 * onStart check each edit through maybeEnableSave, which returns a bit mask that both enables Save
 * and tints the image beside the failing field. Save and cancel both mark the model and post an
 * empty fragment result, so the listener reads the outcome from the model.
 */
package com.veltetra.brainhq.settings

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsReminderPhoneFragmentBinding
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale

/**
 * Phone number dialog.
 */

class SettingsReminderPhoneFragment : DialogFragment() {
    private var binding: SettingsReminderPhoneFragmentBinding? = null
    /**
     * Replaced in onCreateDialog by the host's model, so the host must be a SettingsActivity or
     * the cast throws ClassCastException.
     */
    private var vM: SetActVM = SetActVM()

    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * as the AndroidX result API requires. Only an OK result is read, so a dismissed picker leaves
     * the fields as they are.
     */
    private val mGetPhoneNumber = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            try {
                val phoneNumber =
                    Identity.getSignInClient(requireActivity())
                        .getPhoneNumberFromIntent(result.data)
                processPhoneNumber(phoneNumber)
            }
            catch (e: Exception) {
                // Failures while reading the picked number are only logged, which leaves the
                // dialog open for manual entry.
                when (e) {
                    is IllegalStateException -> Logs.c(TAG,"Likely No Activity $e")
                    is ApiException -> Logs.c(TAG,"Phone number hint failed $e")
                    else -> Logs.c(TAG,"Unexpected exception, what mysteries await? $e")
                }
            }
        }
    }
    /** Initialize view binding and set up appearance of views  */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = SettingsReminderPhoneFragmentBinding.inflate(layoutInflater)
        vM = (requireActivity() as SettingsActivity).retrieveVM()
        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(requireActivity())
        // The binding is inflated here, so every later binding!! relies on onCreateDialog having
        // run and on onDestroyView not yet having cleared it.
        builder.setView(binding!!.root)

        builder.setNegativeButton(
            Txt2.getSC("dialog-cancel")
        ) { dialog: DialogInterface, wn: Int ->
            onClickCancel()
            dialog.dismiss()
        }
        builder.setPositiveButton(
            Txt2.getSC("dialog-save")
        ) { dialog: DialogInterface, wn: Int ->
            onClickSave()
            // This flag is written only from the Save button; the hint path calls onClickSave
            // directly and never reaches this line.
            Prefs.setPersonal("com.veltetra.brainhq.settings.reminder.askfophonenumber", "Do Not Ask")
            dialog.dismiss()
        }
        // Set Fonts
        Fonts.setTextFromDefault(binding!!.phoneNumberTitle, Fonts.MUSEO_500,false)

        // Default country code
        binding!!.countryCodeField.setText("1")
        // Read user's phone number from phone
        showHint()

        return builder.create()
    }

    /** Disable save until input is valid and watch the input fields  */
    override fun onStart() {
        super.onStart()
        val d: AlertDialog = dialog as AlertDialog
        val positiveButton = d.getButton(Dialog.BUTTON_POSITIVE)
        // Save starts disabled because the watchers run only after an edit, so the prefilled
        // country code "1" and the empty number are not checked until the user types.
        positiveButton?.isEnabled = false

        binding!!.phoneNumberField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val saveNotice = maybeEnableSave()
                // The mask is tested bitwise, and infix and binds tighter than ==. A notice of 6
                // gives 6 and 4 = 4, so the number image is tinted; -0x10000 is the same Int as
                // the 0xFFFF0000 used for the country code image.
                binding!!.phoneNumberImage.setBackgroundColor(
                    if (saveNotice and PHONE_NUMBER_BAD == PHONE_NUMBER_BAD) -0x10000 else 0
                )
            }
        })
        binding!!.countryCodeField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val saveNotice = maybeEnableSave()
                binding!!.countryCodeImage.setBackgroundColor(
                    if (saveNotice and COUNTRY_CODE_BAD == COUNTRY_CODE_BAD) 0xFFFF0000.toInt() else 0
                )
            }
        })
    }

    /** Initial focus  */
    override fun onResume() {
        super.onResume()
        binding!!.phoneNumberField.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        binding = null
    }

    private fun showHint() {
        // With no attached activity no hint is requested, and the user must type the number.
        activity?.let {
            val request: GetPhoneNumberHintIntentRequest =
                GetPhoneNumberHintIntentRequest.builder().build()
            Identity.getSignInClient(it)
                .getPhoneNumberHintIntent(request)
                .addOnSuccessListener { result ->
                    try {
                        val intentSenderRequest = IntentSenderRequest.Builder(result.intentSender).build()
                        // The picker's result arrives in mGetPhoneNumber; a successful pick saves
                        // and closes the dialog without the user pressing Save.
                        mGetPhoneNumber.launch(intentSenderRequest)
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }
        }
    }

    private fun onClickSave() {
        // Values already set by processPhoneNumber are kept, so a picked number wins over the text
        // fields; typed text is used only while the model holds an empty string.
        if (vM.countryCode == "")
            vM.countryCode = getCountryCode()
        if (vM.phoneNumber == "")
            vM.phoneNumber = getPhoneNumber()
        // Bit 2 marks save and bit 1 marks cancel, beside the add (4) or edit (8) bit; the listener
        // reads this from the model, because the result bundle is empty.
        vM.requestResult = vM.requestResult or SetActVM.ADD_NUMBER_RESULT
        // The empty key and empty bundle only wake a listener registered under the key ""; all
        // data travels through vM.
        parentFragmentManager.setFragmentResult("",Bundle())
        dialog!!.dismiss()
    }

    private fun onClickCancel() {
        vM.requestResult = vM.requestResult or SetActVM.CANCEL_NUMBER_RESULT
        // Only the cancel bit is added; the number fields in the model are left untouched.
        parentFragmentManager.setFragmentResult("",Bundle())
    }

    private fun getCountryCode(): String {
        return binding!!.countryCodeField.text.toString()
    }

    private fun getPhoneNumber(): String {
        return binding!!.phoneNumberField.text.toString()
    }

    private fun maybeEnableSave() : Int {
        var saveOK  = GOOD_RESULT
        val userPhoneNumberString = getPhoneNumber()
        val phoneUtil = PhoneNumberUtil.getInstance()
        try {
            // The number is parsed against the device locale's country, not the country code
            // field, so the two checks are independent. For example, an empty number throws
            // NumberParseException and adds bit 4, while country code "1" passes, so the result is
            // 4 and Save stays off.
            val number: Phonenumber.PhoneNumber = phoneUtil.parse(userPhoneNumberString, Locale.getDefault().country)
            val isValid: Boolean = phoneUtil.isPossibleNumber(number)
            if (!isValid) {
                saveOK = saveOK or PHONE_NUMBER_BAD
            }
        } catch (e: NumberParseException) {
            saveOK = saveOK or PHONE_NUMBER_BAD
            Logs.c(TAG,e.toString())
        }
        // Only the length is checked: an empty field, or one of five or more characters, sets bit
        // 2, and any 1 to 4 characters pass.
        if ((getCountryCode() == "") || (getCountryCode().length > 4)) {
            saveOK = saveOK or COUNTRY_CODE_BAD
        }
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
            ?.setEnabled(saveOK == GOOD_RESULT)
        return saveOK
    }
    private fun processPhoneNumber(phoneNumber: String) {
        val userPhoneNumberString = phoneNumber
        val phoneUtil = PhoneNumberUtil.getInstance()
        try {
            val number: Phonenumber.PhoneNumber = phoneUtil.parse(userPhoneNumberString, Locale.getDefault().country)
            // libphonenumber takes the country code from a leading plus sign when one is present,
            // and otherwise from the region passed to parse.
            vM.countryCode = number.countryCode.toString()
            // Extracting the nation phone number is non trivial
            // So using formatting to get it
            vM.phoneNumber = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            // Saving here stores the parsed values and dismisses the dialog; a parse failure only
            // logs and leaves the model fields unchanged.
            onClickSave()
        } catch (e: NumberParseException) {
            Logs.c(TAG,e.toString())
        }
    }
    companion object {
        /**
         * Flags combine by bitwise or: 0 means both fields pass, 2 a bad country code, 4 a bad
         * number, and 6 both.
         */
        private const val GOOD_RESULT: Int = 0
        private const val COUNTRY_CODE_BAD: Int = 2
        private const val PHONE_NUMBER_BAD: Int = 4
        private const val TAG: String = "bhq:SettingsReminderPhoneFragment"
    }
}
