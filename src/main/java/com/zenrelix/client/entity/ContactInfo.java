package com.zenrelix.client.entity;

/**
 * One contact method of a profile (title, value and its type); id above 0 = already saved.
 */
public class ContactInfo {
    private int id;
    private String title;
    private String value;
    private int type;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
