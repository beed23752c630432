/*
 * Lets the user enter a new login email for the account and submit it, or leave via the back or
 * skip buttons. All three buttons record a choice with GreatCall.setNoPromptForEmail or finish the
 * hosting activity. Submitting validates the text, then refreshes credentials through GreatCall
 * and sends them with the new and current login to BHQClient.chLoginSSO. Dialogs report the
 * outcome, and a modal overlay stays up while calls run. Typed text survives pause and resume by
 * being written into the fragment arguments under "login" and read back.
 */
package com.veltetra.brainhq.authentication

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.GreatCall
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.FragmentAuthModalEmailBinding
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler
import com.veltetra.brainhq.utils.Tuple
import com.veltetra.brainhq.utils.Validate
import org.json.JSONException
import org.json.JSONObject

class AuthModalEmailFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the listeners and lifecycle methods
     * dereference it with !! inside that window.
     */
    private var binding: FragmentAuthModalEmailBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAuthModalEmailBinding.inflate(inflater, container, false)
        val view: View = binding!!.getRoot()
        Fonts.setTextFromDefault(
            binding!!.title,
            binding!!.expl,
            binding!!.submitButton,
            binding!!.skipButton
        )
        binding!!.formLayout.loginEmail.setTypeface(Fonts.MUSEO_500)
        Fonts.setHintFromDefault(binding!!.formLayout.loginEmail)

        // Back records false and skip records true for the email prompt flag; both then finish the
        // whole activity, not just this fragment.
        StateHandler.setupOnClickListener(binding!!.backButton, StateHandler.Type.TRANSITION, { v: View? ->
            GreatCall.setNoPromptForEmail(false)
            close()
        })
        // Restores any login text saved in the arguments by a previous onPause.
        processBundleData()

        StateHandler.setupOnClickListener(binding!!.skipButton, StateHandler.Type.TRANSITION, { v: View? ->
            GreatCall.setNoPromptForEmail(true)
            close()
        })

        // The submit listener is attached only when an activity is present, because the handler
        // needs it for the keyboard, dialogs and overlay.
        val activity: AuthActivity? = getActivity() as AuthActivity?
        if (activity != null) {
            StateHandler.setupOnClickListener(binding!!.submitButton, StateHandler.Type.TRANSITION, { v: View? ->
                activity.hideSoftKeyboard()
                // Turning focusable off drops the field's focus, and re-enabling touch focus lets
                // the user tap back into it later.
                binding!!.formLayout.loginEmail.setSelected(false)
                binding!!.formLayout.loginEmail.setFocusable(false)
                binding!!.formLayout.loginEmail.setFocusableInTouchMode(true)
                val newLogin: String = binding!!.formLayout.loginEmail.getText().toString()
                // A non-null pair means the email failed validation; both parts are looked up
                // through Txt2 and shown, and no request is sent.
                val errmsg: Tuple<String, String>? = Validate.validateEmail(newLogin)
                if (errmsg != null) {
                    ActivityUtils.showMsg(activity, Txt2.get(errmsg.left), Txt2.get(errmsg.right))
                    StateHandler.finishClick(v)
                } else {
                    activity.setModalOverlay()
                    // Each exit path, including the credential refresh failure at the end, calls
                    // StateHandler.finishClick(v); failures also clear the overlay so the form is
                    // usable again.
                    GreatCall.refreshCredentials(activity, { _ ->
                        val credentials: JSONObject = GreatCall.getCredentials()
                        try {
                            // A JSONException here is only logged, so the change request is still
                            // sent with whatever fields were added.
                            credentials.put("new_login", newLogin)
                            credentials.put("curr_login", U.email())
                        } catch (exc1: JSONException) {
                            Logs.c(TAG, "Error adding login: " + exc1)
                        }
                        // On success the new email is stored and the activity closes once the
                        // success dialog is dismissed.
                        BHQClient.chLoginSSO(credentials, {
                            U.put("email", newLogin)
                            ActivityUtils.showMsg(
                                activity, Txt2.get("account-ch-login"), Txt2.get("dialog-success")
                            ) { dialog: DialogInterface?, which: Int ->
                                close()
                                StateHandler.finishClick(v)
                            }
                        }) { _, _ ->
                            ActivityUtils.showMsg(
                                activity, Txt2.get("account-ch-login"), Txt2.get("err-generic")
                            ) { dialog: DialogInterface?, which: Int ->
                                activity.clearModalOverlay()
                                StateHandler.finishClick(v)
                            }
                        }
                    }) { _ ->
                        activity.clearModalOverlay()
                        StateHandler.finishClick(v)
                    }
                }
            })
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, whether or not a transition click is still in progress.
        StateHandler.systemFinishTransition()
        binding = null
    }

    private fun close() {
        requireActivity().finish()
    }

    override fun onPause() {
        super.onPause()
        // Saves the current field text so onResume and a recreated view can restore it.
        setArguments(createBundleData())
    }

    override fun onResume() {
        super.onResume()
        processBundleData()
    }

    private fun createBundleData(): Bundle {
        // Existing arguments are reused, so keys other than "login" are kept.
        var bundle: Bundle? = this.arguments
        if (bundle == null) {
            bundle = Bundle()
        }
        bundle.putString("login", binding!!.formLayout.loginEmail.getText().toString())
        return bundle
    }

    private fun processBundleData() {
        val bundle: Bundle? = this.arguments
        if (bundle != null) {
            binding!!.formLayout.loginEmail.setText(bundle.getString("login"))
        }
    }

    companion object {
        private const val TAG = "bhq:ModalEmailFragment"
    }
}
