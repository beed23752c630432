/*
 * Builds a settings screen with a back-navigating top bar and buttons to recover or manage a
 * subscription, send a log, and delete the account. Each button is wired through StateHandler with
 * a debounce type, and the delayed-debounce handlers call StateHandler.finishClick once their work
 * ends, either in an async callback or right away when the work can't start. Subscription recovery
 * refreshes purchases and hands the result to handleRecover. handleRecover keeps a progress dialog
 * in dlg while SubscriptionUtils.validate runs and cancels it when the result arrives. The view
 * binding is held only between onCreateView and onDestroyView.
 */
package com.veltetra.brainhq.settings

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsAboutFragmentBinding
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.ServiceManager
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.StateHandler
import com.veltetra.brainhq.utils.SubscriptionUtils
import org.json.JSONArray

class SettingsAboutFragment : Fragment() {
    /**
     * Nullable so the view tree is not kept after onDestroyView; the !! accesses assume the view
     * still exists.
     */
    private var binding: SettingsAboutFragmentBinding? = null
    /**
     * Holds the processing dialog opened in handleRecover so the validate callback can cancel it
     * and reset it to null.
     */
    private var dlg: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SettingsAboutFragmentBinding.inflate(inflater, container, false)

        binding!!.topNav.navTitle.text = Txt2.get("settings-about")
        binding!!.topNav.navTitle.setTextColor(Color.parseColor("#343353"))
        StateHandler.setupOnClickListener(binding!!.topNav.root, StateHandler.Type.TRANSITION, {
            parentFragmentManager.popBackStackImmediate()
        })

        Fonts.setTextFromDefault(
            binding!!.recoverSubBtn,
            binding!!.recoverSubExpl,
            binding!!.sendLogBtn,
            binding!!.sendLogExpl,
            binding!!.manageSubBtn,
            binding!!.manageSubExpl,
            binding!!.deleteButton,
            binding!!.deleteDesc
        )
        // A nonzero code from refreshPurchases means the refresh did not start, so the error is
        // shown and the click is released here; on zero, handleRecover releases the button once
        // the purchases arrive.
        StateHandler.setupOnClickListener(binding!!.recoverSubBtn, StateHandler.Type.DELAYED_DEBOUNCE, { view ->
            val retCode = SubscriptionUtils.refreshPurchases({
                handleRecover(it)
            })

            if (retCode != 0) {
                SubscriptionUtils.handleError(requireActivity(), retCode) { _, _ -> }

                StateHandler.finishClick(view)
            }
        })

        StateHandler.setupOnClickListener(binding!!.manageSubBtn, StateHandler.Type.NORMAL_DEBOUNCE, { view ->
            activity?.let { act ->
                val link = Txt2.get(
                    "manage-subscription-url",
                    "https://play.google.com/store/account/subscriptions?package=com.veltetra.brainhq.app"
                )
                // The link comes from the text table, and the literal store address is passed as
                // the second argument to Txt2.get alongside the key.
                ActivityUtils.toAppLink(act, link)
            }
        })

        StateHandler.setupOnClickListener(binding!!.sendLogBtn, StateHandler.Type.DELAYED_DEBOUNCE,  { view ->
            Log.i(TAG, "sending log...")

            BHQClient.postLog({
                activity?.let { act ->
                    ActivityUtils.showMsg(act, Txt2.get("send-log-suc-title"), Txt2.get("send-log-suc-msg"))

                    StateHandler.finishClick(view)
                }
            }, { _, _ ->
                activity?.let { act ->
                    var title = ""
                    var msg = ""

                    // Connectivity is checked when the failure arrives: online gives the send-log
                    // failure text, offline gives the generic offline error.
                    if (ServiceManager.online(act)) {
                        title = Txt2.get("send-log-fail-title")
                        msg = Txt2.get("send-log-fail-msg")
                    }
                    else {
                        title = Txt2.get("err-generic")
                        msg = Txt2.get("err-offline")
                    }

                    ActivityUtils.showMsg(act, title, msg)

                    StateHandler.finishClick(view)
                }
            })
        })

        // Only the positive dialog button sends the delete request; the negative button just
        // dismisses the dialog.
        StateHandler.setupOnClickListener(binding!!.deleteButton, StateHandler.Type.DELAYED_DEBOUNCE,  { view ->
            Log.i(TAG, "delete account request started")

            activity?.let { act ->
                MaterialAlertDialogBuilder(act, R.style.BHQMaterialAlertDialogStyle)
                    .setTitle(Txt2.get(DELETE_CONFIRM_TITLE_KEY))
                    .setMessage(Txt2.get(DELETE_CONFIRM_MESSAGE_KEY))
                    .setPositiveButton(Txt2.getSC(DELETE_YES)) { _, _ ->
                        BHQClient.postDelete({
                            ActivityUtils.showMsg(act, Txt2.get(DELETE_COMPLETE_TITLE_KEY), Txt2.get(DELETE_COMPLETE_MESSAGE_KEY))
                            Log.i(TAG, "delete account request completed")
                        }, { _, _ ->
                            var title = Txt2.get(DELETE_FAIL_TITLE_KEY)
                            var msg = Txt2.get(DELETE_FAIL_MESSAGE_KEY)

                            // Starts from the delete-failure text and swaps in the offline error
                            // only when ServiceManager reports no connection.
                            if (!ServiceManager.online(act)) {
                                title = Txt2.get("err-generic")
                                msg = Txt2.get("err-offline")
                            }

                            ActivityUtils.showMsg(act, title, msg)
                        })
                    }
                    .setNegativeButton(Txt2.getSC(DELETE_NO)) { dialogInterface, _ -> dialogInterface.dismiss() }
                    .show()
                // The click is released as soon as the dialog is shown, not when the user answers
                // or the request finishes.
                StateHandler.finishClick(view)
            }
        })

        // This hides only the recover button and its explanation; the visibility of recoverSubCtr
        // is still set below.
        if (Custom.noPayment()) {
            binding!!.recoverSubBtn.visibility = View.GONE
            binding!!.recoverSubExpl.visibility = View.GONE
        }

        // Play Store subscribers get "manage subscription", everyone else gets "recover subscription"
        if (U.subscribed() && U.hasPlayStoreLicense()) {
            binding!!.manageSubCtr.visibility = View.VISIBLE
            binding!!.recoverSubCtr.visibility = View.GONE
        }
        else {
            binding!!.manageSubCtr.visibility = View.GONE
            binding!!.recoverSubCtr.visibility = View.VISIBLE
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        // Releases the view hierarchy held by the binding.
        binding = null
    }

    /**
     * Receives the refreshed purchases. A null or zero-length array means nothing to recover and
     * goes to notifyEmpty, while an array with, say, one purchase is sent to validation.
     */
    private fun handleRecover(jarray: JSONArray?) {
        // Set before any of the SubscriptionUtils calls below, so it is already in place when they
        // show their messages.
        SubscriptionUtils.setTitleKey("play-store-recover-title")
        val act = requireActivity() as Activity

        if (jarray != null && jarray.length() != 0) {
            // Posted with runOnUiThread because this callback is not assumed to be on the main
            // thread; the dialog is non-cancelable so the user can't dismiss it during validation.
            act.runOnUiThread {
                dlg = MaterialAlertDialogBuilder(act, R.style.BHQMaterialAlertDialogStyle)
                    .setMessage(Txt2.get("play-store-processing"))
                    .setCancelable(false)
                    .show()
            }
            SubscriptionUtils.validate(jarray) { res ->
                dlg?.let { d ->
                    d.cancel()
                    dlg = null
                }
                SubscriptionUtils.handlePurchaseResponse(act, res)
            }
            // The button is released right after validation starts, not when its result comes
            // back.
            StateHandler.finishClick(binding!!.recoverSubBtn)
        } else {
            SubscriptionUtils.notifyEmpty(act)
            StateHandler.finishClick(binding!!.recoverSubBtn)
        }
    }

    /**
     * Text keys for the delete flow, looked up through Txt2; DELETE_YES and DELETE_NO label the
     * confirmation buttons via Txt2.getSC.
     */
    companion object {
        private const val TAG = "bhq:SettingsAboutFragment"

        private const val DELETE_COMPLETE_TITLE_KEY = "android-delete.complete-title"
        private const val DELETE_COMPLETE_MESSAGE_KEY = "android-delete.complete-message"
        private const val DELETE_CONFIRM_TITLE_KEY = "android-delete.confirm-title"
        private const val DELETE_CONFIRM_MESSAGE_KEY = "android-delete.confirm-message"
        private const val DELETE_FAIL_TITLE_KEY = "err-generic-error-title"
        private const val DELETE_FAIL_MESSAGE_KEY = "android-delete.fail-message"
        private const val DELETE_YES = "cross_ex-yes"
        private const val DELETE_NO = "cross_ex-browser_ignore"
    }
}
