/*
 * Holds one cached meetup row: counters, times, flags, text, and the ids of its business, owner
 * and common friend. The fields are package-private boxed types, so the DAO in this package reads
 * and writes them directly, and an absent column stays null. The transient session and DAO
 * references are not written by Java serialization.
 */
package com.zenrelix.db;

/**
 * Row of MeetupDao (table MEETUP): a cached meetup. Contact.getMeetups lists an owner's rows.
 */
public class Meetup {
    Long id;
    Integer accompany;
    Integer countApplicant;
    Integer countComment;
    Integer countAccepted;
    Integer countView;
    Integer createTime;
    Integer meetTime;
    Integer type;
    Integer payer;
    Integer capacity;
    Integer status;
    Integer isPrivate;
    Integer isSpam;
    Integer friendStatus;
    Integer commonFriendCount;
    String desc;
    String title;
    String city;
    /**
     * These hold ids of other rows; nothing in this class looks them up.
     */
    Long businessId;
    Long ownerId;
    Long commonFriendId;
    Integer extraStatus;
    Integer extraType;
    Long fk1;
    Long fk2;
    String extra;

    transient DaoSession daoSession;
    transient MeetupDao meetupDao;

    public Meetup() {
    }

    /**
     * Assigns each of the 27 arguments unchanged to its same-named field. Many neighbouring
     * parameters share a type, so a swapped argument still compiles and silently fills the wrong
     * column.
     */
    public Meetup(Long id, Integer accompany, Integer countApplicant, Integer countComment, Integer countAccepted, Integer countView, Integer createTime, Integer meetTime, Integer type, Integer payer, Integer capacity, Integer status, Integer isPrivate, Integer isSpam, Integer friendStatus, Integer commonFriendCount, String desc, String title, String city, Long businessId, Long ownerId, Long commonFriendId, Integer extraStatus, Integer extraType, Long fk1, Long fk2, String extra) {
        this.id = id;
        this.accompany = accompany;
        this.countApplicant = countApplicant;
        this.countComment = countComment;
        this.countAccepted = countAccepted;
        this.countView = countView;
        this.createTime = createTime;
        this.meetTime = meetTime;
        this.type = type;
        this.payer = payer;
        this.capacity = capacity;
        this.status = status;
        this.isPrivate = isPrivate;
        this.isSpam = isSpam;
        this.friendStatus = friendStatus;
        this.commonFriendCount = commonFriendCount;
        this.desc = desc;
        this.title = title;
        this.city = city;
        this.businessId = businessId;
        this.ownerId = ownerId;
        this.commonFriendId = commonFriendId;
        this.extraStatus = extraStatus;
        this.extraType = extraType;
        this.fk1 = fk1;
        this.fk2 = fk2;
        this.extra = extra;
    }
}
