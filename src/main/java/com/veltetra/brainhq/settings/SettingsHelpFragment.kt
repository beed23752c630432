/*
 * Shows a help screen with a free-text feedback box. When Custom.customHelp returns a key, it
 * hides the feedback area and shows that key's translated HTML instead. onCreateView wires the top
 * bar to hide the keyboard and pop back, the feedback area to focus the text field, and the send
 * button to sendFeedback. sendFeedback posts the text with the user's name and email through
 * BHQClient. Either callback then returns to the UI thread to show a message and finish the
 * button's click.
 */
package com.veltetra.brainhq.settings

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsHelpFragmentBinding
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.ServiceManager
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler

class SettingsHelpFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every !! below assumes the call
     * happens inside that window.
     */
    private var binding: SettingsHelpFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Null when the fragment has no context or the service is missing, so each keyboard call
        // below checks it first.
        val inputMethodManager = getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        binding = SettingsHelpFragmentBinding.inflate(inflater, container, false)
        val view = binding!!.root

        binding!!.topNav.navTitle.text = Txt2.get("skel-help")
        binding!!.topNav.navTitle.setTextColor(Color.parseColor("#343353"))
        // Back navigation hides the keyboard using the tapped view's window token before popping,
        // so the keyboard does not stay over the previous screen.
        StateHandler.setupOnClickListener(binding!!.topNav.root,
            StateHandler.Type.TRANSITION) { v: View ->
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
                parentFragmentManager.popBackStackImmediate()
            }

        Fonts.setTextFromDefault(binding!!.sendFeedback, null, false)
        StateHandler.setupOnClickListener(binding!!.sendFeedback, StateHandler.Type.DELAYED_DEBOUNCE)
            {
                sendFeedback()
            }
        // Tapping the feedback area focuses the text field and brings up the keyboard
        StateHandler.setupOnClickListener(binding!!.userFeedback, StateHandler.Type.NORMAL_DEBOUNCE)
            {
                binding!!.editTextFeedback.requestFocus()
                binding!!.editTextFeedback.isFocusableInTouchMode = true
                if (inputMethodManager != null)
                    inputMethodManager.showSoftInput(binding!!.editTextFeedback, 0)
            }

        Fonts.setTextFromDefault(binding!!.feedback, null, false)
        // A non-null key hides the feedback container and shows only the custom text; null leaves
        // the default feedback layout untouched.
        var key = Custom.customHelp()
        if (key != null) {
            binding!!.feedbackCtr.visibility = View.GONE
            binding!!.customHelp.text = HtmlCompat.fromHtml(Txt2.get(key), HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding!!.customHelp.visibility = View.VISIBLE
        }


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        binding = null
    }

    private fun sendFeedback() {
        try {
            val activity = requireActivity()
            val view = getView()
            // Name and email are read before the view check, so they are fetched even when the
            // method later gives up.
            val patid = U.fullName()
            val patemail = U.email()

            // Thrown here and caught at the end of this method, where it is only logged, so
            // nothing is posted and the send button's click is not finished.
            if (view == null) throw IllegalStateException("Your fragment root view was null, this isn't going to work")
            val feedback = binding!!.editTextFeedback.text.toString()
            Log.i(TAG, feedback)
            // Empty text posts nothing and shows no message; the send button can be tapped again.
            if (feedback.isEmpty()) return StateHandler.finishClick(binding!!.sendFeedback)
            // Both callbacks run their work through runOnUiThread and reach the binding with
            // ?.let, so if the view is gone by then the message still shows, but the field and
            // button are left alone.
            BHQClient.postHelp(patid, patemail,
                feedback,
                { _ ->
                    activity.runOnUiThread {
                        ActivityUtils.showMsg(activity,
                            Txt2.get("err-feedbacksent.title"),
                            Txt2.get("help-submitted"))
                        binding?.let {
                            it.editTextFeedback.setText("")
                            StateHandler.finishClick(it.sendFeedback)
                        }
                    }
                },
                { _, _ ->
                    activity.runOnUiThread {
                        // The failure texts depend on connectivity: online gets the
                        // feedback-failed title and message, offline gets the generic title with
                        // the offline text.
                        if (ServiceManager.online(activity)) {
                            ActivityUtils.showMsg(activity,
                                Txt2.get("err-feedbackfailed.title"),
                                Txt2.get("err-feedbackfailed.message"))
                        } else {
                            ActivityUtils.showMsg(activity,
                                Txt2.get("err-generic"),
                                Txt2.get("err-offline"))
                        }
                        // Success and failure both end the click on the send button, so it can
                        // be tapped again.
                        binding?.let { StateHandler.finishClick(it.sendFeedback) }
                    }
                })
        } catch (e: IllegalStateException) {
            // requireActivity also throws IllegalStateException when the fragment is detached, so
            // that case lands here too.
            Logs.c(TAG, "$e")
        }
    }

    companion object {
        /**
         * Tag shared by the Log.i and Logs.c calls in this class.
         */
        private const val TAG = "bhq:SettingsHelpFragment"
    }
}
