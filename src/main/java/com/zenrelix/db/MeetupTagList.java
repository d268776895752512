package com.zenrelix.db;

/**
 * Holds one row for MeetupTagListDao. meetupId and tagId are plain Long values with no relation
 * getter.
 */
public class MeetupTagList {

    Long id;
    Long meetupId;
    Long tagId;
    Integer seq;
    Integer status;
    Integer type;
    Integer flag;
    Long createTime;
    Long updateTime;
    String remark;

    transient DaoSession daoSession;

    transient MeetupTagListDao meetupTagListDao;



    public MeetupTagList() {
    }

    public MeetupTagList(Long id, Long meetupId, Long tagId, Integer seq, Integer status, Integer type, Integer flag, Long createTime, Long updateTime, String remark) {
        this.id = id;
        this.meetupId = meetupId;
        this.tagId = tagId;
        this.seq = seq;
        this.status = status;
        this.type = type;
        this.flag = flag;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.remark = remark;
    }

}
