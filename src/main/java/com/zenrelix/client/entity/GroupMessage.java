/*
 * Gson model of a group chat message whose JSON keys ownerId, sourceId and packetId fill gid, uid
 * and pid. isStored asks the local ChatMessage table whether this exact message is already saved.
 * getChatMessage turns the message into a ChatMessage row, reusing the stored copy when the
 * current user sent it.
 */
package com.zenrelix.client.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zenrelix.BaseApplication;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.ChatMessageDao;
import com.zenrelix.db.MessageDirection;
import com.zenrelix.db.MessageStatus;
import com.zenrelix.util.ChatMessageLookup;

import java.util.HashMap;

public class GroupMessage {
    private String body;
    @SerializedName("ownerId")
    private long gid;
    @SerializedName("sourceId")
    private long uid;
    private int seq;
    private int readSeq;
    private int createTime;
    @SerializedName("packetId")
    private String pid;
    private HashMap<String, String> attr;

    /**
     * Gson uses this constructor, so attr starts as an empty map when the JSON has no attr key.
     */
    public GroupMessage() {
        attr = new HashMap<String, String>();
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getReadSeq() {
        return readSeq;
    }

    public void setReadSeq(int readSeq) {
        this.readSeq = readSeq;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public HashMap<String, String> getAttr() {
        return attr;
    }

    public void setAttr(HashMap<String, String> attr) {
        this.attr = attr;
    }

    public String getPid() {
        return pid;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GroupMessage{");
        sb.append("body='").append(body).append('\'');
        sb.append(", gid=").append(gid);
        sb.append(", uid=").append(uid);
        sb.append(", seq=").append(seq);
        sb.append(", readSeq=").append(readSeq);
        sb.append(", createTime=").append(createTime);
        sb.append(", pid='").append(pid).append('\'');
        sb.append(", attr=").append(attr);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Without a pid it answers false and runs no query. Otherwise it matches pid, seq, the sender
     * uid against ownerId and gid against groupId; unique() expects at most one matching row.
     */
    public boolean isStored() {
    	if (TextUtils.isEmpty(pid)) {
    		return false;
    	}
    	
    	ChatMessageDao dao = BaseApplication.getDaoSession().chatMessageDao;
    	
    	ChatMessage message = dao.queryBuilder().where(
    			ChatMessageDao.Properties.pid.eq(pid),
    			ChatMessageDao.Properties.seq.eq(Integer.valueOf(seq)),
    			ChatMessageDao.Properties.ownerId.eq(Long.valueOf(uid)),
    			ChatMessageDao.Properties.groupId.eq(Long.valueOf(gid)))
    			.build().unique();
    	
    	return message != null;
    }

    /**
     * The stored lookup runs only when the current user is the sender and pid is non-empty. Any
     * other case, or a lookup that finds nothing, builds a new ChatMessage that this method does
     * not insert.
     */
    public ChatMessage getChatMessage() {
        // This local uid is the current user and shadows the field, so the sender is read as
        // this.uid below.
        long uid = BaseApplication.getCurrentUid();
        ChatMessage msg = null;
        // a message sent by the current user may already be stored locally
        if (uid != this.uid || TextUtils.isEmpty(pid) || (msg = ChatMessageLookup.findGroupMessage(gid, this.uid, pid, seq, createTime)) == null) {
            msg = new ChatMessage();
            // Column mapping: contactIdRef gets the sender, fk1 the group, type the seq,
            // extraStatus the createTime, attr the body, msg the pid and remark the attr map as
            // JSON.
            msg.contactIdRef = this.uid;
            msg.fk1 = gid;
            msg.type = seq;
            msg.extraStatus = createTime;
            msg.attr = body;
            msg.msg = pid;
            msg.remark = new Gson().toJson(attr);
            // The seq column takes the direction constant minus one: outgoing when the current
            // user sent the message, incoming otherwise.
            if (uid == this.uid) {
                msg.seq = MessageDirection.OUTGOING - 1;
            } else {
                msg.seq = MessageDirection.INCOMING - 1;
            }
            msg.createTime = MessageStatus.RECEIVED - 1;
        }
        return msg;
    }
}
