/*
 * Gson type token that captures MeetupList as a generic type for deserialization, holding its
 * MeetupListTask.
 */
package com.zenrelix;

import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.entity.MeetupList;

final class MeetupListTypeToken extends TypeToken<MeetupList> {

    final BaseApplication.MeetupListTask owner;

    MeetupListTypeToken(final BaseApplication.MeetupListTask owner) {
        this.owner = owner;
    }
}
