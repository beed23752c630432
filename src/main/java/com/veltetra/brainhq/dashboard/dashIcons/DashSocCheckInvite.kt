/*
 * Shows the invite screen for training teams, and it only works inside DashMainActivity.
 * onCreateView inflates the binding, takes the permission launcher and back handling from that
 * activity, and fills the title, body and button with localized text. Tapping the privacy link
 * calls SocialCheckIn.onPrivacyClick. When SocialCheckIn.hasNoNetwork() is true, the invite button
 * posts a check-in create and requests permission. Otherwise it goes straight to sharing through
 * the activity's socialShareLauncher.
 */
package com.veltetra.brainhq.dashboard.dashIcons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.DashSocCheckInviteBinding
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.Callback2
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler

class DashSocCheckInvite
    : Fragment()
{
    companion object {
        private const val TITLE_TEXT_KEY = "social-checkin.invite-title-1"
        private const val BODY_TEXT_KEY = "social-checkin.invite-msg-1"
        /**
         * Each key is looked up through Txt2, and the quoted English text in onCreateView is
         * passed as the default.
         */
        private const val BUTTON_TEXT_KEY = "skel-invite-friends"
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // - our data
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private var launcher: ActivityResultLauncher<String>? = null
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // - our binding
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    var binding: DashSocCheckInviteBinding? = null
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // - overrides
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // - binding
        binding = DashSocCheckInviteBinding.inflate(inflater)
        
        //
        binding!!.root.isClickable = true // - keeps clicks from passing through to the views underneath.
        
        // - this fragment can ONLY occur on the DashMainActivity.
        val dmActivity = activity as? DashMainActivity ?: run {
            // Runs when the host is not a DashMainActivity, including when there is no activity at
            // all.
            Logs.c(
                "We tried to create DashSocCheckInvite when we didn't have an activity, and that didn't work, so you are getting this error log."
            )
            // In that case the screen is returned with only the inflated layout and no text, image
            // or click handlers, so its buttons do nothing.
            return binding!!.root
        }
        // Kept for the no-network branch of goClick, which passes it to
        // SocialCheckIn.requestPermission.
        launcher = dmActivity.socPermissionsLauncher
        
        // - text setup
        val title = Txt2.get(TITLE_TEXT_KEY, "TRAINING TEAM")
        // A single string made from two joined literals. Txt2 replaces it when the key is found.
        val text1 = Txt2.get(
            BODY_TEXT_KEY,
            "Creating a team of friends to check in with can help you stay motivated and connected as you train your brain. Your scores will never be shared with your teammates, but we will let them know when you use BrainHQ. You’ll see when they train, too!  " +
                "Friends won't show up on your team until they accept your invitation."
        )
        val button = Txt2.get(BUTTON_TEXT_KEY, "Invite Friends")
        
        // - button
        StateHandler.setupOnClickListener(
            binding!!.privacy,
            StateHandler.Type.NORMAL_DEBOUNCE,
            { view: View? ->
                SocialCheckIn.onPrivacyClick(context)
            }
        )
        
        // - close button
        binding!!.backBtn.setOnClickListener { view: View? -> dmActivity.hideSocCheckFrag() }
        
        // - setup:
        binding!!.image
            .setImageDrawable(
                Drawables.getDrawableFromRid(
                    Drawables.getRidFromDrawableName("social_checkin_icon")
                )
            )
        Fonts.setTextFromString(binding!!.title, title, Fonts.MUSEO_500)
        Fonts.setTextFromString(binding!!.text1, text1, Fonts.MUSEO_500)
        
        // - this callback is the same for either condition
        val callback0 = Callback<String> {
            // Ignores its String argument and starts sharing the invite. It requires the
            // activity's socialShareLauncher to be set.
            SocialCheckIn.inviteClickListener(dmActivity, dmActivity.socialShareLauncher!!)
        }
        
        // - this callback shows an alert when creating a new check-in fails
        val callback1 = Callback2<String, String> { _, _ ->
            ActivityUtils.showMsg(dmActivity, Txt2.get("social-event.alert-share-title"), "")
        }
        
        // - invite button: without a network check-in we create one and ask for permission,
        //   otherwise we go straight to sharing
        val goClick = View.OnClickListener { view: View? ->
            if (SocialCheckIn.hasNoNetwork()) {
                // callback0 and callback1 are handed to the create request. callback1 ignores both
                // of its strings and shows an alert with an empty message.
                SocialCheckIn.postSocialCheckinCreate(callback0, callback1)
                // Runs right after the create call, without waiting for either callback.
                SocialCheckIn.requestPermission(dmActivity, launcher!!)
            } else {
                // The empty string is only there to satisfy the Callback signature, because
                // callback0 never reads it.
                callback0.call("")
            }
        }
        // Uses DELAYED_DEBOUNCE, while the privacy link uses NORMAL_DEBOUNCE.
        StateHandler.setupOnClickListener(
            binding!!.goButton,
            StateHandler.Type.DELAYED_DEBOUNCE,
            goClick
        )
        Fonts.setTextFromString(binding!!.goButton, button, Fonts.MUSEO_500)
        
        // Fully set up only when the host cast above succeeds.
        return binding!!.root
    }
    
} // end of DashSocCheckInvite
