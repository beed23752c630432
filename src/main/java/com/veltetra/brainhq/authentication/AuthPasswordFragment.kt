/*
 * Requests a password-reset email from inside AuthActivity. The fragment uses the view model it
 * gets from AuthActivity.retrieveVM and fills the email field from that model's loginEmail when
 * the view is created and on every resume. The reset button checks the address, shows a modal
 * overlay and calls BHQClient.resetPW. On success it stores the email and switches to the sign-in
 * fragment; on failure or an invalid address it shows a message. Each of these three outcomes
 * clears the overlay and calls StateHandler.finishClick, so the button can be used again.
 */
package com.veltetra.brainhq.authentication

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.FragmentAuthPasswordBinding
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.ServiceManager
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.StateHandler
import com.veltetra.brainhq.utils.Validate

class AuthPasswordFragment : Fragment() {

    /**
     * This placeholder is replaced in onCreateView by the activity's instance, so later reads and
     * writes of loginEmail go to that instance.
     */
    private var vM = AuthActVM()
    /**
     * Non-null only from onCreateView until onDestroyView, which every binding!! access below
     * relies on.
     */
    private var binding: FragmentAuthPasswordBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentAuthPasswordBinding.inflate(inflater, container, false)
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        val authActivity = requireActivity() as AuthActivity
        vM = authActivity.retrieveVM()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // end any transition still in progress
        StateHandler.systemFinishTransition()
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // object itself may stay alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val authActivity = requireActivity() as AuthActivity

        // TOP HEADER FIELD
        binding!!.onboardFragmentName.run {
            isAllCaps = true
            Fonts.setTextFromDefault(this, null, false)
        }

        // EMAIL FIELD START
        binding!!.registrationFormLayout.loginEmail.run {
            typeface = Fonts.MUSEO_500
            Fonts.setHintFromDefault(this)
        }

        // RESET button
        binding!!.submitButton.run {
            // The button is made clickable again each time the view is created.
            isEnabled = true
            isClickable = true
            typeface = Fonts.MUSEO_500
            isAllCaps = true
            Fonts.setTextFromDefault(this, null, false)
            StateHandler.setupOnClickListener(
                this,
                StateHandler.Type.TRANSITION,
                { view ->
                    Log.i("GET_PW_DLG", "Requesting new password")
                    // The overlay is shown before validation, so every branch below must clear it.
                    authActivity.setModalOverlay()
                    // The address is read when the button is clicked, not when the listener is set
                    // up.
                    val email = binding!!.registrationFormLayout.loginEmail.text.toString()
                    if (Validate.isEmailValid(email)) {
                        // Both callbacks route their work through runOnUiThread before touching
                        // views, the overlay or the click state.
                        BHQClient.resetPW(email, { _: String ->
                            vM.loginEmail = email
                            // loginEmail is set before the fragment switch so the model holds the
                            // address that was submitted.
                            authActivity.runOnUiThread {
                                // return to sign-in once the reset email has been requested.
                                authActivity.changeOfFragment("auth_signin", "right")
                                // Allow to run now that we're on another Fragment..
                                authActivity.clearModalOverlay()
                                ActivityUtils.showMsg(
                                    authActivity,
                                    "",
                                    Txt2.get("account-pw-email-confirm")
                                )
                                StateHandler.finishClick(view)
                            }
                        }
                        ) { _: String, _: String ->
                            authActivity.runOnUiThread {
                                // A failure while connected gets the reset-specific title, and a
                                // failure while offline gets the offline text.
                                if (ServiceManager.online(authActivity)) {
                                    ActivityUtils.showMsg(
                                        authActivity,
                                        Txt2.get("err-passreset.title"),
                                        Txt2.get("err-generic")
                                    )
                                } else {
                                    ActivityUtils.showMsg(
                                        authActivity,
                                        Txt2.get("err-generic"),
                                        Txt2.get("err-offline")
                                    )
                                }
                                // allow to run again.
                                authActivity.clearModalOverlay()
                                StateHandler.finishClick(view)
                            }
                        }
                    } else {
                        // An invalid address never reaches BHQClient; only a message is shown.
                        ActivityUtils.showMsg(
                            authActivity,
                            Txt2.get("account-email"),
                            Txt2.get("err-email-invalid-message")
                        )
                        // allow to run again.
                        authActivity.clearModalOverlay()
                        // release the click handled by StateHandler.
                        StateHandler.finishClick(view)
                    }
                }
            )
        }

        // BACK button
        binding!!.toLoginButton.run {
            isAllCaps = true
            Fonts.setTextFromDefault(binding!!.toLoginButton, null, false)
            StateHandler.setupOnClickListener(
                this,
                StateHandler.Type.TRANSITION,
                { _: View? ->
                    vM.loginEmail = binding!!.registrationFormLayout.loginEmail.text.toString()
                    authActivity.changeOfFragment("auth_signin", "right")
                }
            )
        }
        // This first fill happens after the listeners are attached.
        setLoginField()
    }

    override fun onResume() {
        super.onResume()
        // Refilling on resume overwrites any edits in the field with the model's current
        // loginEmail.
        setLoginField()
    }


    /**
     * Sets the field to whatever the model holds, which may be an empty or stale address.
     */
    private fun setLoginField() {
        binding!!.registrationFormLayout.loginEmail.setText(vM.loginEmail)
    }


}
