/*
 * Drives the sign-in screen of the authentication flow. It inflates the login layout, styles its
 * fields and buttons, and wires click handlers. These either switch to the register or password
 * fragments through the hosting AuthActivity, or pass the typed credentials to its maybeLogin. The
 * email and password live in the view model shared with the activity: storeVMData writes them
 * before each fragment switch and in onPause, and extractVMData reads them back in onViewCreated
 * and onResume. The activity calls showError when login fails, which shows a message and ends the
 * pending transition.
 */
package com.veltetra.brainhq.authentication

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.GreatCall
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.FragmentAuthLoginBinding
import com.veltetra.brainhq.services.ServiceManager
import com.veltetra.brainhq.settings.DebugMenuActivity
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.StateHandler

class AuthSigninFragment : Fragment(), AuthFragCommunicator {

    private var binding: FragmentAuthLoginBinding? = null

    /**
     * The default instance is used only until onCreateView replaces it with the activity's shared
     * one, so field values survive moving between auth fragments.
     */
    private var vM = AuthActVM() // = ViewModel for this..(fragment)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAuthLoginBinding.inflate(inflater, container, false)
        val ctx = requireActivity() as AuthActivity
        vM = ctx.retrieveVM()

        // Every new view starts masked, so the flag, the transformation and the eye icon are reset
        // together to stay consistent.
        vM.isShowingPassword = false
        binding!!.regPassword.transformationMethod = PasswordTransformationMethod()
        binding!!.showHideIcon.setImageDrawable(ResourcesCompat.getDrawable(resources,R.drawable.ic_baseline_visibility_24, null))

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = activity as AuthActivity? ?: return

        Fonts.setTextFromDefault(binding!!.onboardFragmentName, null, false)
        binding!!.onboardFragmentName.isAllCaps = true

        binding!!.loginEmail.setTypeface(Fonts.MUSEO_500)
        Fonts.setHintFromDefault(binding!!.loginEmail)

        binding!!.regPassword.setTypeface(Fonts.MUSEO_500)
        Fonts.setHintFromDefault(binding!!.regPassword)

        // PWord show/hide button
        StateHandler.setupOnClickListener(binding!!.showHideIcon, StateHandler.Type.NORMAL_DEBOUNCE, View.OnClickListener {
            // Both choices read the old flag, which is flipped afterwards. If it was false
            // (masked), the transformation is removed and the "off" icon shown, and the flag
            // becomes true.
            binding!!.regPassword.transformationMethod = if (vM.isShowingPassword) PasswordTransformationMethod() else null
            val id = if (vM.isShowingPassword) R.drawable.ic_baseline_visibility_24 else R.drawable.ic_baseline_visibility_off_24
            binding!!.showHideIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, id, null))
            vM.isShowingPassword = !vM.isShowingPassword
            // move cursor to the end of the string
            if (binding!!.regPassword.text != null) binding!!.regPassword.setSelection(binding!!.regPassword.text!!.length)
        })




        // Needs an account? Tap HERE to sign up. >, -- we TRANSITION it to register area
        binding!!.toRegButton.isAllCaps = true
        Fonts.setTextFromDefault(binding!!.toRegButton, null, false)
        StateHandler.setupOnClickListener(binding!!.toRegButton, StateHandler.Type.TRANSITION, View.OnClickListener {
            // Saved before the switch so the typed email and password are kept in the shared view
            // model.
            storeVMData()
            ctx.changeOfFragment("auth_register", "right")
        })




        // log in button
        binding!!.submitButton.isAllCaps = true
        binding!!.submitButton.setTypeface(Fonts.MUSEO_500)
        Fonts.setTextFromDefault(binding!!.submitButton, null, false)
        StateHandler.setupOnClickListener(binding!!.submitButton, StateHandler.Type.TRANSITION, View.OnClickListener { clicked ->
            Log.i("bhq:regfrag", "trying to log in")
            ctx.hideSoftKeyboard()
            // Both fields lose selection and focusability so neither keeps focus.
            // isFocusableInTouchMode stays true so a tap can still focus them.
            for (el in arrayOf(binding!!.loginEmail, binding!!.regPassword)) {
                el.isSelected = false
                el.isFocusable = false
                el.isFocusableInTouchMode = true
            }

            vM.loginEmail = binding!!.loginEmail.text.toString()
            vM.pWord = binding!!.regPassword.text.toString()

            // A fixed email with a password whose hashCode equals a fixed value opens the debug
            // menu. Returning skips both the login call and the empty-field check.
            if (vM.loginEmail == "bhq" && vM.pWord.hashCode() == 1069165712) {
                // debug menu
                DebugMenuActivity.to(ctx)
                return@OnClickListener
            }
            // Only non-empty fields reach maybeLogin. On the error path, finishClick is called
            // here because no fragment change or login follows to end the click.
            if (vM.loginEmail.length > 0 && vM.pWord.length > 0) {
                ctx.maybeLogin(vM.loginEmail, vM.pWord)
            } else {
                ActivityUtils.showMsg(ctx, Txt2.get("err-generic"), Txt2.get("err-acct-invalid-message"))
                StateHandler.finishClick(clicked)
            }
        })



        // Forgot password option - transitions us to the password fragment
        binding!!.toPwButton.setTypeface(Fonts.MUSEO_300)
        Fonts.setTextFromDefault(binding!!.toPwButton, null, false)
        binding!!.toPwButton.isAllCaps = true
        StateHandler.setupOnClickListener(binding!!.toPwButton, StateHandler.Type.TRANSITION, View.OnClickListener {
            storeVMData()
            ctx.changeOfFragment("auth_password", "left")
        })



        // Get data for fragment
        extractVMData(false)


        // SSO login option? GREATCALL
        if (GreatCall.isGreatCallDevice()) {
            binding!!.ssoButton.visibility = View.VISIBLE
            binding!!.ssoButton.setTypeface(Fonts.MUSEO_300)
            binding!!.ssoButton.text = GreatCall.getSSOText()
            StateHandler.setupOnClickListener(binding!!.ssoButton, StateHandler.Type.TRANSITION, View.OnClickListener {
                GreatCall.unsupressSSO()
                ctx.finish()
            })
        }

        // Legal link at footer
        binding!!.tosText.setTypeface(Fonts.MUSEO_500)
        // The text set in the layout serves as a Txt2 key, and the looked-up string is parsed as
        // HTML.
        binding!!.tosText.text = HtmlCompat.fromHtml(Txt2.get(binding!!.tosText.text.toString()), 0)
        StateHandler.setupOnClickListener(binding!!.tosText, StateHandler.Type.NORMAL_DEBOUNCE, View.OnClickListener { ActivityUtils.toBrowserLink(ctx, Txt2.legalUrl(1, false)) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends any pending transition before the binding is dropped. After that, every binding!!
        // access in this class would throw.
        StateHandler.systemFinishTransition()
        binding = null
    }

    override fun showError() {
        // Does nothing if the fragment is no longer attached to an AuthActivity.
        val mthis = activity as AuthActivity? ?: return
        Log.i("bhq:authfragment", "service failure failed")
        // Online status picks the message: when online the credentials are reported invalid, when
        // offline the offline error is shown.
        if (ServiceManager.online(mthis)) {
            ActivityUtils.showMsg(mthis, Txt2.get("err-authentication-failed.title"), Txt2.get("err-acct-invalid-message"))
        } else {
            ActivityUtils.showMsg(mthis, Txt2.get("err-generic"), Txt2.get("err-offline"))
        }
        // Overlay removal is posted to the UI thread, so it runs there whichever thread calls
        // showError.
        mthis.runOnUiThread { mthis.clearModalOverlay() }
        StateHandler.userFinishTransition()
    }

    override fun onPause() {
        super.onPause()
        storeVMData()
    }

    override fun onResume() {
        super.onResume()
        extractVMData(true)
    }

    private fun storeVMData() {
        vM.loginEmail = binding!!.loginEmail.text.toString()
        vM.pWord = binding!!.regPassword.text.toString()
    }

    /**
     * With readPW true, the password is copied into the field and then cleared from the view
     * model, so it is restored only once after each storeVMData.
     */
    private fun extractVMData(readPW: Boolean) {
        binding!!.loginEmail.setText(vM.loginEmail)
        if (readPW) {
            binding!!.regPassword.setText(vM.pWord)
            vM.clearPWord()
        }
    }
}
