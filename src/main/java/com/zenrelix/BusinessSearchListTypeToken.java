/*
 * Gives Gson the full ArrayList<Business> type to read search results into, and keeps the
 * SearchTask that made it.
 */
package com.zenrelix;

import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.entity.Business;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<Business> at runtime for Gson deserialization.
 */
final class BusinessSearchListTypeToken extends TypeToken<ArrayList<Business>> {

    final BusinessSearchFragment.SearchTask owner;

    BusinessSearchListTypeToken(final BusinessSearchFragment.SearchTask owner) {
        this.owner = owner;
    }
}
