/*
 * Row holder for a group chat that also gives lazy access to its messages and saves itself through
 * its own DAO. DAO-side code must set daoSession and groupChatDao before getMessages, update,
 * delete or refresh is called; each of these throws DaoException when the reference it needs is
 * null. getMessages loads the list once, keyed by id, and keeps it.
 */
package com.zenrelix.db;

import java.util.List;

import de.greenrobot.dao.DaoException;

public class GroupChat {

    public Long id;
    public String name;
    public Long ownerId;
    public String desc;
    public Integer type;
    public Integer status;
    Integer seq;
    public Integer level;
    Integer memberCount;
    public Integer maxMembers;
    public Integer muted;
    public Integer pinned;
    public String avatar;
    String notice;
    String extra;
    public Integer createType;
    Integer joinType;
    public Integer version;
    Integer flag;
    Long createTime;
    Long updateTime;
    public String remark;

    /** Used to resolve relations */
    transient DaoSession daoSession;

    /** Used for active entity operations. */
    transient GroupChatDao groupChatDao;

    /**
     * Null until the first getMessages call. Nothing in this class sets it back to null, so later
     * calls return that first list even if messages are added afterwards.
     */
    private List<ChatMessage> messages;

    public GroupChat() {
    }

    /**
     * Only id is set, which is all getMessages needs, since it queries by id.
     */
    public GroupChat(Long id) {
        this.id = id;
    }

    public GroupChat(Long id, String name, Long ownerId, String desc, Integer type, Integer status, Integer seq, Integer level, Integer memberCount, Integer maxMembers, Integer muted, Integer pinned, String avatar, String notice, String extra, Integer createType, Integer joinType, Integer version, Integer flag, Long createTime, Long updateTime, String remark) {
        this.id = id;
        this.name = name;
        this.ownerId = ownerId;
        this.desc = desc;
        this.type = type;
        this.status = status;
        this.seq = seq;
        this.level = level;
        this.memberCount = memberCount;
        this.maxMembers = maxMembers;
        this.muted = muted;
        this.pinned = pinned;
        this.avatar = avatar;
        this.notice = notice;
        this.extra = extra;
        this.createType = createType;
        this.joinType = joinType;
        this.version = version;
        this.flag = flag;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.remark = remark;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ChatMessage> getMessages() {
        if (messages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both load; this keeps the lock
            // short.
            List<ChatMessage> messagesNew = daoSession.chatMessageDao.queryByGroupId(id);
            synchronized (this) {
                // Second check under the lock: if another thread stored its list first, that list
                // is kept and this one is dropped, so every caller gets the same list object.
                if(messages == null) {
                    messages = messagesNew;
                }
            }
        }
        return messages;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // A detached entity fails here before any database work is done.
        if (groupChatDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        groupChatDao.update(this);
    }
    
    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (groupChatDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        groupChatDao.delete(this);
    }

    /** Reloads this entity from its row through {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (groupChatDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        groupChatDao.refresh(this);
    }

}
