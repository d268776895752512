/*
 * Subclassing TypeToken keeps ArrayList<Tag> at runtime, so Gson can parse a JSON array into tags.
 * The loader reference is only held.
 */
package com.zenrelix;

import com.zenrelix.client.entity.Tag;

import java.util.ArrayList;

/* Used by TagDetailActivity.TagDetailLoader. */
final class TagDetailLoaderTagListType extends com.google.gson.reflect.TypeToken<ArrayList<Tag>> {
    TagDetailLoaderTagListType(TagDetailActivity.TagDetailLoader loader) {
        this.loader = loader;
    }

    final TagDetailActivity.TagDetailLoader loader;
}
