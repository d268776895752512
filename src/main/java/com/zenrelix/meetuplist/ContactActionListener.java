/*
 * Handles a contact's option dialog. Position 0 opens the profile, 1 opens ChatActivity with the
 * user id under "uid", and 2 runs the fragment's DeleteContactTask on the contact. Each of these
 * is first logged as a named event. Any other position does nothing.
 */
package com.zenrelix.meetuplist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.zenrelix.ChatActivity;
import com.zenrelix.db.Contact;
import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

/**
 * 处理删除联系人及查看详情，发送消息
 */
final class ContactActionListener implements DialogInterface.OnClickListener {
	final ContactListFragment	fragment;
	final Long		userId;
	final Contact	contact;

	ContactActionListener(final ContactListFragment fragment, final Long userId, final Contact contact) {
		this.fragment = fragment;
		this.userId = userId;
		this.contact = contact;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int position) {
		switch (position) {
		case 0:// 查看个人资料
			EventTracker.onEvent(this.fragment.context, "查看个人资料");
			this.fragment.showProfile(this.userId);
			break;
		case 1:// 发送消息
			EventTracker.onEvent(this.fragment.context, "发送消息");
			final Intent intentToChat = new Intent(this.fragment.context, ChatActivity.class);
			intentToChat.putExtra("uid", this.userId);
			this.fragment.context.startActivity(intentToChat);
			break;
		case 2:// 删除联系人
			EventTracker.onEvent(this.fragment.context, "删除");
			// The qualified new creates the inner task bound to this particular fragment instance.
			final ContactListFragment.DeleteContactTask deleteTask = this.fragment.new DeleteContactTask(this.contact);
			final Void[] params = new Void[0];
			// When the task is an AsyncTask, it runs through the instrumentation wrapper with an
			// empty parameter array. Otherwise execute is called on it directly.
			if (deleteTask instanceof AsyncTask) {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) deleteTask, params);
			} else {
				deleteTask.execute(params);
			}
			break;
		default:
			break;
		}
	}
}
