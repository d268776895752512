/*
 * Plain data holder with two constructors and no behaviour of its own; any reads, writes or links
 * to other rows happen in other code of this package.
 */
package com.zenrelix.db;

/**
 * Holds one row for MeetupTagListDao. meetupId and meetupTagId are plain Long values with no
 * relation getter.
 */
public class MeetupTagList {

    Long id;
    Long meetupId;
    Long meetupTagId;
    Integer count;
    Integer createTime;
    Integer extraStatus;
    Integer extraType;
    Long fk1;
    Long fk2;
    String extra;

    /**
     * Transient, so Java serialization skips this field and the next; both start null and stay
     * null unless package code sets them.
     */
    transient DaoSession daoSession;

    transient MeetupTagListDao meetupTagListDao;



    public MeetupTagList() {
    }

    public MeetupTagList(Long id, Long meetupId, Long meetupTagId, Integer count, Integer createTime, Integer extraStatus, Integer extraType, Long fk1, Long fk2, String extra) {
        this.id = id;
        this.meetupId = meetupId;
        this.meetupTagId = meetupTagId;
        this.count = count;
        this.createTime = createTime;
        this.extraStatus = extraStatus;
        this.extraType = extraType;
        this.fk1 = fk1;
        this.fk2 = fk2;
        this.extra = extra;
    }

}
