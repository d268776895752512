/*
 * Runs ScrollListFragment's load of the next pages on a click on the load-more view: after
 * recording the click with NBSEventTrace, it starts a fresh LoadTask with reload left false, so
 * only a list that still has more pages is fetched.
 */
package com.zenrelix.meetuplist;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class LoadMoreClickListener implements View.OnClickListener {
    final ScrollListFragment owner;

    LoadMoreClickListener(final ScrollListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        NBSEventTrace.onClickEvent(v);
        // Every click creates a new task; an inner task needs the owner instance.
        final ScrollListFragment.LoadTask task = this.owner.new LoadTask();
        task.execute(new Void[0]);
    }
}
