/*
 * Stored minus one, FAILED becomes 1 and RECEIVED becomes 2 in the column.
 */
package com.zenrelix.db;

/**
 * Send state of a chat message. Callers store a value minus one in ChatMessage.createTime (the
 * STATUS column), so SENDING is stored as 0.
 */
public final class MessageStatus {
    public static final int SENDING = 1;
    public static final int FAILED = 2;
    public static final int RECEIVED = 3;
}
