/*
 * Keeps the guide pager's position across rebuilds of its list row. MeetupAdapter.pagerRow
 * attaches this listener, and every page selection overwrites the static index. The next rebuilt
 * row reads that index to reopen the same page. Scroll and scroll-state callbacks are ignored.
 */
package com.zenrelix.adapter;

import android.support.v4.view.ViewPager;

/**
 * Copies the page index it receives into the shared static guidePageIndex.
 */
final class GuidePageIndexListener implements ViewPager.OnPageChangeListener {

    final MeetupPagerAdapter owner;

    GuidePageIndexListener(MeetupPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        // This is a static field, so every adapter instance sees the last value written.
        MeetupPagerAdapter.guidePageIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
