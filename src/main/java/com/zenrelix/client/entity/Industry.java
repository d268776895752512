package com.zenrelix.client.entity;

/**
 * One industry of /common/industry/all.
 */
public class Industry {
    private String name;

    public String getName() {
        return name;
    }
}
