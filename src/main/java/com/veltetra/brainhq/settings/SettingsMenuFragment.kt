/*
 * Builds the settings menu screen: the user's name, email, avatar and app version, the back, log
 * out and hidden debug actions, and a list of menu rows. createListItems walks four index-aligned
 * arrays of keys, title keys, subtitle keys and icon names, and keeps only rows whose icon
 * resolved to a non-zero id. Each kept row gets a click listener that either opens the partner
 * link in a browser or swaps in the fragment that getFragment picks for the row's key.
 * SettingsMenuAdapter binds each model and stores its key as the row's tag, which that listener
 * reads back. The view model comes from the hosting SettingsActivity, so the fragment only works
 * inside that activity.
 */
package com.veltetra.brainhq.settings

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsMenuFragmentBinding
import com.veltetra.brainhq.models.Custom
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.store.StoreFocusListFragment
import com.veltetra.brainhq.utils.DefaultAdapter
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler
import java.util.Locale

class SettingsMenuFragment : Fragment() {
    /**
     * Replaced in onCreateView by the instance held by SettingsActivity, so the debug tap count
     * lives in that shared object.
     */
    private var viewModel = SetActVM()
    /**
     * Non-null only between onCreateView and onDestroyView; every !! below, including those inside
     * click lambdas, relies on that window.
     */
    private var binding: SettingsMenuFragmentBinding? = null

    companion object {
        const val TAG = "bhq:SettingsMenuFragment"

        // IDs, Titles & Subtitles must have same number of elements
        private val IDs = arrayOf(
            "Focus",
            "partner_site",
            "FAQ",
            "Goal",
            "Reminders",
            "Help",
            "Settings",
            "About",
            "Privacy"
        )
        /**
         * The Focus entry is empty because createListItems takes that row's title from the "focus"
         * text key instead.
         */
        private val Titles = arrayOf(
            "",
            "skel-lnk-part",
            "tab-faq",
            "goals-header",
            "profile-reminders",
            "skel-help",
            "pt-prefs",
            "settings-about",
            "settings-privacy"
        )
        /**
         * The Focus subtitle is computed in createListItems, so this entry is unused.
         */
        private val Subtitles = arrayOf(
            "",
            "no-settings-to-external",
            "settings-faq-desc",
            "goals-short-expl",
            "profile-notif-expl",
            "settings-help-desc",
            "settings-settings-desc",
            "settings-about-desc",
            "settings-privacy-desc"
        )

        // Drawable names of the item icons; the Focus item picks its icon from the user's focus
        private val Icons = arrayOf(
            "",
            "ic_profile_partner",
            "ic_profile_cat_faq",
            "ic_profile_cat_goal",
            "ic_profile_cat_reminders",
            "ic_profile_cat_help",
            "ic_profile_cat_settings",
            "ic_profile_cat_about",
            "ic_profile_cat_privacy"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingsMenuFragmentBinding.inflate(inflater, container, false)
        val root = binding!!.root
        // Throws ClassCastException if the fragment is hosted by any other activity.
        viewModel = (requireActivity() as SettingsActivity).retrieveVM()
        // Two name parts are appended, the second in bold; Custom.flipNames swaps which name comes
        // first, so with it set the last name is plain and the first name bold.
        val builder: SpannableStringBuilder = SpannableStringBuilder().append(
            U.getString(if (Custom.flipNames()) "last_name" else "first_name").uppercase(Locale.getDefault())
        ).append(
            U.getString(if (Custom.flipNames()) "first_name" else "last_name").uppercase(Locale.getDefault()),
            StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding!!.userNameTxt.text = builder
        // Tapping the user name repeatedly opens the debug menu
        StateHandler.setupOnClickListener(binding!!.userNameTxt, StateHandler.Type.TRANSITION) {
            // The count is raised before the check, so the debug menu opens once it exceeds 6 (the
            // seventh tap if it starts at zero) and the count is then reset.
            viewModel.incrDebugCounter()
            if (viewModel.debugCounter > 6) {
                viewModel.clearDebugCounter()
                DebugMenuActivity.to(requireActivity())
            } else {
                // Below the threshold no new screen opens, so the click is finished here.
                StateHandler.finishClick(binding!!.userNameTxt)
            }
        }
        StateHandler.setupOnClickListener(binding!!.backButton, StateHandler.Type.TRANSITION) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding!!.profileImage.setImageResource(
            Drawables.getIconRidFromAvatar(U.goalAvatar())
        )
        val userEmailTxt = binding!!.userEmailTxt as AppCompatTextView
        Fonts.setTextFromDefault(binding!!.logOutBtn, binding!!.changeImageTxt)
        Fonts.setTextFromString(userEmailTxt, U.email())
        Fonts.setTextFromString(binding!!.versionTxt, "Version ${BrainHQApp.version}")
        // Lets long email addresses shrink from 33 sp down to 12 sp in 2 sp steps so they fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            userEmailTxt, 12, 33, 2, TypedValue.COMPLEX_UNIT_SP
        )
        StateHandler.setupOnClickListener(binding!!.logOutBtn, StateHandler.Type.TRANSITION) {
            val activity = requireActivity() as BHQActivity
            // logout reports whether the account was removed; the app restarts either way, and
            // only in that case is the task sent to the background.
            val removeAccount = BHQActivity.logout()
            ActivityUtils.restart(activity)
            if (removeAccount) {
                activity.moveTaskToBack(true)
            }
        }
        binding!!.menuItems.layoutManager = LinearLayoutManager(context)
        binding!!.menuItems.adapter = SettingsMenuAdapter(createListItems())
        binding!!.menuItems.isFocusable = false

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends any transition still pending from a click, then drops the binding so the destroyed
        // views are not held.
        StateHandler.systemFinishTransition()
        binding = null
    }

    private fun createListItems(): List<SettingsMenuListItemModel> {
        val menuItems: MutableList<SettingsMenuListItemModel> = ArrayList()

        // The same index i reads all four arrays, so they must stay the same length and order; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        IDs.indices.forEach { i ->
            val key = IDs[i]
            // Zero means "no row": every branch leaves it at zero when its conditions fail, and
            // the check below drops the row.
            var icon = 0
            var title = ""
            var subtitle = ""
            when (key) {
                "Goal" -> {
                    // The Goal row needs all three: listed in the menu config, the goal nav not
                    // hidden, and an active subscription.
                    if (Custom.inSettingsMenu(key) && !Custom.hideNavGoal() && U.subscribed()) {
                        icon = Drawables.getRidFromDrawableName(Icons[i])
                        title = Txt2.get(Titles[i])
                        subtitle = Txt2.get(Subtitles[i])
                    }
                }
                "Focus" -> if (!Custom.noTrainerConfiguration()) {
                    // When noTrainerConfiguration is true the Focus row is skipped even if the
                    // menu config lists it.
                    if (Custom.inSettingsMenu(key)) {
                        val focus = U.focus()
                        title = Txt2.get("focus")
                        // Subscribers see their focus name and focus icon; others see the
                        // "dly-desc" text and the spark icon.
                        subtitle =
                            if (U.subscribed()) Txt2.focusNameFromFocus(focus) else Txt2.get(
                                "dly-desc"
                            )
                        subtitle = subtitle.uppercase(Locale.getDefault())
                        icon = if (U.subscribed()) {
                            Drawables.getIconRidFromFocus(focus)
                        } else {
                            Drawables.getIconRidFromFocusIm("training_type_spark")
                        }
                    }
                }
                "partner_site" -> {
                    // The partner row appears only when a partner site is configured.
                    if (Custom.inSettingsMenu(key) && Custom.partnerSite() != null) {
                        icon = Drawables.getRidFromDrawableName(Icons[i])
                        title = Txt2.get(Titles[i])
                        subtitle = Txt2.get(Subtitles[i])
                    }
                }
                else -> {
                    if (Custom.inSettingsMenu(key)) {
                        icon = Drawables.getRidFromDrawableName(Icons[i])
                        title = Txt2.get(Titles[i])
                        subtitle = Txt2.get(Subtitles[i])
                    }
                }
            }
            if (icon != 0) {
                val model = SettingsMenuListItemModel()
                model.icon = icon
                model.key = key
                model.title = title
                model.subtitle = subtitle
                if (key == "partner_site") {
                    // The site is read again at click time; if it is null by then, the
                    // IllegalStateException is logged and nothing opens.
                    model.onClickListener = View.OnClickListener { v: View ->
                        v.isActivated = true
                        try {
                            val activity = requireActivity()
                            val partnerSite = Custom.partnerSite()
                                ?: throw IllegalStateException("Partner Site Link with no Partner Site")
                            ActivityUtils.toBrowserLink(activity, partnerSite)
                        } catch (e: IllegalStateException) {
                            Logs.c(TAG, e.toString())
                        }
                    }
                } else {
                    model.onClickListener = View.OnClickListener { v: View ->
                        v.isActivated = true
                        // The adapter sets the tag to the row key, so getFragment receives the
                        // same key the row was built from.
                        val f: Fragment? = getFragment(v.tag.toString())
                        if (f != null) {
                            // Named with the key and added to the back stack, so back returns to
                            // this menu.
                            parentFragmentManager.beginTransaction()
                                .replace(R.id.settings_fragment_container, f)
                                .addToBackStack(key)
                                .commit()
                        }
                    }
                }
                menuItems.add(model)
            }
        }
        return menuItems
    }

    /**
     * Keys without a screen, such as partner_site, map to null, and the click then does nothing.
     */
    private fun getFragment(key: String): Fragment? {
        return when (key) {
            "Focus" -> StoreFocusListFragment()
            "FAQ" -> SettingsFAQFragment()
            "Goal" -> SettingsGoalSetupFragment()
            "Reminders" -> SettingsRemindersFragment()
            "Help" -> SettingsHelpFragment()
            "Settings" -> SettingsPreferencesFragment()
            "About" -> SettingsAboutFragment()
            "Privacy" -> SettingsPrivacyFragment()
            else -> null
        }
    }

    /**
     * Mutable row holder; the default listener does nothing until createListItems assigns one.
     */
    class SettingsMenuListItemModel {
        var icon = 0
        var title: String = ""
        var subtitle: String = ""
        var onClickListener: View.OnClickListener = View.OnClickListener { }
        var key: String = ""
    }

    class SettingsMenuAdapter(viewModels: List<SettingsMenuListItemModel>) : DefaultAdapter() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because the init block adds only these models.
            val model = models[position] as SettingsMenuListItemModel
            // Throws NullPointerException if the row layout lacks a view with this id.
            holder.itemView.findViewById<ImageView>(R.id.Image)!!.apply {
                setImageResource(model.icon)
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.Title)!!.apply {
                // Titles are uppercased here; subtitles are shown as given, and only the Focus
                // subtitle is uppercased earlier.
                text = model.title.uppercase(Locale.getDefault())
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this, 12, 21, 2, TypedValue.COMPLEX_UNIT_SP
                )
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.Subtitle)!!.apply {
                text = model.subtitle
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this, 12, 21, 2, TypedValue.COMPLEX_UNIT_SP
                )
            }
            // The click listener built in createListItems reads this tag to choose the fragment.
            holder.itemView.tag = model.key
            StateHandler.setupOnClickListener(
                holder.itemView, StateHandler.Type.TRANSITION, model.onClickListener
            )
        }

        /**
         * The layout and the models are set once at construction; the row list is not changed
         * afterwards.
         */
        init {
            setLayout(R.layout.settings_menu_list_item)
            viewModels.forEach { models.add(it) }
        }
    }
}
