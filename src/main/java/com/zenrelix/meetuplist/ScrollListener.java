/*
 * Scroll-view listener that passes every scroll notification to its owning ScrollListFragment's
 * handleScroll.
 */
package com.zenrelix.meetuplist;

import com.zenrelix.customviews.CustomScrollView;

final class ScrollListener implements CustomScrollView.ScrollViewListener {
    final ScrollListFragment owner;

    ScrollListener(final ScrollListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrolled() {
        this.owner.handleScroll();
    }
}
