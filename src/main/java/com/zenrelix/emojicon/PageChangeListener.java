/*
 * Records the selected page of the emojicon pager in EmojiconsFragment's static currentPage, where
 * the fragment reads it back when it builds its view. Scroll callbacks are ignored.
 */
package com.zenrelix.emojicon;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final EmojiconsFragment fragment;

    PageChangeListener(final EmojiconsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(final int position) {
        EmojiconsFragment.currentPage = position;
    }
}
