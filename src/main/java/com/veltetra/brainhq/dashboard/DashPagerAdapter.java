/*
 * Feeds a two-page ViewPager2, building a new fragment each time the pager requests a page.
 */
package com.veltetra.brainhq.dashboard;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class DashPagerAdapter extends FragmentStateAdapter {
    private static final int NUM_PAGES = 2;

    DashPagerAdapter(FragmentActivity fa) {
        super(fa);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 is the goal page; any other position, in practice only 1, gets the streak
        // page.
        if (position == 0)
            return new GoalPageFragment();
        else
            return new StreakPageFragment();
    }

    @Override
    public int getItemCount() {
        return NUM_PAGES;
    }

}
