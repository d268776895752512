/*
 * Keeps a chat group's state and mirrors it to a local GroupChat row from the DAO session. The
 * GroupChat constructor reads the row, unpacking members and avatar from JSON in its remark
 * column, and createOrUpdateGroupChat writes the fields back. Several columns carry fields under
 * other names: maxMembers holds createTime, level meetupId, desc nickname, status notify, type
 * role, version seqStart, muted seqEnd, pinned readSeq, avatar notice and createType memberCount.
 * The setters for name, notify, role and notice save at once, while setMemberCount and edits to
 * getMembers wait for the next write.
 */
package com.zenrelix.client.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrelix.BaseApplication;
import com.zenrelix.db.GroupChat;
import com.zenrelix.db.GroupChatDao;
import com.zenrelix.util.AvatarUrls;
import com.zenrelix.util.JsonEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupInfo implements Serializable {
    private static final long serialVersionUID = 7043270351858990788L;
    
    private int capacity;
    private int createTime;
    private long creator;
    private long id;
    private int meetupId;
    private String name;
    private int notify;

    private int seqStart;
    private int seqEnd;
    private int readSeq;

    private int role;
    private int memberCount;
    private String notice;
    private String nickname;
    private String avatar;
    /**
     * Final, so the constructor refills it in place; getMembers hands out this live list, and
     * edits to it reach the database only on the next createOrUpdateGroupChat.
     */
    private final ArrayList<GroupMemberInfo> members = new ArrayList<GroupMemberInfo>();

    public GroupInfo(){
    }
    
    public GroupInfo(GroupChat groupChat) {
        createTime = groupChat.maxMembers;
        creator = groupChat.ownerId;
        id = groupChat.id;
        // level is nullable; null leaves meetupId at 0.
        Integer level = groupChat.level;
        if (null != level) {
            meetupId = level;
        }
        name = groupChat.name;
        nickname = groupChat.desc;
        notify = groupChat.status;
        role = groupChat.type;
        seqStart = groupChat.version;

        // seqEnd takes muted only when it is set and not below seqStart; with version 50 and muted
        // 40, seqEnd stays 0.
        Integer muted = groupChat.muted;
        if (null != muted && muted >= seqStart ) {
            seqEnd = muted;
        }

        Integer pinned = groupChat.pinned;
        if (null != pinned) {
            readSeq = pinned;
        }
        notice = groupChat.avatar;

        // members and avatar are stored as JSON in the remark column
        String remark = groupChat.remark;
        // The remark holds a string map whose members entry is itself a JSON string of the member
        // list, the double encoding that update writes.
        if(!TextUtils.isEmpty(remark)){
            HashMap<String, String> map =
                    (HashMap<String, String>) JsonEngine.parseJson(remark, new TypeToken<HashMap<String, String>>() {}.getType());
            ArrayList<GroupMemberInfo> members = (ArrayList<GroupMemberInfo>)JsonEngine.parseJson(
                    map.get("members"), new TypeToken<ArrayList<GroupMemberInfo>>() {}.getType());
            this.members.clear();
            this.members.addAll(members);
            avatar = map.get("avatar");
        }
        
    	// A null or 0 createType falls back to counting members through getMemberCount.
    	memberCount = groupChat.createType == null ? 0 : groupChat.createType;
    	if (memberCount == 0) {
    	    memberCount = getMemberCount();
    	}
    }

    public int getCapacity() {
        return capacity;
    }

    public int getCreateTime() {
        return createTime;
    }

    public long getCreator() {
        return creator;
    }

    public long getId() {
        return id;
    }

    public int getMeetupId() {
        return meetupId;
    }

    public String getName() {
        return name;
    }
    
	/**
	 * Each persisting setter costs a DAO load and an insertOrReplace of the whole row.
	 */
	public void setName(String name) {
		this.name = name;
        createOrUpdateGroupChat();
	}

	public void setNotify(int notify) {
		this.notify = notify;
        createOrUpdateGroupChat();
	}

	public int getNotify() {
		return notify;
	}

	public int getSeqStart() {
		return seqStart;
	}

    public int getSeqEnd() {
        return seqEnd;
    }

	public int getReadSeq(){
		return readSeq;
	}
	
	/**
	 * Takes the larger of the two: readSeq 0 with seqStart 50 gives 50, and readSeq 70 with
	 * seqStart 50 gives 70.
	 */
	public int getLastVisitSeq(){
	    return Math.max(readSeq, seqStart);
	}
	
	public void setRole(int role) {
		this.role = role;
        createOrUpdateGroupChat();
	}

	public int getRole() {
		return role;
	}

	/**
	 * Counts members with role 0 or above, but only while memberCount is 0, and caches the sum in
	 * the field; roles 1, 0 and -1 give 2. Once nonzero, the count is not recomputed when members
	 * change.
	 */
	public int getMemberCount() {
		if(memberCount == 0 && members != null && members.size() > 0){
			for(GroupMemberInfo info : members){
				if(info.getRole() >= 0){
					memberCount++;
				}
			}
		}
		return memberCount;
	}
	
	/**
	 * Sets memory only; the new count is stored at the next createOrUpdateGroupChat.
	 */
	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
        createOrUpdateGroupChat();
	}
    
    public String getNickname() {
        return nickname;
    }
    
    public ArrayList<GroupMemberInfo> getMembers(){
        return this.members;
    }

    /**
     * The raw avatar value is kept for storage and turned into a URL through AvatarUrls on each
     * read.
     */
    public String getAvatar() {
        return AvatarUrls.getAvatarUrl(this.avatar);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GroupInfo{");
        sb.append("capacity=").append(capacity);
        sb.append(", createTime=").append(createTime);
        sb.append(", creator=").append(creator);
        sb.append(", id=").append(id);
        sb.append(", meetupId=").append(meetupId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", notify=").append(notify);
        sb.append(", seqStart=").append(seqStart);
        sb.append(", seqEnd=").append(seqEnd);
        sb.append(", readSeq=").append(readSeq);
        sb.append(", role=").append(role);
        sb.append(", memberCount=").append(memberCount);
        sb.append(", notice='").append(notice).append('\'');
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", avatar='").append(avatar).append('\'');
        sb.append(", members=").append(members);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Loads the row by id. A new row gets maxMembers, ownerId and level once, while an existing
     * row keeps its stored values for those columns. Every other mapped column is then overwritten
     * by update, and the saved row is returned.
     */
    public GroupChat createOrUpdateGroupChat() {
        GroupChatDao dao = BaseApplication.getDaoSession().groupChatDao;
        GroupChat groupChat = dao.load(id);
        if (null == groupChat) {
            groupChat = new GroupChat(id);
            groupChat.maxMembers = createTime;
            groupChat.ownerId = creator;
            groupChat.level = meetupId;
        }
        update(groupChat);
        return groupChat;
    }

    private void update(GroupChat groupChat) {
        GroupChatDao dao = BaseApplication.getDaoSession().groupChatDao;
        groupChat.name = name;
        groupChat.status = notify;
        groupChat.type = role;
        groupChat.desc = nickname;
        groupChat.version = seqStart;
        groupChat.muted = seqEnd;
        groupChat.avatar = notice;
        groupChat.createType = memberCount;
        // pinned only moves up: a stored 30 with readSeq 20 stays 30, while null or 10 becomes 20.
        Integer pinned = groupChat.pinned;
        if (null == pinned || pinned < readSeq) {
            groupChat.pinned = readSeq;
        }
        String remark = groupChat.remark;

        // Starts from the stored remark map so that other keys survive; only members and avatar
        // are replaced.
        HashMap<String, String> map = null;
        if(!TextUtils.isEmpty(remark)){
            map = (HashMap<String, String>) JsonEngine.parseJson(remark, new TypeToken<HashMap<String, String>>() {}.getType());
        } else {
            map = new HashMap<>();
        }
        // Members go in as a JSON string inside the map, the form the constructor unpacks.
        map.put("members", new Gson().toJson(members));
        map.put("avatar", avatar);
        groupChat.remark = new Gson().toJson(map);
        dao.insertOrReplace(groupChat);
    }

    /**
     * Returns null when no row has this id, otherwise a GroupInfo read from that row.
     */
    public static GroupInfo getGroupInfo(long groupId) {
        GroupChat groupChat = BaseApplication.getDaoSession().groupChatDao.load(groupId);

        return groupChat != null ? new GroupInfo(groupChat) : null;
    }

}
