package com.zenrelix.meetuplist;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class EventClickListener implements View.OnClickListener {
    final ScrollListFragment owner;

    EventClickListener(final ScrollListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        NBSEventTrace.onClickEvent(v);
        // Every click creates a new task; an inner task needs the owner instance.
        final ScrollListFragment.LoadTask eventLoader = this.owner.new LoadTask();
        eventLoader.execute(new Void[0]);
    }
}
