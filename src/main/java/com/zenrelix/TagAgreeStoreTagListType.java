/*
 * Subclassing TypeToken keeps ArrayList<Tag> at runtime, so Gson can turn a JSON array into a tag
 * list. The store reference is only held.
 */
package com.zenrelix;

import com.zenrelix.client.entity.Tag;

import java.util.ArrayList;

/* Used by TagAgreeActivity.TagAgreeStore. */
final class TagAgreeStoreTagListType extends com.google.gson.reflect.TypeToken<ArrayList<Tag>> {
    TagAgreeStoreTagListType(TagAgreeActivity.TagAgreeStore store) {
        this.store = store;
    }

    final TagAgreeActivity.TagAgreeStore store;
}
