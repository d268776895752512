/*
 * Plain holder for one business row: address, price, categories, image, coordinates, plus spare
 * extra and foreign-key columns. The fields are package-private, so BusinessDao in this package
 * reads and writes them directly. Boxed types let an absent column stay null rather than 0. The
 * empty constructor gives a row to fill in, and the full one sets every column at once.
 */
package com.zenrelix.db;

/**
 * Holds one row for BusinessDao; the fields carry the DAO's column names.
 */
public class Business {

    Long id;
    String address;
    Integer avgPrice;
    String categories;
    String imageUrl;
    String name;
    String regions;
    String url;
    Float latitude;
    Float longitude;
    Integer extraStatus;
    Integer extraType;
    Long fk1;
    Long fk2;
    String extra;

    /**
     * These are transient, so Java serialization leaves out the session and DAO references.
     */
    transient DaoSession daoSession;

    transient BusinessDao businessDao;



    public Business() {
    }

    /**
     * Every argument goes unchanged into its same-named field with no checks, so nulls are kept as
     * nulls.
     */
    public Business(Long id, String address, Integer avgPrice, String categories, String imageUrl, String name, String regions, String url, Float latitude, Float longitude, Integer extraStatus, Integer extraType, Long fk1, Long fk2, String extra) {
        this.id = id;
        this.address = address;
        this.avgPrice = avgPrice;
        this.categories = categories;
        this.imageUrl = imageUrl;
        this.name = name;
        this.regions = regions;
        this.url = url;
        this.latitude = latitude;
        this.longitude = longitude;
        this.extraStatus = extraStatus;
        this.extraType = extraType;
        this.fk1 = fk1;
        this.fk2 = fk2;
        this.extra = extra;
    }

}
