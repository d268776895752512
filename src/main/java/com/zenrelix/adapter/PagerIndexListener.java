package com.zenrelix.adapter;

import android.support.v4.view.ViewPager;

/**
 * Copies the page index it receives into the shared static pageIndex.
 */
final class PagerIndexListener implements ViewPager.OnPageChangeListener {

    final MeetupPagerAdapter owner;

    PagerIndexListener(MeetupPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int i) {
        // This is a static field, so every adapter instance sees the last value written.
        MeetupPagerAdapter.pageIndex = i;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

}
