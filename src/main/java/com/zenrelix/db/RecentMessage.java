/*
 * A recent-message row held in fields, with greenDAO-style lazy lookups of its contact and its
 * group. Each getter loads through the DaoSession only when the stored key differs from the key
 * last loaded, and caches the result. delete() and update() go through recentMessageDao. The DAO
 * fields are transient and must be set, with the entity attached, before any lookup or write, or a
 * DaoException is thrown.
 */
package com.zenrelix.db;

import de.greenrobot.dao.DaoException;

public class RecentMessage {
    Long id;
    public Long contactId;
    public Long groupId;
    public Integer type;
    public String content;
    public Integer unreadCount;
    public Integer state;
    Integer sortOrder;
    public Integer sendStatus;
    public Long createTime;
    Long updateTime;
    public String summary;

    /** Used to resolve relations */
    transient DaoSession daoSession;

    /** Used for active entity operations. */
    transient RecentMessageDao recentMessageDao;

    public RecentMessage() {
    }

    /**
     * Takes every column in declared order; nothing is checked, and nulls are kept as given.
     */
    public RecentMessage(Long id, Long contactId, Long groupId, Integer type, String content,
            Integer unreadCount, Integer state, Integer sortOrder, Integer sendStatus,
            Long createTime, Long updateTime, String summary) {
        this.id = id;
        this.contactId = contactId;
        this.groupId = groupId;
        this.type = type;
        this.content = content;
        this.unreadCount = unreadCount;
        this.state = state;
        this.sortOrder = sortOrder;
        this.sendStatus = sendStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.summary = summary;
    }

    /**
     * Holds the key the cached contact was loaded for. It is null until the first load, so the
     * first getContact() call always goes to the DAO.
     */
    private Long cachedContactId;
    private Contact cachedContact;
    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        Long __key = this.contactId;
        // Reloads when nothing is cached yet or contactId changed since the last load, for example
        // from 5 to 7. While contactId is null the cached key also stays null, so every call
        // reloads.
        if (cachedContactId == null || !cachedContactId.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.contactDao;
            Contact contactNew = targetDao.load(__key);
            // The contact and its key are assigned together inside the lock, while the DAO load
            // itself runs before it, outside the lock.
            synchronized (this) {
                cachedContact = contactNew;
            	cachedContactId = __key;
            }
        }
        return cachedContact;
    }

    private Long cachedGroupId;
    private GroupChat cachedGroup;
    /** To-one relationship, resolved on first access. */
    public GroupChat getGroup() {
        Long __key = this.groupId;
        // Follows the same caching rule as getContact(), keyed on groupId and loading through
        // groupChatDao.
        if (cachedGroupId == null || !cachedGroupId.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupChatDao targetDao = daoSession.groupChatDao;
            GroupChat groupNew = targetDao.load(__key);
            synchronized (this) {
                cachedGroup = groupNew;
            	cachedGroupId = __key;
            }
        }
        return cachedGroup;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (recentMessageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        recentMessageDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (recentMessageDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        recentMessageDao.update(this);
    }

}
