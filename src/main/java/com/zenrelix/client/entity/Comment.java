package com.zenrelix.client.entity;

/**
 * A comment on a meetup; replyTo is the uid answered (0 = none), createTime Unix seconds.
 */
public class Comment {
    private long meetupId;
    private long ownerId;
    private String body;
    private long replyTo;
    private long createTime;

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
