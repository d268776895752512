package com.zenrelix.customviews;

import java.util.Comparator;

/* package */final class PageItemComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        MyViewPager.PageItem llp = (MyViewPager.PageItem) lhs;
        MyViewPager.PageItem rlp = (MyViewPager.PageItem) rhs;
        // Sorts ascending by position. Both arguments must be PageItem or the cast throws.
        return llp.position - rlp.position;
    }
};
