/*
 * Handles the choice made in a recent-message dialog. Choice 0 only removes the entry from the
 * fragment. Choice 1 also deletes the stored messages the entry points to, and then the entry's
 * own record. The fragment reloads afterwards in every case.
 */
package com.zenrelix.meetuplist;

import android.content.DialogInterface;

import com.zenrelix.BaseApplication;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.Contact;
import com.zenrelix.db.GroupChat;
import com.zenrelix.db.RecentMessage;
import com.zenrelix.util.ChatEventManager;

import java.util.List;

/**
 * 确认删除事件
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final RecentMessageFragment			fragment;
	final RecentMessage		recentMessage;

	ConfirmDeleteListener(final RecentMessageFragment fragment, final RecentMessage recentMessage) {
		this.fragment = fragment;
		this.recentMessage = recentMessage;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Choice 1 picks which messages to delete in order: the group's messages when groupId is
		// set, otherwise the contact's messages when contactId is positive, otherwise all system
		// messages.
		switch (which) {
		case 0:
			this.fragment.removeRecentMessage(this.recentMessage);
			break;
		case 1:
			this.fragment.removeRecentMessage(this.recentMessage);
			final Long groupId = this.recentMessage.groupId;
			final Long userId = this.recentMessage.contactId;
			List<ChatMessage> chatMessageList = null;
			if (groupId != null) {
				// Messages are read after group.refresh(). version is then set from the entry type
				// and saved.
				final GroupChat group = this.recentMessage.getGroup();
				group.refresh();
				chatMessageList = group.getMessages();
				// deleteInTx removes the whole list inside a single database transaction.
				BaseApplication.getDaoSession().chatMessageDao.deleteInTx(chatMessageList);
				group.version = this.recentMessage.type;
				group.update();
			} else if (userId > 0) {
				final Contact contact = this.recentMessage.getContact();
				chatMessageList = ChatEventManager.getMessagesWithUser(contact.getUid()
						.longValue());
				BaseApplication.getDaoSession().chatMessageDao.deleteInTx(chatMessageList);
			} else {
				// With no group and no positive contact id, this clears the entire system message
				// table, not just one conversation's rows.
				BaseApplication.getDaoSession().systemMessageDao.deleteAll();
			}
			this.recentMessage.delete();
			break;
		}
		// This runs for every which value, including values that match no case.
		this.fragment.reload();
	}
}
