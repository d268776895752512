/*
 * Gson type token that captures ArrayList<Meetup> for reading JSON lists; it also keeps a
 * JsonEngine reference.
 */
package com.zenrelix.util;

import com.zenrelix.client.entity.Meetup;

import java.util.ArrayList;

final class MeetupListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Meetup>> {
	MeetupListTypeToken(JsonEngine holder) {
		typeHolder = holder;
	}

	@SuppressWarnings("unused")
	final JsonEngine typeHolder;
}
