/*
 * Holds one CONTACT row as a greenDAO entity: twenty-six column fields, filled by ContactDao from
 * a cursor or set through setters, plus lazily loaded links to a PhoneContact, a Meetup list and a
 * PersonTagList list. The relation getters and the delete, update and refresh calls need a session
 * attached through __setDaoSession, and ContactDao.attachEntity does that for loaded rows. Without
 * a session these calls throw DaoException. Cached lists stay until their reset method runs, and
 * the cached phone contact stays until pid changes. update(Contact) copies a subset of profile
 * fields from another instance and then writes this entity back through its DAO.
 */
package com.zenrelix.db;

import android.text.TextUtils;

import com.zenrelix.util.AvatarUrls;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table CONTACT.
 */
public class Contact extends SortableEntity {

    /**
     * Primary key, stored in UID. It stays null until an insert stores the row id here through
     * ContactDao.updateKeyAfterInsert(Contact, long). update(Contact) dereferences it, so it must
     * be set before that call.
     */
    private Long uid;
    /**
     * Every column field is a boxed type, so a NULL column reads back as null, and ContactDao
     * leaves the bind slot unbound, which writes NULL, whenever a field is null.
     */
    private Integer relationStatus;
    private String name;
    private Integer gender;
    private String avatar;
    private String industry;
    private String title;
    private String relationNote;
    private Integer updateTime;
    private Integer expireTime;
    private String pname;
    private String pinyin;
    private String expect;
    private String company;
    private String mobile;
    private String city;
    private Integer industryId;
    private Integer userType;
    private Integer flag;
    private Integer applyStatus;
    private Integer extraStatus;
    private Integer extraType;
    /**
     * fk1 and fk2 have indexes in ContactDao.createTable, but no getter in this class resolves
     * them to other entities.
     */
    private Long fk1;
    private Long fk2;
    private String extra;
    /**
     * pid is the key getPhoneContact passes to PhoneContactDao.load, and setPhoneContact
     * overwrites it with the linked contact's id.
     */
    private Long pid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContactDao myDao;

    /**
     * Null means not loaded yet: getMeetups fills it on first call and resetMeetups sets it back
     * to null.
     */
    private List<Meetup> meetups;

    /**
     * Same lifecycle as meetups, driven by getPersonTags and resetPersonTags.
     */
    private List<PersonTagList> personTags;

    private PhoneContact phoneContact;
    /**
     * The pid value that phoneContact was loaded or set for; getPhoneContact reloads whenever pid
     * no longer equals it.
     */
    private Long phoneContact__resolvedKey;


    /**
     * Leaves every field null, uid included, so the entity has no key until it is inserted or
     * setUid is called.
     */
    public Contact() {
    }

    public Contact(Long uid) {
        this.uid = uid;
    }

    /**
     * Parameter order is the column order used by ContactDao.readEntity(Cursor, int). Swapping two
     * parameters of the same type would compile and silently store values in the wrong fields.
     */
    public Contact(Long uid, Integer relationStatus, String name, Integer gender, String avatar, String industry, String title, String relationNote, Integer updateTime, Integer expireTime, String pname, String pinyin, String expect, String company, String mobile, String city, Integer industryId, Integer userType, Integer flag, Integer applyStatus, Integer extraStatus, Integer extraType, Long fk1, Long fk2, String extra, Long pid) {
        this.uid = uid;
        this.relationStatus = relationStatus;
        this.name = name;
        this.gender = gender;
        this.avatar = avatar;
        this.industry = industry;
        this.title = title;
        this.relationNote = relationNote;
        this.updateTime = updateTime;
        this.expireTime = expireTime;
        this.pname = pname;
        this.pinyin = pinyin;
        this.expect = expect;
        this.company = company;
        this.mobile = mobile;
        this.city = city;
        this.industryId = industryId;
        this.userType = userType;
        this.flag = flag;
        this.applyStatus = applyStatus;
        this.extraStatus = extraStatus;
        this.extraType = extraType;
        this.fk1 = fk1;
        this.fk2 = fk2;
        this.extra = extra;
        this.pid = pid;
    }

    /** Attaches this entity to a DAO session (or detaches it when null). */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is taken from the session's contactDao; delete, update and refresh need it, while
        // the relation getters need daoSession itself. Passing null detaches both.
        myDao = daoSession != null ? daoSession.contactDao : null;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Integer getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(Integer relationStatus) {
        this.relationStatus = relationStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRelationNote() {
        return relationNote;
    }

    public void setRelationNote(String relationNote) {
        this.relationNote = relationNote;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Integer expireTime) {
        this.expireTime = expireTime;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getIndustryId() {
        return industryId;
    }

    public void setIndustryId(Integer industryId) {
        this.industryId = industryId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(Integer applyStatus) {
        this.applyStatus = applyStatus;
    }

    public Integer getExtraStatus() {
        return extraStatus;
    }

    public void setExtraStatus(Integer extraStatus) {
        this.extraStatus = extraStatus;
    }

    public Integer getExtraType() {
        return extraType;
    }

    public void setExtraType(Integer extraType) {
        this.extraType = extraType;
    }

    public Long getFk1() {
        return fk1;
    }

    public void setFk1(Long fk1) {
        this.fk1 = fk1;
    }

    public Long getFk2() {
        return fk2;
    }

    public void setFk2(Long fk2) {
        this.fk2 = fk2;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    /** To-one relationship, resolved on first access. */
    public PhoneContact getPhoneContact() {
        Long __key = this.pid;
        // Example: if the resolved key is 5 and pid is now 7, key 7 is loaded. When both pid and
        // the resolved key are null, the first test is true, so a load runs on every call.
        if (phoneContact__resolvedKey == null || !phoneContact__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhoneContactDao targetDao = daoSession.phoneContactDao;
            // The lookup runs outside the lock; only the two field writes are done together, so
            // phoneContact and its resolved key change as a pair.
            PhoneContact phoneContactNew = (PhoneContact) targetDao.load(__key);
            synchronized (this) {
                phoneContact = phoneContactNew;
            	phoneContact__resolvedKey = __key;
            }
        }
        return phoneContact;
    }

    public void setPhoneContact(PhoneContact phoneContact) {
        synchronized (this) {
            this.phoneContact = phoneContact;
            // Storing the new id as the resolved key stops the next getPhoneContact from
            // reloading; passing null clears both pid and the cache.
            pid = phoneContact == null ? null : phoneContact.id;
            phoneContact__resolvedKey = pid;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Meetup> getMeetups() {
        if (meetups == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MeetupDao targetDao = daoSession.meetupDao;
            // Meetups are looked up by uid (as owner), not by pid.
            List<Meetup> meetupsNew = targetDao.findByOwnerId(uid);
            synchronized (this) {
                // Re-checked under the lock: if two threads query at once, the first stored list
                // is kept and both callers return it.
                if(meetups == null) {
                    meetups = meetupsNew;
                }
            }
        }
        return meetups;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMeetups() {
        meetups = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<PersonTagList> getPersonTags() {
        if (personTags == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PersonTagListDao targetDao = daoSession.personTagListDao;
            // Queried by this entity's uid, the same key getMeetups uses, with the same lock
            // re-check below.
            List<PersonTagList> personTagsNew = targetDao.findByContactId(uid);
            synchronized (this) {
                if(personTags == null) {
                    personTags = personTagsNew;
                }
            }
        }
        return personTags;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPersonTags() {
        personTags = null;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO session. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes the row whose key is this entity's uid.
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO session. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes all 26 columns through ContactDao.bindValues, matched on uid.
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to a DAO session. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the column fields through ContactDao.readEntity(Cursor, Contact, int); cached
        // relation lists are not cleared.
        myDao.refresh(this);
    }

    public String getAvatarUrl(){
        // The URL is built by AvatarUrls from the stored avatar value; this class keeps only that
        // raw value.
        return AvatarUrls.getAvatarUrl(avatar);
    }

    public void update(Contact newInfo) {
        // Only gender, avatar, industry, name, title and company are copied, and only when both
        // uids are equal; when they differ nothing is copied, but update() below still writes this
        // entity.
        if(this.uid.equals(newInfo.uid)) {
            this.gender = newInfo.gender;
            this.avatar = newInfo.avatar;
            this.industry = newInfo.industry;
            this.name = newInfo.name;
            this.title = newInfo.title;
            this.company = newInfo.company;
        }
        // Needs an attached session, otherwise DaoException is thrown after the fields were
        // already changed in memory.
        update();
    }

    public String getJobInfo() {
        // Example: title "Engineer" and company "Acme" give "Engineer • Acme". TextUtils.isEmpty
        // treats null and "" alike, and industry is used only when company is empty.
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(this.title)) {
            buffer.append(this.title);
        }
        if (!TextUtils.isEmpty(this.company)) {
            buffer.append(" \u2022 ").append(this.company);
        } else if(!TextUtils.isEmpty(this.industry)) {
            buffer.append(" \u2022 ").append(this.industry);
        }
        return buffer.toString();
    }

}
