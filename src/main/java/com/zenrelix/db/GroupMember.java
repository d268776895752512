/*
 * Links a group id to a contact id with a creation time. The boxed fields stay null when unset,
 * and the transient session and DAO references are not written by Java serialization.
 */
package com.zenrelix.db;

/**
 * Row of GroupMemberDao: one contact in one group chat.
 */
public class GroupMember {
    Long id;
    Long groupId;
    Long contactId;
    Integer createTime;

    transient DaoSession daoSession;
    transient GroupMemberDao groupMemberDao;

    public GroupMember() {
    }

    public GroupMember(Long id, Long groupId, Long contactId, Integer createTime) {
        this.id = id;
        this.groupId = groupId;
        this.contactId = contactId;
        this.createTime = createTime;
    }
}
