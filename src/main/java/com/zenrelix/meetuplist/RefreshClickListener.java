/*
 * Click handler that reports the click to the instrumentation tracer and then calls refresh() on
 * its owning ScrollListFragment.
 */
package com.zenrelix.meetuplist;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class RefreshClickListener implements View.OnClickListener {
    final ScrollListFragment owner;

    RefreshClickListener(final ScrollListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        NBSEventTrace.onClickEvent(v);
        this.owner.refresh();
    }
}
