package com.zenrelix.customviews;

import android.support.v4.view.p;

/**
 * Makes the page width of the base class available through a public method.
 */
public abstract class PageWidthBase extends p {

    @Override
    public final float b(int position) {
        return super.b(position);
    }

    /**
     * Returns the same value as b.
     */
    public final float getPageWidth(int position) {
        return super.b(position);
    }
}
