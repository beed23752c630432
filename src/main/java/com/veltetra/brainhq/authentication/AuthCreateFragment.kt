/*
 * Runs the sign-up screen: it mirrors the form fields into the AuthActVM held by AuthActivity, so
 * values survive a trip to the sign-in screen and a recreated view. When the view model has no
 * cached answer yet, it asks BHQClient.checkPW whether consent is needed and stores the result
 * there. That answer hides or shows the terms link and the SSO button, and it picks the submit
 * path. Submit runs doValidation first, then either the terms dialog, the email-consent dialog and
 * doSignup, or doSignup directly. binding is non-null only from onCreateView until onDestroyView.
 */
package com.veltetra.brainhq.authentication

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.FragmentAuthCreateBinding
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler
import com.veltetra.brainhq.utils.Tuple
import com.veltetra.brainhq.utils.Validate
import org.json.JSONObject

class AuthCreateFragment : Fragment(), AuthFragCommunicator {

    companion object { const val TAG = "bhq:AuthCreateFragment" }

    private var binding : FragmentAuthCreateBinding? = null
    /**
     * Placeholder instance: onCreateView swaps in the activity's view model before onViewCreated
     * attaches any listener that writes to it.
     */
    var vM = AuthActVM()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAuthCreateBinding.inflate(inflater, container, false)

        // Sharing the activity's view model is what lets storeVMData and extractVMData carry form
        // values across fragment switches.
        vM = requireActivity().let { (it as AuthActivity).retrieveVM() }
        // Each new view starts masked, so the flag is reset here to keep the show/hide toggle
        // below in step with the field.
        vM.isShowingPassword = false
        binding!!.registrationFormLayout.regPassword.transformationMethod = PasswordTransformationMethod()
        binding!!.registrationFormLayout.showHideIcon.setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_visibility_24, null))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        // After this, a late checkPW callback can still reach setGDPR, which is why setGDPR
        // returns early when binding is null.
        binding = null
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        val activity = this.activity as? AuthActivity ?: return
        // Empty email and password are passed only to learn needsConsent. The success callback may
        // not be on the main thread, so the UI change is posted with runOnUiThread. On error the
        // value is only logged and stays null, so the next onViewCreated asks again.
        if (vM.needsConsent == null) {
            BHQClient.checkPW("", "",
                { needsConsent, _ ->
                    vM.setNeedsConsent(needsConsent)
                    activity.runOnUiThread {
                        setGDPR(needsConsent)
                    }
                }
            ) { errCode, errMsg ->
                Logs.c(TAG, "$errMsg $errCode")
            }
        } else {
            setGDPR(vM.needsConsent!!)
        }

        Fonts.setTextFromDefault(binding!!.onboardFragmentName, null, false)
        binding!!.onboardFragmentName.isAllCaps = true
        binding!!.registrationFormLayout.regFirstName.typeface = Fonts.MUSEO_500
        binding!!.registrationFormLayout.regLastName.typeface = Fonts.MUSEO_500
        Fonts.setHintFromDefault(binding!!.registrationFormLayout.regFirstName)
        Fonts.setHintFromDefault(binding!!.registrationFormLayout.regLastName)

        // Each watcher copies the field into the view model on every change, including changes
        // made by setText in extractVMData.
        binding!!.registrationFormLayout.regFirstName.addTextChangedListener( object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) { return }
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                vM.fName = text.toString()
            }
            override fun afterTextChanged(p0: Editable?) { return }
        })
        binding!!.registrationFormLayout.regLastName.addTextChangedListener( object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) { return }
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                vM.lName = text.toString()
            }
            override fun afterTextChanged(p0: Editable?) { return }
        })

        binding!!.registrationFormLayout.loginEmail.typeface = Fonts.MUSEO_500
        Fonts.setHintFromDefault(binding!!.registrationFormLayout.loginEmail)
        binding!!.registrationFormLayout.loginEmail.addTextChangedListener( object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) { return }
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                vM.loginEmail = text.toString()
            }
            override fun afterTextChanged(p0: Editable?) { return }
        })
        binding!!.registrationFormLayout.regPassword.typeface = Fonts.MUSEO_500
        Fonts.setHintFromDefault(binding!!.registrationFormLayout.regPassword)
        binding!!.registrationFormLayout.regPassword.addTextChangedListener( object: TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) { return }
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                vM.pWord = text.toString()
            }
            override fun afterTextChanged(p0: Editable?) { return }
        })
        // add the listener for the hide password
        StateHandler.setupOnClickListener(binding!!.registrationFormLayout.showHideIcon, StateHandler.Type.NORMAL_DEBOUNCE) {
            // The flag still holds the old state here. Example: if the password is visible (true),
            // the mask is restored and the plain eye icon is shown. If it is hidden (false), the
            // mask becomes null and the crossed-out icon appears.
            binding!!.registrationFormLayout.regPassword.transformationMethod =  if (vM.isShowingPassword) {
                PasswordTransformationMethod()
            } else {
                null
            }
            val icon = if (vM.isShowingPassword) {
                R.drawable.ic_baseline_visibility_24
            } else {
                R.drawable.ic_baseline_visibility_off_24
            }
            binding!!.registrationFormLayout.showHideIcon.setImageDrawable(
                ResourcesCompat.getDrawable(resources, icon, null)
            )
            // The flip happens only after both branches above have read the old value. Flipping
            // earlier would invert both the mask and the icon.
            vM.isShowingPassword = !vM.isShowingPassword

            // Moves the cursor to the end of the text after the transformation method is swapped.
            if (binding!!.registrationFormLayout.regPassword.text != null) {
                binding!!.registrationFormLayout.regPassword.setSelection(
                    binding!!.registrationFormLayout.regPassword.text!!.length
                )
            }
        }

        binding!!.toLoginButton.isAllCaps = true
        Fonts.setTextFromDefault(binding!!.toLoginButton, null, false)
        StateHandler.setupOnClickListener(binding!!.toLoginButton, StateHandler.Type.TRANSITION) {
            // Saves the fields first, so extractVMData can restore them when this screen is shown
            // again.
            storeVMData()
            activity.changeOfFragment("auth_signin", "left")
        }

        binding!!.submitButton.typeface = Fonts.MUSEO_500
        binding!!.submitButton.isAllCaps = true
        Fonts.setTextFromDefault(binding!!.submitButton, null, false)
        StateHandler.setupOnClickListener(binding!!.submitButton, StateHandler.Type.TRANSITION) { v1 ->
            val errPrefTuple = doValidation()
            if (errPrefTuple != null) {
                ActivityUtils.showMsg(
                    activity, Txt2.get(errPrefTuple.left), Txt2.get(errPrefTuple.right))
                Log.i("bhq:err", "lnam: ${vM.lName}")
                Log.i("bhq:err", "fnam: ${vM.fName}")
                Log.i("bhq:err", "login: ${vM.loginEmail}")
                // A failed validation ends the click here. The terms-decline branch in
                // doTOCConsent does the same.
                StateHandler.finishClick(v1)
            } else {
                // Only an explicit true triggers the dialogs. Both false and a still-unknown null
                // go straight to doSignup with emailConsent defaulting to true.
                if (vM.needsConsent == true) {
                    doTOCConsent(v1!!)
                } else {
                    doSignup()
                }
            }
        }

        Fonts.setTextFromDefault(binding!!.ssoButton, null, false)
        StateHandler.setupOnClickListener(binding!!.ssoButton, StateHandler.Type.NORMAL_DEBOUNCE) {
            BHQClient.tryBHQSSO(activity)
        }

        binding!!.tosText.typeface = Fonts.MUSEO_500
        // The layout text is used as a Txt2 key, and the resolved string is parsed as HTML, so
        // markup in it is rendered as styled text.
        binding!!.tosText.text = HtmlCompat.fromHtml(Txt2.get(binding!!.tosText.text.toString()), HtmlCompat.FROM_HTML_MODE_LEGACY)
        StateHandler.setupOnClickListener(binding!!.tosText, StateHandler.Type.NORMAL_DEBOUNCE) {
            val url = Txt2.legalUrl(1, false)
            ActivityUtils.toBrowserLink(activity, url)
        }

        // Passing false restores names and email but not the password. onResume, which runs after
        // this, restores the password.
        extractVMData(false)
    }

    /**
     * Neither consent dialog can be dismissed without a button, so every run ends in decline, skip
     * or agree. Declining shows a notice and ends the click without signing up. Agreeing opens the
     * email-consent dialog.
     */
    fun doTOCConsent(v1: View) {
        val activity = this.activity as? AuthActivity ?: return
        Logs.c(TAG, activity.theme.toString())
        val dlg = MaterialAlertDialogBuilder(activity, R.style.BHQMaterialAlertDialogStyle)
        dlg.setTitle(Txt2.get("skel-toc"))
        dlg.setMessage(Txt2.get("account-toc-optin"))
        dlg.setNegativeButton(Txt2.getSC("dialog-cancel")) { dia, id ->
            dia.dismiss()
            ActivityUtils.showMsg(activity, Txt2.get("skel-toc"), Txt2.get("account-toc-optin-decline"), true, null)
            StateHandler.finishClick(v1)
        }
        dlg.setPositiveButton(Txt2.getSC("dialog-agree")) { dia, id ->
            dia.dismiss()
            activity.runOnUiThread {
                doEmailConsent(v1)
            }
        }
        dlg.setCancelable(false)
        dlg.show()
    }

    /**
     * This choice decides only the emailConsent flag: skip calls doSignup(false) and agree calls
     * doSignup(true).
     */
    fun doEmailConsent(v1: View) {
        val activity = this.activity as? AuthActivity ?: return
        val dlg = MaterialAlertDialogBuilder(activity, R.style.BHQMaterialAlertDialogStyle)
        dlg.setTitle(Txt2.get("account-email-opt-title"))
        dlg.setMessage(Txt2.get("account-email-optin"))
        dlg.setNegativeButton(Txt2.getSC("ftu-btn-skip")) { dia, id ->
            dia.dismiss()
            doSignup(false)
        }
        dlg.setPositiveButton(Txt2.getSC("dialog-agree")) { dia, id ->
            dia.dismiss()
            doSignup(true)
        }
        dlg.setCancelable(false)
        dlg.show()
    }

    /**
     * Reads the four fields directly instead of relying on the watchers, so the view model matches
     * the screen before Validate.validateSignUp checks it.
     */
    fun doValidation(): Tuple<String, String>? {
        val activity = this.activity as? AuthActivity ?: return null

        Log.i("bhq:regfrag", "trying to signup ")
        activity.hideSoftKeyboard()

        val ets = arrayOf(
            binding!!.registrationFormLayout.regFirstName,
            binding!!.registrationFormLayout.regLastName,
            binding!!.registrationFormLayout.loginEmail,
            binding!!.registrationFormLayout.regPassword
        )
        for (et in ets) {
            et.isSelected = false
            et.isFocusable = false
            et.isFocusableInTouchMode = true
        }
        vM.fName = binding!!.registrationFormLayout.regFirstName.text.toString()
        vM.lName = binding!!.registrationFormLayout.regLastName.text.toString()
        vM.loginEmail = binding!!.registrationFormLayout.loginEmail.text.toString()
        vM.pWord = binding!!.registrationFormLayout.regPassword.text.toString()

        return Validate.validateSignUp(vM.fName, vM.lName, vM.loginEmail, vM.pWord)
    }

    /**
     * The overlay is set before the request starts. The result goes to AuthActivity: signupSuccess
     * with the response, or signupFail with the code and message. extraInfo is sent as
     * {"emailConsent": true} or {"emailConsent": false}.
     */
    fun doSignup(emailConsent : Boolean = true) {
        val activity = this.activity as? AuthActivity ?: return
        activity.setModalOverlay()
        val extraInfo = JSONObject().put("emailConsent", emailConsent)

        BHQClient.signup( vM.fName, vM.lName, vM.loginEmail, vM.pWord, extraInfo,
            { response ->
                activity.signupSuccess(response)
            }, { errCode, errMsg ->
                activity.signupFail(errCode, errMsg)
            })
    }

    /**
     * Only logs; nothing in the UI changes.
     */
    override fun showError() {
        Logs.c(TAG, "Signup Success Failed. We should handle this better...")
    }

    /**
     * Runs after onViewCreated, so on first display extractVMData runs twice, and only this second
     * pass restores the password.
     */
    override fun onResume() {
        super.onResume()
        extractVMData(true)
    }


    /**
     * GONE also drops the views' layout space. Example: needsConsent = true hides both the terms
     * link and the SSO button, and false shows them.
     */
    private fun setGDPR(needsConsent : Boolean) {
        if (binding == null) return
        val visibility = if (needsConsent) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding!!.tosText.visibility 		= visibility
        binding!!.ssoButton.visibility 		= visibility
    }
    /**
     * Copies the same four fields as doValidation, but without validating or changing focus.
     */
    private fun storeVMData() {
        vM.fName 	        = binding!!.registrationFormLayout.regFirstName.text.toString()
        vM.lName 	        = binding!!.registrationFormLayout.regLastName.text.toString()
        vM.loginEmail 	    = binding!!.registrationFormLayout.loginEmail.text.toString()
        vM.pWord            = binding!!.registrationFormLayout.regPassword.text.toString()
    }

    /**
     * Each setText also fires that field's watcher, which writes the same value back into the view
     * model. For the password, the watcher first stores the text again. clearPWord runs after
     * setText, so it leaves the view model without the password. The password is therefore
     * restored once per stored value and then only lives in the field.
     */
    private fun extractVMData(readPW : Boolean) {
        binding!!.registrationFormLayout.regFirstName.setText(vM.fName)
        binding!!.registrationFormLayout.regLastName.setText(vM.lName)
        binding!!.registrationFormLayout.loginEmail.setText(vM.loginEmail)
        if (readPW && !vM.pWord.isNullOrEmpty()) {
            binding!!.registrationFormLayout.regPassword.setText(vM.pWord)
            vM.clearPWord()
        }
    }
}
