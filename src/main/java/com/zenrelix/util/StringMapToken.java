/*
 * Gson type token for a HashMap of strings, used by ChatMessageUtils.parseExtras.
 */
package com.zenrelix.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class StringMapToken extends TypeToken<HashMap<String, String>> {
}
