package com.zenrelix.db;

/**
 * Holds one row for BusinessDao. DaoSession registers this class against that DAO even though the
 * names differ.
 */
public class Business2 {

    Long id;
    String name;
    Integer type;
    String address;
    String phone;
    String email;
    String website;
    String description;
    Float latitude;
    Float longitude;
    Integer status;
    Integer level;
    Long ownerId;
    Long createTime;
    String remark;

    /**
     * These are transient, so Java serialization leaves out the session and DAO references.
     */
    transient DaoSession daoSession;

    transient BusinessDao businessDao;



    public Business2() {
    }

    public Business2(Long id, String name, Integer type, String address, String phone, String email, String website, String description, Float latitude, Float longitude, Integer status, Integer level, Long ownerId, Long createTime, String remark) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.website = website;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
        this.level = level;
        this.ownerId = ownerId;
        this.createTime = createTime;
        this.remark = remark;
    }

}
