/*
 * Subclassing TypeToken keeps HashMap<Long, Contact> at runtime, so Gson can build a Long-keyed
 * contact map from JSON. The loader is only held.
 */
package com.zenrelix;

import com.zenrelix.db.Contact;

import java.util.HashMap;

/* Used by TagDetailActivity.TagDetailLoader. */
final class TagDetailLoaderContactMapType extends com.google.gson.reflect.TypeToken<HashMap<Long, Contact>> {
    TagDetailLoaderContactMapType(TagDetailActivity.TagDetailLoader loader) {
        this.loader = loader;
    }

    final TagDetailActivity.TagDetailLoader loader;
}
