/*
 * Serializable tag value whose identity is its name, so lists and hash sets of tags match by name
 * alone.
 */
package com.zenrelix.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A profile tag: its name, a flag (above 0 = chosen), how many users agreed and their uids. Two
 * tags are equal when their names are.
 */
public class Tag implements Serializable {
    private String name;
    private int flag;
    private int count;
    private List<Long> users;

    public Tag() {
    }

    public Tag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getCount() {
        return count;
    }

    public List<Long> getUsers() {
        return users;
    }

    @Override
    public boolean equals(Object o) {
        // flag, count and users are ignored here; a tag whose name is null equals no tag, not even
        // itself.
        return o instanceof Tag && name != null && name.equals(((Tag) o).name);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal names give equal hashes, and a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }
}
