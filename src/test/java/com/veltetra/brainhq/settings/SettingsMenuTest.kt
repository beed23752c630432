/*
 * Walks every settings menu entry in turn. Each entry must open its expected fragment, and Back
 * must put SettingsMenuFragment back in the container before the next entry is tried.
 */
package com.veltetra.brainhq.settings

import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.store.StoreFocusListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.Screens
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class SettingsMenuTest {
    @Test
    fun everyListedItemOpensItsScreenAndBackReturnsToTheMenu() {
        val (server, s) = SettingsNav.open()
        try {
            // linkedMapOf keeps insertion order, so the entries are visited as listed, each one
            // starting from the menu that the previous Back restored.
            val screens = linkedMapOf(
                "Focus" to StoreFocusListFragment::class, "FAQ" to SettingsFAQFragment::class,
                "Goal" to SettingsGoalSetupFragment::class, "Reminders" to SettingsRemindersFragment::class,
                "Help" to SettingsHelpFragment::class, "Settings" to SettingsPreferencesFragment::class,
                "About" to SettingsAboutFragment::class, "Privacy" to SettingsPrivacyFragment::class)
            for ((key, screen) in screens) {
                // The key doubles as the assertion message, so a failure names the entry that
                // opened the wrong screen.
                assertEquals(key, screen, SettingsNav.item(s, key)::class)
                s.onBackPressedDispatcher.onBackPressed()
                Screens.idle()
                assertEquals(SettingsMenuFragment::class, s.supportFragmentManager.findFragmentById(R.id.settings_fragment_container)!!::class)
            }
        } finally {
            server.stop()
        }
    }
}
