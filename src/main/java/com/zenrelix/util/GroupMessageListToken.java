/*
 * Gson type token keeping the ArrayList<GroupMessage> element type for deserialization.
 */
package com.zenrelix.util;

import com.zenrelix.client.entity.GroupMessage;

import java.util.ArrayList;

final class GroupMessageListToken extends com.google.gson.reflect.TypeToken<ArrayList<GroupMessage>> {
    GroupMessageListToken() {
    }
}
