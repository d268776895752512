package com.zenrelix.db;

import de.greenrobot.dao.DaoException;

public class ChatMessage {

    public Long id;
    /**
     * contactIdRef is the stored contact key. cachedContactId below only records which key the
     * cached contact was loaded for.
     */
    public Long contactIdRef;
    public String msg;
    public Integer type;
    public String attr;
    public Integer seq;
    public Integer createTime;
    public Integer extraStatus;
    public Long fk1;
    Integer extraType;
    Integer extraFlag;
    Long fk2;
    Long fk3;
    public String extra;
    public String remark;

    /** Used to resolve relations */
    transient DaoSession daoSession;

    /** Used for active entity operations. */
    public transient ChatMessageDao myDao;

    private Contact cachedContact;
    private Long cachedContactId;

    public ChatMessage() {
    }

    public ChatMessage(Long id, Long contactIdRef, String msg, Integer type, String attr, Integer seq, Integer createTime, Integer extraStatus, Long fk1, Integer extraType, Integer extraFlag, Long fk2, Long fk3, String extra, String remark) {
        this.id = id;
        this.contactIdRef = contactIdRef;
        this.msg = msg;
        this.type = type;
        this.attr = attr;
        this.seq = seq;
        this.createTime = createTime;
        this.extraStatus = extraStatus;
        this.fk1 = fk1;
        this.extraType = extraType;
        this.extraFlag = extraFlag;
        this.fk2 = fk2;
        this.fk3 = fk3;
        this.extra = extra;
        this.remark = remark;
    }

    public String getAttr() {
        return attr;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRemark() {
        return remark;
    }

    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        // Reloads whenever contactIdRef differs from the cached key, including the first call when
        // cachedContactId is null. A detached entity throws only when a load is needed.
        Long __key = this.contactIdRef;
        if (cachedContactId == null || !cachedContactId.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Contact contactNew = daoSession.contactDao.load(__key);
            // The contact and its key are set together under the lock so they stay paired.
            synchronized (this) {
                cachedContact = contactNew;
            	cachedContactId = __key;
            }
        }
        return cachedContact;
    }


    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Throws unless the entity is attached to a DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    
    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Reloads this entity from its row through {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
