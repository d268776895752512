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
    public void onPageSelected(int position) {
        // This is static, so it is shared across all MeetupPagerAdapter instances.
        MeetupPagerAdapter.secondPageIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
