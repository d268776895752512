package com.zenrelix;

import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.entity.Business;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<Business> at runtime for Gson deserialization.
 */
final class BusinessListTypeToken2 extends TypeToken<ArrayList<Business>> {

    final BusinessSearchFragment.SearchTask owner;

    BusinessListTypeToken2(final BusinessSearchFragment.SearchTask owner) {
        this.owner = owner;
    }
}
