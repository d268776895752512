package com.zenrelix.db;

/**
 * Holds one row for MeetupTagDao (PersonTag reuses it for PersonTagDao). The fields carry the
 * column names and are package-private, so only code in this package reads or sets them directly.
 */
public class MeetupTag {

    Long id;
    String name;
    String desc;
    Float weight;
    String imageUrl;
    Integer type;
    Integer subtype;
    Integer status;
    Integer color;
    Integer flag;
    Integer extraStatus;
    Integer extraType;
    Long fk1;
    Long fk2;
    String extra;

    /**
     * Transient, so Java serialization leaves out the session and DAO.
     */
    transient DaoSession daoSession;

    transient MeetupTagDao meetupTagDao;



    public MeetupTag() {
    }

    public MeetupTag(Long id, String name, String desc, Float weight, String imageUrl, Integer type, Integer subtype, Integer status, Integer color, Integer flag, Integer extraStatus, Integer extraType, Long fk1, Long fk2, String extra) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.weight = weight;
        this.imageUrl = imageUrl;
        this.type = type;
        this.subtype = subtype;
        this.status = status;
        this.color = color;
        this.flag = flag;
        this.extraStatus = extraStatus;
        this.extraType = extraType;
        this.fk1 = fk1;
        this.fk2 = fk2;
        this.extra = extra;
    }

}
