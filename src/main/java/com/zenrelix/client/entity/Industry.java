/*
 * Holds an industry's id and name. toString returns the name, so views that print objects, such as
 * ArrayAdapter rows, show it.
 */
package com.zenrelix.client.entity;

/**
 * One industry of /common/industry/all; the id names its icon (drawable industry_icon_<id>).
 */
public class Industry {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
