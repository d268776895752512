package com.zenrelix.customviews;

import android.support.v4.view.PagerAdapter;

/**
 * Makes the page width of the base class available through a public method.
 */
public abstract class PageWidthBase extends PagerAdapter {

    @Override
    public final float getPageWidth(int position) {
        return super.getPageWidth(position);
    }
}
