package com.zenrelix.adapter;

import android.support.v4.view.ViewPager;

/**
 * Same as PagerIndexListener, but it records into secondPageIndex.
 */
final class PagerSecondIndexListener implements ViewPager.OnPageChangeListener {

    final MeetupPagerAdapter owner;

    PagerSecondIndexListener(MeetupPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int i) {
        // This is static, so it is shared across all MeetupPagerAdapter instances.
        MeetupPagerAdapter.secondPageIndex = i;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

}
