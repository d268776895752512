/*
 * Holds one group-chat member's user id and role code, both read-only through getters.
 */
package com.zenrelix.client.entity;

import java.io.Serializable;

/**
 * One member of a group chat with its role.
 */
public class GroupMemberInfo implements Serializable {
    private int role;
    private long uid;

    public long getUid() {
        return uid;
    }

    public int getRole() {
        return role;
    }
}
