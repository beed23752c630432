/*
 * Shows an invitation to join a friend's training team and sends the join request when the user
 * accepts. onCreateView does all its setup only when hosted by DashMainActivity. It takes that
 * activity's permission launcher, fills the title and text with the first name substituted, and
 * wires back and decline to close the fragment. The join button and join label share one listener.
 * It shows the progress bar, requests permission and posts the join with the token; both result
 * callbacks return to the UI thread, hide the progress bar and switch to the check-in time screen.
 * Token and first name come from the setters or from saved state.
 */
package com.veltetra.brainhq.dashboard.dashIcons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.DashSocCheckJoinBinding
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.Callback2
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler

class DashSocCheckJoin : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the network callbacks use safe calls
     * so a late response after the view is gone skips the progress bar update.
     */
    var binding: DashSocCheckJoinBinding? = null
    /**
     * Sent as-is to postSocialCheckinJoin; set through setToken before the view is created, or
     * restored from saved state.
     */
    private var token: String = ""
    /**
     * Substituted into the title's {{name}} placeholder.
     */
    private var firstName: String = ""

    private var launcher: ActivityResultLauncher<String>? = null

    fun setToken(token: String) {
        this.token = token
    }

    fun setFirstName(firstName: String) {
        this.firstName = firstName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DashSocCheckJoinBinding.inflate(inflater)
        binding!!.root.isClickable = true

        // Recreation by the framework does not call the setters again, so each value is restored
        // here; a missing key keeps the current field value.
        if (savedInstanceState != null) {
            savedInstanceState.getString(TOKEN_STATE_KEY)?.let { token = it }
            savedInstanceState.getString(NAME_STATE_KEY)?.let { firstName = it }
        }

        val activity = activity
        // Only DashMainActivity supplies the launcher and the hide/show navigation used below; any
        // other host gets the bare inflated view with no text or listeners, and an error is
        // logged.
        if (activity is DashMainActivity) {
            launcher = activity.socPermissionsLauncher

            StateHandler.setupOnClickListener(binding!!.privacy, StateHandler.Type.NORMAL_DEBOUNCE) {
                SocialCheckIn.onPrivacyClick(this.context)
            }
            StateHandler.setupOnClickListener(binding!!.backBtn, StateHandler.Type.NORMAL_DEBOUNCE) {
                activity.hideSocCheckFrag()
            }

            binding!!.headerImage.setImageResource(Drawables.getRidFromDrawableName(HEADER_IMAGE_KEY))

            // The placeholder is replaced after lookup, so the looked-up text must contain
            // {{name}}; with firstName "Ana" the default becomes "BECOME PART OF Ana's TRAINING
            // TEAM".
            Fonts.setTextFromString(
                binding!!.title, Txt2.get(
                    TITLE_KEY,
                    "BECOME PART OF {{name}}'s TRAINING TEAM"
                ).replace("{{name}}", firstName), Fonts.MUSEO_500
            )
            Fonts.setTextFromString(
                binding!!.text, Txt2.get(
                    TEXT_KEY,
                    "To join your friend's BrainHQ training team, tap the arrow.  You can also " +
                            "build your own brain training team by adding more friends."
                ), Fonts.MUSEO_500
            )
            Fonts.setTextFromString(
                binding!!.navBar.joinText,
                Txt2.get(JOIN_KEY, "JOIN"),
                Fonts.MUSEO_500
            )
            Fonts.setTextFromString(
                binding!!.navBar.deleteLabel,
                Txt2.get(DECLINE_KEY, "DECLINE"),
                Fonts.MUSEO_500
            )

            StateHandler.setupOnClickListener(binding!!.navBar.deleteButton, StateHandler.Type.NORMAL_DEBOUNCE) {
                activity.hideSocCheckFrag()
            }

            // Success ignores its string argument; the fragment closes and the time screen opens
            // only after the user dismisses the enrolled message.
            val callback = Callback { _: String ->
                activity.runOnUiThread {
                    binding?.progressBar?.visibility = View.GONE
                    ActivityUtils.showMsg(
                        activity,
                        Txt2.get(ENROLLED_TITLE_KEY),
                        Txt2.get(ENROLLED_BODY_KEY)
                    ) { _, _ ->
                        activity.hideSocCheckFrag()
                        activity.showSocCheckTime()
                    }
                }
            }

            // fail2 is matched by exact string equality against the errWrapper JSON texts, e.g.
            // {"err":"self_invite"}; any other spacing, field order or extra field falls through
            // to the generic case. fail1 is only logged.
            val fail = Callback2 { fail1: String, fail2: String ->
                activity.runOnUiThread {
                    binding?.progressBar?.visibility = View.GONE

                    val errMsg: String
                    val alert: Boolean

                    when (fail2) {
                        SRC_NETWORK_FULL_ERROR -> {
                            errMsg = Txt2.get(
                                TEAM_FULL_ERROR_KEY,
                                "This training team is full."
                            )
                            alert = true
                        }

                        // The user's own team is already full
                        DEST_NETWORK_FULL_ERROR -> {
                            errMsg = Txt2.get(
                                SELF_FULL_ERROR_KEY,
                                "Your training team is already full."
                            )
                            alert = true
                        }

                        // The person is already linked to this team
                        LINK_EXISTS_ERROR, EQUIVALENT_LINK_EXISTS_ERROR -> {
                            // Already-linked cases are non-alert: the user is moved on without a
                            // dialog.
                            errMsg = Txt2.get("", "This person is already in your network")
                            alert = false
                        }

                        // The case of trying to join your own team
                        SELF_INVITE_ERROR -> {
                            errMsg =
                                Txt2.get("", "This invite is from you, and you can't join your own team")
                            alert = false
                        }

                        // Missing invite and missing token both get the same generic message as
                        // the else branch.
                        INVITE_NOT_FOUND_ERROR -> {
                            errMsg = Txt2.get(GENERIC_ERROR_KEY)
                            alert = true
                        }

                        LACKING_TOKEN_ERROR -> {
                            errMsg = Txt2.get(GENERIC_ERROR_KEY)
                            alert = true
                        }

                        else -> {
                            errMsg = Txt2.get(GENERIC_ERROR_KEY)
                            alert = true
                        }
                    }

                    // An alert shows errMsg as the dialog title with an empty body and navigates
                    // only on dismissal; otherwise navigation happens immediately and nothing is
                    // shown.
                    if (alert) {
                        ActivityUtils.showMsg(
                            activity,
                            errMsg,
                            "",
                        ) { _, _ ->
                            activity.hideSocCheckFrag()
                            activity.showSocCheckTime()
                        }
                    } else {
                        activity.hideSocCheckFrag()
                        activity.showSocCheckTime()
                    }
                    Logs.c(
                        "AndroidRuntime",
                        "fail1 is:  $fail1 and fail2 is: $fail2"
                    )
                }
            }

            // Runs in order: show the progress bar, ask for permission, post the join. The post
            // does not wait for the permission result. launcher is non-null here because it was
            // assigned at the top of this same branch.
            val goListener = View.OnClickListener {
                activity.runOnUiThread {
                    binding!!.progressBar.visibility = View.VISIBLE
                }
                SocialCheckIn.requestPermission(activity as BHQActivity, launcher!!)
                SocialCheckIn.postSocialCheckinJoin(token, callback, fail)
            }

            // The go button and the join label both trigger the same join request, each with its
            // own debounced listener.
            StateHandler.setupOnClickListener(
                binding!!.navBar.goButton, StateHandler.Type.NORMAL_DEBOUNCE, goListener
            )
            StateHandler.setupOnClickListener(
                binding!!.navBar.joinText, StateHandler.Type.NORMAL_DEBOUNCE, goListener
            )
        } else {
            Logs.c(
                "AndroidRuntime",
                "We tried to create DashSocCheckJoin when we didn't have an activity, and that " +
                        "didn't work, so you are getting this error log."
            )
        }

        return binding!!.root
    }


    /**
     * Stores both values so onCreateView can restore them when the fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(NAME_STATE_KEY, firstName)
        outState.putString(TOKEN_STATE_KEY, token)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding; after this, only the safe-call paths in the callbacks may touch
        // it.
        binding = null
    }

    companion object {
        /**
         * Each constant is the full JSON error body compared against fail2, not just the bare
         * code.
         */
        private val SRC_NETWORK_FULL_ERROR = errWrapper("src_network_full")
        private val DEST_NETWORK_FULL_ERROR = errWrapper("dest_network_full")
        private val LINK_EXISTS_ERROR = errWrapper("link_exists")
        private val EQUIVALENT_LINK_EXISTS_ERROR = errWrapper("equivalent_link_exists")
        private val SELF_INVITE_ERROR = errWrapper("self_invite")
        private val INVITE_NOT_FOUND_ERROR = errWrapper("invite_not_found")
        private val LACKING_TOKEN_ERROR = errWrapper("notok")

        /**
         * Wraps a code as JSON text; "link_exists" becomes {"err":"link_exists"}.
         */
        private fun errWrapper(err: String): String {
            return "{\"err\":\"" + err + "\"}"
        }

        /**
         * Bundle keys used by onSaveInstanceState and onCreateView; both sides must use the same
         * constant.
         */
        private const val TOKEN_STATE_KEY =
            "com.veltetra.brainhq.models.SocialCheckIn.token"
        private const val NAME_STATE_KEY =
            "com.veltetra.brainhq.models.SocialCheckIn.firstname"
        /**
         * Lookup keys passed to Txt2.get for the on-screen text.
         */
        private const val TITLE_KEY = "social-checkin.enroll-title-1"
        private const val TEXT_KEY = "social-checkin.enroll-desc-1"
        private const val DECLINE_KEY = "social-checkin.action-decline"
        private const val JOIN_KEY = "social-checkin.action-join"
        private const val GENERIC_ERROR_KEY = "err-generic"
        /**
         * Message keys for the two team-full errors; the other failures share GENERIC_ERROR_KEY.
         */
        private const val TEAM_FULL_ERROR_KEY = "social-checkin.join-fail-src_network_full"
        private const val SELF_FULL_ERROR_KEY = "social-checkin.join-fail-dest_network_full"
        private const val ENROLLED_TITLE_KEY = "social-checkin.enroll-success-title"
        private const val ENROLLED_BODY_KEY = "social-checkin.enroll-success-msg"
        /**
         * Drawable name resolved to a resource id for the header image.
         */
        private const val HEADER_IMAGE_KEY = "social_checkin_icon"
    }
}
