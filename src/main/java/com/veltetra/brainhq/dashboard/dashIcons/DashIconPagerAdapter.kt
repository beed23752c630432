/*
 * Supplies the dashboard's card pager with one or two pages. Page 0 is always a
 * DashTitleSubImgPage, and page 1 exists only while SocialCheckIn.isAvailable() is true. Page 1 is
 * a DashSocCheckPage that is given a placeholder Bundle first and then a Bundle built from the
 * social check-in events passed to SocialCheckIn.doWithEventsNow. Both bundle builders write the
 * same four keys, so the page gets the same shape of data either way.
 */
package com.veltetra.brainhq.dashboard.dashIcons

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.models.SocialCheckIn

import java.util.ArrayList
import java.util.Locale

class DashIconPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
)
    : FragmentStateAdapter(fragmentManager, lifecycle)
{
    companion object {
        /**
         * Page 1 is only created when getItemCount returns 2, meaning SocialCheckIn.isAvailable()
         * is true.
         */
        const val DASH_SOC_CHECK_PAGE_INDEX = 1
        private const val MOST_RECENT_TEXT_KEY = "social-checkin.active-recent"
        private const val ABSENT_SUBTITLE_TEXT_KEY = "social-checkin.absent-subt"
        private const val ABSENT_TITLE_TEXT_KEY = "social-checkin.absent-title"
        /**
         * A drawable name, not a text key. The invite screen loads the same name through
         * Drawables.getRidFromDrawableName.
         */
        private const val ABSENT_IMAGE_KEY = "social_checkin_icon"
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // - OVERRIDES
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    
    override fun getItemCount() = if (SocialCheckIn.isAvailable()) 2 else 1
    
    override fun createFragment(position: Int): Fragment {
        var fgmt: DashIconFragment
        when (position) {
            DASH_SOC_CHECK_PAGE_INDEX ->
            {
                // Keeps the concrete type, because setDataBundle is called on DashSocCheckPage
                // rather than on the DashIconFragment base.
                val dashSocCheckPage = DashSocCheckPage()
                fgmt = dashSocCheckPage
                // - we also set the absent data as a default
                dashSocCheckPage.setDataBundle(makeAbsentBundle())
                // The placeholder bundle set above stays until this callback runs and replaces it
                // with data from the events.
                SocialCheckIn.doWithEventsNow { events: Array<SocialCheckIn.Event> ->
                    dashSocCheckPage.setDataBundle(makeDataBundle(events))
                }
            }
            
            else -> fgmt = DashTitleSubImgPage()
        }
        return fgmt
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // - private class methods
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    
    private fun makeDataBundle(events: Array<SocialCheckIn.Event>): Bundle {
        // - we want to show "most recent active"
        // - the events array should be sorted?
        val event = events[0]
        // The title is localized and upper-cased with the default locale, so any fallback or
        // translated text is shown in capitals.
        val bundle = Bundle()
        
        // - title
        bundle.putString(
            "title_key",
            Txt2.get(MOST_RECENT_TEXT_KEY, "MOST RECENT CHECK-IN").uppercase(Locale.getDefault())
        )
        
        // - subtitle
        bundle.putString(
            "subtitle_key",
            event.firstName + " " + event.lastName + "\n"
                + SocialCheckIn.interpretTime(event.lastCheckin)
        )
        
        // - avatar
        bundle.putBoolean("this_is_an_avatar", true)
        // Because the avatar flag is true here, image_key carries the event's goalAvatar rather
        // than a drawable name.
        bundle.putString("image_key", event.goalAvatar)
        return bundle
    }
    
    /**
     * Builds the placeholder content shown when there is no event data yet. The title and subtitle
     * both come from Txt2 with English fallbacks and are upper-cased.
     */
    private fun makeAbsentBundle(): Bundle {
        val bundle = Bundle()
        // - title
        bundle.putString(
            "title_key",
            Txt2.get(ABSENT_TITLE_TEXT_KEY, "TRAIN WITH FRIENDS").uppercase(Locale.getDefault())
        )
        // - subtitle
        bundle.putString(
            "subtitle_key",
            Txt2.get(ABSENT_SUBTITLE_TEXT_KEY, "TAP TO LEARN MORE").uppercase(Locale.getDefault())
        )
        // - image
        bundle.putBoolean("this_is_an_avatar", false)
        // The avatar flag is false, so this value is a local drawable name rather than an avatar.
        bundle.putString("image_key", ABSENT_IMAGE_KEY)
        return bundle
    }
    
} // end of DashIconPagerAdapter
