/*
 * Plain data holder with two constructors and no behaviour of its own; any reads, writes or links
 * to other rows happen in other code of this package.
 */
package com.zenrelix.db;

/**
 * Holds one row for PersonTagListDao. contactId and personTagId are plain Long values with no
 * relation getter.
 */
public class PersonTagList {

    Long id;
    Long contactId;
    Long personTagId;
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

    transient PersonTagListDao personTagListDao;



    public PersonTagList() {
    }

    public PersonTagList(Long id, Long contactId, Long personTagId, Integer count, Integer createTime, Integer extraStatus, Integer extraType, Long fk1, Long fk2, String extra) {
        this.id = id;
        this.contactId = contactId;
        this.personTagId = personTagId;
        this.count = count;
        this.createTime = createTime;
        this.extraStatus = extraStatus;
        this.extraType = extraType;
        this.fk1 = fk1;
        this.fk2 = fk2;
        this.extra = extra;
    }

}
