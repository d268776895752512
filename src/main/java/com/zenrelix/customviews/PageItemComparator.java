/*
 * Orders MyViewPager.PageItem objects by ascending position, as the difference of the two
 * positions. The raw Comparator casts both arguments, so anything else throws ClassCastException.
 */
package com.zenrelix.customviews;

import java.util.Comparator;

/* package */final class PageItemComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        MyViewPager.PageItem left = (MyViewPager.PageItem) lhs;
        MyViewPager.PageItem right = (MyViewPager.PageItem) rhs;
        return left.position - right.position;
    }
};
