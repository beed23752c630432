/*
 * Hosts the privacy and terms pages, plus the subscription page unless the no_payment mixin is
 * active, in a swipeable ViewPager2 with a matching TabLayout. A title bar above them pops this
 * fragment when tapped. The page adapter and the tab labeler both key off the position index, so
 * positions 0, 1 and 2 must mean the same page in both. The binding exists only between
 * onCreateView and onDestroyView, where it is set back to null.
 */
package com.veltetra.brainhq.settings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsPrivacyFragmentBinding
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.utils.StateHandler

class SettingsPrivacyFragment : Fragment() {
    /**
     * Non-null only while the view exists; every !! below relies on that.
     */
    private var binding: SettingsPrivacyFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingsPrivacyFragmentBinding.inflate(inflater, container, false)
        // The host must be a SettingsActivity, or this cast throws; the page adapter is built on
        // that activity.
        val activity = requireActivity() as SettingsActivity
        binding!!.topNav.navTitle.text = Txt2.get("skel-privacy-policy")
        binding!!.topNav.navTitle.setTextColor(Color.parseColor("#343353"))
        StateHandler.setupOnClickListener(binding!!.topNav.root, StateHandler.Type.TRANSITION) {
            parentFragmentManager.popBackStackImmediate()
        }

        binding!!.viewPager.adapter = PrivacyPageAdapter(activity)

        // attach() takes its tab count from the adapter, so under no_payment only the first two
        // labels are used.
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager) { tab, position ->
            when(position) {
                0 ->
                    tab.text = Txt2.get("legal-privacy-title")
                1 ->
                    tab.text = Txt2.get("legal-terms-title")
                2 ->
                    tab.text = Txt2.get("subscription-title")
            }
        }.attach()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        binding = null
    }

    /**
     * Because it is built on the activity rather than on this fragment, the page fragments follow
     * the activity's fragment manager and lifecycle.
     */
    inner class PrivacyPageAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

        /**
         * This count must match the createFragment branches and the tab labels. Under the
         * no_payment mixin the subscription page and its tab are left out.
         */
        override fun getItemCount(): Int = if(Custom.hasMixin("no_payment")) 2 else 3

        /**
         * Any position outside 0 to 2 falls back to the privacy page.
         */
        override fun createFragment(position: Int): Fragment {
            return when(position) {
                0 -> SettingsPrivacyPagePrivacy()
                1 -> SettingsPrivacyPageTerms()
                2 -> SettingsPrivacySubPage()
                else -> SettingsPrivacyPagePrivacy()
            }
        }

    }
}
