/*
 * A system-message row held in fields, with a greenDAO-style lazy lookup of the related contact.
 * getContact() loads through daoSession only when contactId differs from the key last loaded, and
 * caches the result. It throws DaoException when the entity has no session attached.
 */
package com.zenrelix.db;

import de.greenrobot.dao.DaoException;

/**
 * 系统消息
 *
 */
public class SystemMessage {
    public Long id;
    public Long contactId;
    public Integer type;
    public String content;
    public Integer status;
    public String extra;
    public Integer state;
    Integer sortOrder;
    Integer sendStatus;
    Long createTime;
    Long updateTime;
    String summary;
    /** Used to resolve relations */
    transient DaoSession daoSession;

    /** Used for active entity operations. */
    transient public SystemMessageDao systemMessageDao;

    public SystemMessage() {
    }

    public SystemMessage(Long id, Long contactId, Integer type, String content,
            Integer status, String extra, Integer state, Integer sortOrder, Integer sendStatus,
            Long createTime, Long updateTime, String summary) {
        this.id = id;
        this.contactId = contactId;
        this.type = type;
        this.content = content;
        this.status = status;
        this.extra = extra;
        this.state = state;
        this.sortOrder = sortOrder;
        this.sendStatus = sendStatus;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.summary = summary;
    }

    /**
     * This is null until the first load, so the first getContact() always goes to the DAO. While
     * contactId stays null, every call reloads.
     */
    private Long cachedContactId;
    private Contact cachedContact;
    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        Long __key = this.contactId;
        if (cachedContactId == null || !cachedContactId.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.contactDao;
            Contact contactNew = targetDao.load(__key);
            // The contact and its key are assigned together inside the lock; the load runs before
            // it, outside the lock.
            synchronized (this) {
                cachedContact = contactNew;
            	cachedContactId = __key;
            }
        }
        return cachedContact;
    }
}
