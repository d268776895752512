/*
 * Gson type token for an ArrayList of Meetup, keeping the generic element type for decoding.
 */
package com.zenrelix.util;

import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.entity.Meetup;

import java.util.ArrayList;

final class MeetupListToken extends TypeToken<ArrayList<Meetup>> {
}
