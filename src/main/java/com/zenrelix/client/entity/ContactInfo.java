/*
 * Holds one profile contact entry, readable through getters and changed only as a whole through
 * set.
 */
package com.zenrelix.client.entity;

import java.io.Serializable;

/**
 * One contact method of a profile (title, value and its type); id above 0 = already saved.
 */
public class ContactInfo implements Serializable {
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

    /**
     * Overwrites all three editable values together. The id is untouched, so a saved entry stays
     * saved.
     */
    public void set(String title, String value, int type) {
        this.title = title;
        this.value = value;
        this.type = type;
    }
}
