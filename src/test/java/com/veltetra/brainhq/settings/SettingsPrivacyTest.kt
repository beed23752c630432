/*
 * Opens the privacy item and checks its three tab titles, then selects each tab in turn. The first
 * two pages must load, in a WebView, the legal page named after their tab, and the third must show
 * the subscription text.
 */
package com.veltetra.brainhq.settings

import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.veltetra.brainhq.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.Screens
import testutil.SettingsNav

@RunWith(RobolectricTestRunner::class)
class SettingsPrivacyTest {
    @Test
    fun theTabsShowThePrivacyAndTermsPagesFromTheLegalAddressAndTheSubscriptionText() {
        val (server, s) = SettingsNav.open()
        try {
            val v = SettingsNav.item(s, SettingsActivity.ITEM_PRIVACY).requireView()
            val tabs = v.findViewById<TabLayout>(R.id.tabLayout)
            assertEquals(listOf("Privacy", "Terms", "Subscription"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            // Selecting a tab and idling lets the pager create that page; "f" plus the position is
            // the tag ViewPager2's FragmentStateAdapter gives page fragments whose item ids equal
            // their positions, so findFragmentByTag finds it.
            fun page(i: Int) = tabs.getTabAt(i)!!.select().let { Screens.idle(); s.supportFragmentManager.findFragmentByTag("f$i")!!.requireView() }
            for ((i, doc) in listOf("privacy", "terms").withIndex())
                assertEquals("https://site.example/legal/en-us/$doc.html", shadowOf(page(i).findViewById<WebView>(R.id.legalView)).lastLoadedUrl)
            assertEquals("Subscription details", page(2).findViewById<TextView>(R.id.subscriptionText).text.toString())
        } finally {
            server.stop()
        }
    }
}
