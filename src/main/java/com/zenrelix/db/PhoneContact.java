/*
 * Holds one address-book entry of the device. Its setters map general names onto the stored
 * columns: key to md5, phones to mobiles, uid to uids as text, type to flag, and create time to
 * updateTime. It extends SortableEntity, the base type that the contact list's sorting works on.
 */
package com.zenrelix.db;

/**
 * Row of PhoneContactDao: one address-book entry of the device. md5 holds its contact key (hash of
 * name and phones), mobiles its phones, uids the user it was matched to, contactId the device id.
 */
public class PhoneContact extends SortableEntity {
    Long id;
    String md5;
    String name;
    /**
     * mobiles and updateTime are public, so callers can also set them directly without going
     * through setPhones or setCreateTime.
     */
    public String mobiles;
    String uids;
    Integer cid;
    String extra;
    String md52;
    public Integer updateTime;
    Integer flag;
    Integer extraStatus;
    Integer extraType;
    Long fk1;
    Long fk2;
    Long contactId;

    transient DaoSession daoSession;
    transient PhoneContactDao myDao;

    public PhoneContact() {
    }

    public PhoneContact(Long id, String md5, String name, String mobiles, String uids, Integer cid, String extra, String md52, Integer updateTime, Integer flag, Integer extraStatus, Integer extraType, Long fk1, Long fk2, Long contactId) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.mobiles = mobiles;
        this.uids = uids;
        this.cid = cid;
        this.extra = extra;
        this.md52 = md52;
        this.updateTime = updateTime;
        this.flag = flag;
        this.extraStatus = extraStatus;
        this.extraType = extraType;
        this.fk1 = fk1;
        this.fk2 = fk2;
        this.contactId = contactId;
    }

    public String getKey() {
        return md5;
    }

    public void setKey(String key) {
        md5 = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** phones as List.toString() gives them, e.g. "[12345678901, 10987654321]". */
    public void setPhones(String phones) {
        mobiles = phones;
    }

    public void setUid(Long uid) {
        // A null uid stores null rather than the text "null"; for example, 42 is stored as "42".
        uids = uid == null ? null : uid.toString();
    }

    public void setContactId(int contactId) {
        // The int is widened to long, so every int id fits without loss.
        this.contactId = (long) contactId;
    }

    public void setType(int type) {
        flag = type;
    }

    public void setCreateTime(int seconds) {
        updateTime = seconds;
    }
}
