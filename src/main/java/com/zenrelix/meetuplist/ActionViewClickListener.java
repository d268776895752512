/*
 * Click handler that reports the click to the instrumentation tracer. It then asks the owning
 * MeetupListFragment to show its action menu, anchored at the clicked view.
 */
package com.zenrelix.meetuplist;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class ActionViewClickListener implements View.OnClickListener {
    final MeetupListFragment fragment;

    ActionViewClickListener(MeetupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        this.fragment.showActionMenu(v);
    }
}
