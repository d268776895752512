/*
 * Lets the light-meetup pager row reopen where the user left it. pagerRow attaches this listener,
 * and each selected page index overwrites the static field. A rebuilt row clamps that index to its
 * list size before jumping there. The scroll callbacks are left empty.
 */
package com.zenrelix.adapter;

import android.support.v4.view.ViewPager;

/**
 * Same as GuidePageIndexListener, but it records into lightMeetupPageIndex.
 */
final class LightMeetupPageIndexListener implements ViewPager.OnPageChangeListener {

    final MeetupPagerAdapter owner;

    LightMeetupPageIndexListener(MeetupPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        // This is static, so it is shared across all MeetupPagerAdapter instances.
        MeetupPagerAdapter.lightMeetupPageIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
