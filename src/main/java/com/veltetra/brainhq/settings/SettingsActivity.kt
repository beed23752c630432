/*
 * Hosts the settings screens as fragments in settings_fragment_container and starts with
 * SettingsMenuFragment on first creation. It owns the shared SetActVM and, on Android 13 and
 * later, a notification-permission launcher; it hands both out through retrieveVM and
 * getPermissionsLauncher. The launcher is registered only when the permission is missing at first
 * creation, so getPermissionsLauncher may return null. The companion object supplies menu item
 * keys, a start helper and a way to swap in the focus list.
 */
package com.veltetra.brainhq.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.ActivitySettingsBinding
import com.veltetra.brainhq.store.StoreFocusListFragment
import com.veltetra.brainhq.utils.StateHandler

class SettingsActivity : BHQActivity()
{
    /**
     * Stays null unless setPermissionsLauncher ran during the first onCreate, so callers must
     * allow for null.
     */
    private var permissionsLauncher: ActivityResultLauncher<String>? = null
    /**
     * Delegated through viewModels, so recreating the activity returns the same SetActVM instance
     * rather than a fresh one.
     */
    private val vM : SetActVM  by viewModels()

    override fun onCreate( savedInstanceState: Bundle?)
    {
        bCanRestart = true
        super.onCreate(savedInstanceState)
        val binding = ActivitySettingsBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        ActivityUtils.setFilterTouchesBasedOnProduct(binding.root)

        // A null bundle means first creation; on recreation the fragment manager restores the menu
        // itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null)
        {
            supportFragmentManager.beginTransaction()
                .add(R.id.settings_fragment_container, SettingsMenuFragment())
                .commit()

            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip
            // the launcher entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED
                )
                    setPermissionsLauncher()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        StateHandler.systemFinishTransition()
    }

    /**
     * Registration happens during onCreate, before the activity starts, as
     * registerForActivityResult requires; this method only registers the launcher, and launching
     * it is left to whoever calls getPermissionsLauncher. On denial the callback shows an
     * explanatory message.
     */
    private fun setPermissionsLauncher() {
        permissionsLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
            ) { isGranted: Boolean ->
                if( !isGranted ) {
                    ActivityUtils.showMsg(this,"",
                        Txt2.get("notif_denied_key",
                            "Notifications will not be sent if you receive a message.  You will still be able to read them in the app."))
                }
            }
    }


    /**
     * Pops the back stack once for every fragment currently attached; with three fragments, three
     * entries are popped. Each pop is immediate, so the loop finishes with those entries already
     * gone.
     */
    fun returnFromFragment(view: View)
    {
        // Need to clear all back stacks
        supportFragmentManager.fragments.forEach {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    fun retrieveVM() : SetActVM { return vM }
    fun getPermissionsLauncher() : ActivityResultLauncher<String>? { return permissionsLauncher }

    companion object
    {
        // Keys identifying the settings menu items.
        const val ITEM_FOCUS = "Focus"
        const val ITEM_SETTINGS = "Settings"
        const val ITEM_REMINDER = "Reminders"
        const val ITEM_WEEKLY_GOAL = "Goal"
        const val ITEM_HELP = "Help"
        const val ITEM_FAQ = "FAQ"
        const val ITEM_ABOUT = "About"
        const val ITEM_PRIVACY = "Privacy"
        const val ITEM_PARTNER_SITE = "partner_site"

        @JvmStatic
        fun to(a : Activity) {
            val intent = Intent(BrainHQApp.getBrainHQContext(), SettingsActivity::class.java)
            a.startActivity(intent)
        }

        // Replaces whatever occupies the settings container with StoreFocusListFragment; the
        // transaction is not added to the back stack.
        @JvmStatic
        fun returnFromInfoFragment(fm : FragmentManager)
        {
            val xxx = fm.beginTransaction()
            xxx.replace(R.id.settings_fragment_container, StoreFocusListFragment())
            xxx.commit()
        }
    }
}
