/*
 * Captures the generic type ArrayList<String> for Gson as a TypeToken subclass, and holds its
 * owning FriendRequestPanel.
 */
package com.zenrelix.adapter;

import java.util.ArrayList;

final class StringListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {

	StringListTypeToken(FriendRequestPanel panel) {
		super();
		this.panel = panel;
	}

	final com.zenrelix.adapter.FriendRequestPanel panel;
}
