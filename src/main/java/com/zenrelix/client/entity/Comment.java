/*
 * Holds one meetup comment. The publishing constructor fills the meetup, body and reply target,
 * while id, owner and creation time are left at 0 there and have no setters.
 */
package com.zenrelix.client.entity;

/**
 * A comment on a meetup; replyTo is the uid answered (0 = none), createTime Unix seconds.
 */
public class Comment {
    private long id;
    private long meetupId;
    private long ownerId;
    private String body;
    private long replyTo;
    private long createTime;

    /**
     * Leaves every field at 0 or null.
     */
    public Comment() {
    }

    /** A new comment to publish. */
    public Comment(long meetupId, String body, long replyTo) {
        this.meetupId = meetupId;
        this.body = body;
        this.replyTo = replyTo;
    }

    public long getId() {
        return id;
    }

    public long getMeetupId() {
        return meetupId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getBody() {
        return body;
    }

    public long getReplyTo() {
        return replyTo;
    }

    public long getCreateTime() {
        return createTime;
    }
}
