/*
 * Gson type token describing MeetupList. It also holds the LoadMeetupListTask it was created with.
 */
package com.zenrelix.meetuplist;

import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.entity.MeetupList;

final class MeetupListTypeToken extends TypeToken<MeetupList> {
	final MeetupTabFragment.LoadMeetupListTask callback;

	MeetupListTypeToken(final MeetupTabFragment.LoadMeetupListTask callback) {
		this.callback = callback;
	}
}
