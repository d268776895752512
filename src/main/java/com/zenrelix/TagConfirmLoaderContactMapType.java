/*
 * Subclassing TypeToken keeps HashMap<Long, Contact> at runtime, so Gson can build a Long-keyed
 * contact map from JSON. The loader is only held.
 */
package com.zenrelix;

import com.zenrelix.db.Contact;

import java.util.HashMap;

/* Used by TagConfirmActivity.TagConfirmLoader. */
final class TagConfirmLoaderContactMapType extends com.google.gson.reflect.TypeToken<HashMap<Long, Contact>> {
    TagConfirmLoaderContactMapType(TagConfirmActivity.TagConfirmLoader loader) {
        this.loader = loader;
    }

    final TagConfirmActivity.TagConfirmLoader loader;
}
