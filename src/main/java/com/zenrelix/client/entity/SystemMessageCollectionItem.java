/*
 * Groups system messages into one list entry per pair of collection type and id. getMetaInfoItem
 * classifies a message by its MessageType and picks the grouping id. fillData sets up the entry
 * from the first message, and mergeData folds in each further message by counting unread ones and
 * collecting sender names. equals, hashCode and getKey use only type and id, so messages of one
 * kind about the same meetup collapse into one item. fillData must run before mergeData, because
 * fillData creates the name set.
 */
package com.zenrelix.client.entity;

import com.zenrelix.db.Contact;
import com.zenrelix.db.MessageType;
import com.zenrelix.db.SystemMessage;
import com.zenrelix.util.MeetupUtils;

import java.util.LinkedHashSet;

public class SystemMessageCollectionItem {
	/**
	 * Fixed ids used in place of the parsed meetup id, so all tag messages of one type, or all
	 * light-meetup applicants, land in a single item.
	 */
	public static final int kTagItemId = -100;
	public static final int kLightMeetupItemId = -200;
	
	public enum SystemMessageCollectionType {
		kMeetupNotify("邀约提醒"),
		kComment("新评论"),
		kParticipant("新报名"), 
		kApproveTag("标签提醒"),
		kRecommendTag("标签推荐"),
		kReview("邀约评价"),
		kReviewRecv("评价提醒"),
		kLightMeetupParticipant("附近的人");

		private final String typeName;

		public final String getTypeName() {
			return typeName;
		}

		SystemMessageCollectionType(String typeName) {
			this.typeName = typeName;
		}
	}

	private long id;
	private String title;
	private String message;
	private int unreadCount; // 有几个未读
	private int msgTime; // 群里面状态变更的时间
	private LinkedHashSet<String> userNameList; // 用户的名称
	private SystemMessageCollectionType type;  // 主题类型
	private long ownerId; // 用户ID
	private long meetupTime; //  邀约时间
	
	public static SystemMessageCollectionItem getMetaInfoItem(SystemMessage message) {
		SystemMessageCollectionItem item = new SystemMessageCollectionItem();
		// The meetup id parsed from extra is the default; some cases below overwrite it. For
		// example, a kTagApproved message always ends with id -100 and key "kApproveTag_-100".
		item.id = MeetupUtils.parseMeetupId(message.extra);
		final MessageType messageType = MessageType.fromCode(message.type);
		if (messageType != null) {
			switch (messageType) {
			case kLightMeetupHasApplicant: 
				item.type = SystemMessageCollectionType.kLightMeetupParticipant;
				item.id = kLightMeetupItemId;
				break;
			case kMeetupHasApplicant: 
				item.type = SystemMessageCollectionType.kParticipant;
				break;
			case kMeetupNeedReview: 
				item.type = SystemMessageCollectionType.kReview;
				break;
			case kMeetupHasNewReview:
				item.type = SystemMessageCollectionType.kReviewRecv;
				break;
			case kTagRecommended: 
				item.type = SystemMessageCollectionType.kRecommendTag;
				item.id = kTagItemId;
				break;
			case kTagApproved:
				item.type = SystemMessageCollectionType.kApproveTag;
				item.id = kTagItemId;
				break;
			case kMeetupHasComment:
			case kCommentHasReply:
				item.type = SystemMessageCollectionType.kComment;
				break;
			default:
				item.type = SystemMessageCollectionType.kMeetupNotify;
				break;
			}
		} else {
			item.type = SystemMessageCollectionType.kMeetupNotify;
		}
		return item;
	}
	
	public void fillData(SystemMessage message, boolean read) {
		// Tag and light-meetup groups have no single meetup, so title stays null and meetupTime
		// stays 0 for them.
		if (!isTagMessage() && !isLightMeetupMessage()) {
			// The meetup held in MeetupData is preferred, and the copy embedded in extra is used
			// only when it is absent.
			Meetup meetup = MeetupData.getMeetup(id);
			if (meetup == null) {
				meetup = MeetupUtils.parseMeetup(message.extra);
			}
			title = meetup.getTitle();
			meetupTime = meetup.getMeetTime();
		}
		// Time, text and sender come from the first message only; mergeData does not update them
		// for later messages.
		msgTime = message.state;
		this.message = message.content;
		ownerId = message.contactId;
		// A LinkedHashSet keeps names in first-seen order and drops repeats, so a user who applies
		// twice is listed once.
		userNameList = new LinkedHashSet<String>();
		// The first message also goes through mergeData, so it is counted as unread and its sender
		// is added.
		mergeData(message, read);
	}
	
	public void mergeData(SystemMessage message, boolean read) {
		if (!read) {
			unreadCount++;
		}
		// Notification and review groups show no names, so names are collected only for comment,
		// participant, tag and light-meetup groups.
		if (type != SystemMessageCollectionType.kMeetupNotify && 
				type != SystemMessageCollectionType.kReview &&
				type != SystemMessageCollectionType.kReviewRecv) {
			Contact contact = message.getContact();
			// When there is no local contact, the name comes from the user parsed out of extra.
			String name = contact != null ? contact.getName() : MeetupUtils.parseUser(message.extra).getName();
			userNameList.add(name);
		}
	}

	public long getId() {
		return id;
	}

	public SystemMessageCollectionType getType() {
		return type;
	}
	
	/**
	 * For example, type kParticipant with meetup id 42 gives "kParticipant_42"; it is built from
	 * the same fields as equals, so equal items share a key.
	 */
	public String getKey() {
		return type.name() + "_" + id;
	}
	
	public boolean isTagMessage() {
		return type == SystemMessageCollectionType.kApproveTag || type == SystemMessageCollectionType.kRecommendTag;
	}
	
	public boolean isLightMeetupMessage() {
		return type == SystemMessageCollectionType.kLightMeetupParticipant;
	}

	public String getTitle() {
		return title;
	}

	public int getUnreadCount() {
		return unreadCount;
	}
	
	public int getTime() {
		return msgTime;
	}
	
	public long getMeetupTime() {
		return meetupTime;
	}

	public String getMessage() {
		return message;
	}

	public LinkedHashSet<String> getUserNameList() {
		return userNameList;
	}

	public long getOwnerId() {
		return ownerId;
	}

	/**
	 * Hashes the same two fields that equals compares; the id's upper and lower 32 bits are XORed
	 * into one int.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SystemMessageCollectionItem other = (SystemMessageCollectionItem) obj;
		if (type != other.type) {
			return false;
		}
		if (id != other.id) {
			return false;
		}		
		return true;
	}
}
