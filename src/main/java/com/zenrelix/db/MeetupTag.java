package com.zenrelix.db;

/**
 * Holds one row for MeetupTagDao. The fields are package-private, so only code in this package
 * reads or sets them directly.
 */
public class MeetupTag {

    Long id;
    String name;
    String color;
    Float weight;
    String icon;
    Integer type;
    Integer status;
    Integer seq;
    Integer level;
    Integer count;
    Integer flag;
    Integer order;
    Long ownerId;
    Long createTime;
    String remark;

    /**
     * Transient, so Java serialization leaves out the session and DAO.
     */
    transient DaoSession daoSession;

    transient MeetupTagDao meetupTagDao;



    public MeetupTag() {
    }

    public MeetupTag(Long id, String name, String color, Float weight, String icon, Integer type, Integer status, Integer seq, Integer level, Integer count, Integer flag, Integer order, Long ownerId, Long createTime, String remark) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.weight = weight;
        this.icon = icon;
        this.type = type;
        this.status = status;
        this.seq = seq;
        this.level = level;
        this.count = count;
        this.flag = flag;
        this.order = order;
        this.ownerId = ownerId;
        this.createTime = createTime;
        this.remark = remark;
    }

}
