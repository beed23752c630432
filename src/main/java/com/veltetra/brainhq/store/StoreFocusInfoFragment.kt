/*
 * Shows info for the focus held in ViewState: its icon, its localized name, and a button that sets
 * that focus for subscribers or opens SubscriptionInfoFragment otherwise. A toggle switches a
 * child container between focus description and science fragments. Every onCreateView replaces the
 * child with the description, so a recreated view always reopens on it. The back button hands
 * navigation to SettingsActivity.returnFromInfoFragment.
 */
package com.veltetra.brainhq.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.StoreFocusInfoFragmentBinding
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.settings.SettingsActivity
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.StateHandler

class StoreFocusInfoFragment : Fragment() {

    private var binding: StoreFocusInfoFragmentBinding? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // A null focus ID becomes "", which is still passed to the icon, name and set-focus calls.
        val focusID: String = ViewState.focusID ?: ""
        binding = StoreFocusInfoFragmentBinding.inflate(inflater, container, false)
        val rootView: View = binding!!.root

        // present the UI elements
        binding!!.focusIcon.setImageResource(Drawables.getIconRidFromFocus(focusID))
        Fonts.setTextFromKey(binding!!.focusInfoHeader, Txt2.focusNameFromFocus(focusID))
        // Subscription is read here for the label and read again at click time, so the action
        // follows the current state even if the label is stale.
        val buttonKey = if (U.subscribed()) "set-focus" else "nav-subscribe"
        Fonts.setTextFromKey(binding!!.setFocusButton, buttonKey)
        // setup set_focus button
        StateHandler.setupOnClickListener(
            binding!!.setFocusButton, StateHandler.Type.TRANSITION
        ) { v ->
            val ctx = requireActivity()
            if (U.subscribed()) {
                StoreFocusListFragment.callSetFocus(ctx, focusID)
            } else {
                SubscriptionInfoFragment.to(ctx as BHQActivity, R.id.settings_fragment_container)
            }
        }
        // setup description/science toggle buttons
        Fonts.setTextFromDefault(binding!!.descButton)
        Fonts.setTextFromDefault(binding!!.scienceButton)
        // Fires on both check and uncheck; only a checked button triggers a swap, with science for
        // its button and description otherwise.
        binding!!.infoBtnGrp.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) {
                getTransaction().apply {
                    if (checkedId == binding!!.scienceButton.id) {
                        replace(R.id.descriptionScienceContainer, FocusScienceFragment())
                    } else {
                        replace(R.id.descriptionScienceContainer,
                            FocusDescriptionFragment())
                    }
                    commit()
                }
            }
        }
        // open with description
        getTransaction().apply {
            replace(R.id.descriptionScienceContainer, FocusDescriptionFragment())
            commit()
        }
        // Nav Back button
        StateHandler.setupOnClickListener(
            binding!!.topNav.navBackBtn, StateHandler.Type.TRANSITION
        ) {
            SettingsActivity.returnFromInfoFragment(parentFragmentManager)
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        // Dropped here so the fragment does not keep the view hierarchy after it is destroyed.
        binding = null
    }

    /**
     * Returns a fresh transaction per call, because a FragmentTransaction can be committed only
     * once.
     */
    private fun getTransaction(): FragmentTransaction {
        return childFragmentManager.beginTransaction()
    }
}
