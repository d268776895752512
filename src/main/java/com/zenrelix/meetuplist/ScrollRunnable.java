/*
 * Makes the owner's scroll view compute its scroll position first, then runs the owner's
 * handleScroll.
 */
package com.zenrelix.meetuplist;

final class ScrollRunnable implements Runnable {
    final ScrollListFragment owner;

    ScrollRunnable(final ScrollListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.scrollView.computeScroll();
        this.owner.handleScroll();
    }
}
