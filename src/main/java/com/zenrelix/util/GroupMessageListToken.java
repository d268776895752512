package com.zenrelix.util;

import com.zenrelix.client.entity.GroupMessage;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<GroupMessage> recorded as the superclass type argument at runtime.
 */
final class GroupMessageListToken extends com.google.a.c.a_2<ArrayList<GroupMessage>> {
    GroupMessageListToken() {
    }
}
