/*
 * Gson type token capturing HashMap<String, String>, for reading JSON objects as string maps.
 */
package com.zenrelix.util;

import java.util.HashMap;

final class StringMapTypeToken extends
		com.google.gson.reflect.TypeToken<HashMap<String, String>> {
	StringMapTypeToken(JsonEngine holder) {
		typeHolder = holder;
	}

	@SuppressWarnings("unused")
	final JsonEngine typeHolder;
}
