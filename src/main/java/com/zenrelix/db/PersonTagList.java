package com.zenrelix.db;

/**
 * Holds one row for PersonTagListDao. personId and tagId are plain Long values with no relation
 * getter.
 */
public class PersonTagList {

    Long id;
    Long personId;
    Long tagId;
    Integer seq;
    Integer status;
    Integer type;
    Integer flag;
    Long createTime;
    Long updateTime;
    String remark;

    transient DaoSession daoSession;

    transient PersonTagListDao personTagListDao;



    public PersonTagList() {
    }

    public PersonTagList(Long id, Long personId, Long tagId, Integer seq, Integer status, Integer type, Integer flag, Long createTime, Long updateTime, String remark) {
        this.id = id;
        this.personId = personId;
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
