/*
 * Subclassing TypeToken keeps HashMap<Long, Contact> at runtime, so Gson can parse a JSON object
 * into contacts keyed by Long. The store is only held.
 */
package com.zenrelix;

import com.zenrelix.db.Contact;

import java.util.HashMap;

/* Used by TagAgreeActivity.TagAgreeStore. */
final class TagAgreeStoreContactMapType extends com.google.gson.reflect.TypeToken<HashMap<Long, Contact>> {
    TagAgreeStoreContactMapType(TagAgreeActivity.TagAgreeStore store) {
        this.store = store;
    }

    final TagAgreeActivity.TagAgreeStore store;
}
