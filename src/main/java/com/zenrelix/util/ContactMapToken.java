/*
 * Gson type token for a map from string keys to lists of HuihuiContact. ContactSyncUtils uses it
 * to decode the contact match response.
 */
package com.zenrelix.util;

import com.google.gson.reflect.TypeToken;
import com.zenrelix.db.HuihuiContact;

import java.util.ArrayList;
import java.util.Map;

final class ContactMapToken extends
        TypeToken<Map<String, ArrayList<HuihuiContact>>> {

}
