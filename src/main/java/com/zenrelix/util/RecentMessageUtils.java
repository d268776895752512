/*
 * Maintains recent-conversation rows: it finds the row for a private chat or a group and updates
 * its content, state, unread count and type when a message arrives. When no row exists,
 * updateRecentMessage inserts one first, so the final update() has a stored row to write. Each
 * finder returns the first matching row, or null when there is none.
 */
package com.zenrelix.util;

import com.zenrelix.BaseApplication;
import com.zenrelix.client.entity.GroupInfo;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.ChatMessageDao;
import com.zenrelix.db.RecentMessage;
import com.zenrelix.db.RecentMessageDao;

import java.util.List;

public final class RecentMessageUtils {
	public static RecentMessage findRecentByUser(final long userId) {
		List<RecentMessage> recents = BaseApplication.getDaoSession().recentMessageDao.queryBuilder()
				.where(RecentMessageDao.Properties.OwnerId.eq(userId),
						RecentMessageDao.Properties.GroupId.isNull()).limit(1).build()
				.forCurrentThread().list();
		return recents != null && !recents.isEmpty() ? recents.get(0) : null;
	}

	public static RecentMessage findRecentByGroup(final Long groupId) {
		List<RecentMessage> recents = BaseApplication.getDaoSession().recentMessageDao
				.queryBuilder()
				.where(RecentMessageDao.Properties.GroupId.eq(groupId))
				.limit(1).build().forCurrentThread().list();
		return recents != null && !recents.isEmpty() ? recents.get(0) : null;
	}

	/**
	 * Synchronized on the class, so two concurrent calls of this method cannot both find no row
	 * and insert twice.
	 */
	public static synchronized RecentMessage updateRecentMessage(
			final long ownerId, final long groupId, final String content,
			final int state, final int type) {
		RecentMessage recent = null;
		RecentMessageDao recentDao = BaseApplication.getDaoSession().recentMessageDao;

		if (groupId == 0) {
			// 私聊
			recent = findRecentByUser(ownerId);

			if (recent == null) {
				recent = new RecentMessage();
				recent.contactId = ownerId;
				recent.unreadCount = 0;
				recent.type = -1;

				recentDao.insert(recent);
			}

			if (type >= 0) {
				recent.type = type;
			}

			// Each private message adds one unread, whatever its type.
			recent.unreadCount++;
		} else {
			// 群聊
			GroupInfo info = GroupInfo.getGroupInfo(groupId);
			// Missing group info, or role -100, returns null without touching the database.
			if (info == null || info.getRole() == -100) {
				return recent;
			}

			recent = findRecentByGroup(groupId);

			if (recent == null) {
				recent = new RecentMessage();
				recent.groupId = groupId;
				recent.contactId = ownerId;
				recent.unreadCount = 0;
				recent.type = info.getLastVisitSeq();

				recentDao.insert(recent);
			}

			// Example: last visit sequence 10, stored type 12 and incoming type 15 give lastRead
			// 12 and delta 3, so unread becomes 3 and type stays 12. Any incoming type at or below
			// 12 gives 0 unread.
			final Integer lastReadMessageType = Math.max(
					info.getLastVisitSeq(), recent.type);
			int delta = type - lastReadMessageType;
			Long timestamp = recent.createTime;
			// The lookup runs only when createTime is non-null, and this method clears createTime
			// before saving. A positive type is compared with the chat message whose id equals
			// createTime; a type not above that message's type returns without saving.
			if (type > 0 && timestamp != null) {
				ChatMessage chatMessage = null;
				List<ChatMessage> chatMessages = BaseApplication.getDaoSession().chatMessageDao
						.queryBuilder()
						.where(ChatMessageDao.Properties.id.eq(timestamp)).limit(1)
						.build().forCurrentThread().list();
				if (chatMessages != null && !chatMessages.isEmpty()) {
					chatMessage = chatMessages.get(0);
				}
				if (chatMessage != null
						&& type <= chatMessage.type) {
					return recent;
				}
			}

			if (delta > 0) {
				recent.unreadCount = delta;
			} else {
				recent.unreadCount = 0;
			}

			// A negative type moves the stored type to one past the last read value.
			if (type < 0) {
				recent.type = lastReadMessageType + 1;
			} else {
				recent.type = lastReadMessageType;
			}
		}

		recent.content = content;
		recent.state = state;
		recent.createTime = null;
		recent.update();

		return recent;
	}
}
