/*
 * Click handler that reports the click to the instrumentation tracer, then starts MeetSendActivity
 * through its static start method using the owning MeetupTabFragment's context.
 */
package com.zenrelix.meetuplist;

import android.view.View;

import com.zenrelix.MeetSendActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class SendMeetupClickListener implements View.OnClickListener {
	final MeetupTabFragment	fragment;

	SendMeetupClickListener(final MeetupTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		NBSEventTrace.onClickEvent(v);
		MeetSendActivity.start(this.fragment.context);
	}
}
