/*
 * Plain int constants rather than an enum, so any int is accepted where a direction is expected.
 */
package com.zenrelix.db;

/**
 * Direction of a chat message. Callers store a value minus one in ChatMessage.seq (the DIRECTION
 * column); 0 (OUTGOING - 1) is what ChatMessageAdapter treats as the user's own message.
 */
public final class MessageDirection {
    public static final int OUTGOING = 1;
    public static final int INCOMING = 2;
}
