/*
 * Gson type token for an ArrayList of GroupInfo, keeping the generic element type for decoding.
 */
package com.zenrelix.util;

import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.entity.GroupInfo;

import java.util.ArrayList;

final class GroupInfoListToken extends TypeToken<ArrayList<GroupInfo>> {
}
