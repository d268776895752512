/*
 * Pages are recorded through addPageItem and removePageItem, and pageAt answers lookups from that
 * record; separately, every touch claims the gesture from the parent.
 */
package com.zenrelix.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * ViewPager inside a list row: keeps horizontal drags from the list, and keeps the pages its
 * adapter has built (sorted by position) so a card can be found again by its position.
 */
public class MyViewPager extends ViewPager {

    /** A built page: the adapter's object for it and its position. */
    public static class PageItem {
        public Object object;
        public int position;
    }

    private final ArrayList<PageItem> items = new ArrayList<PageItem>();

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPageItem(Object object, int position) {
        PageItem item = new PageItem();
        item.object = object;
        item.position = position;
        // The list is re-sorted after each add; duplicate positions are kept, and pageAt returns
        // the first item whose position matches.
        items.add(item);
        java.util.Collections.sort(items, new PageItemComparator());
    }

    public void removePageItem(Object object) {
        // Compares by identity and walks backwards, so a removal never skips the next entry and
        // every entry for the object goes.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).object == object) {
                items.remove(i);
            }
        }
    }

    /** The object of the built page at position, or null when that page is not built. */
    public Object pageAt(int position) {
        for (PageItem item : items) {
            if (item.position == position) {
                return item.object;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // Claimed on each event that reaches this method, vertical drags included, so the
            // parent list does not intercept gestures that start on the pager.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
