/*
 * Subclassing TypeToken keeps the generic type ArrayList<Tag> at runtime, which Gson needs to
 * parse a JSON array into tags. The loader is only held.
 */
package com.zenrelix;

import com.zenrelix.client.entity.Tag;

import java.util.ArrayList;

/* Used by TagAgreeActivity.TagAgreeLoader. */
final class TagAgreeLoaderTagListType extends com.google.gson.reflect.TypeToken<ArrayList<Tag>> {
    TagAgreeLoaderTagListType(TagAgreeActivity.TagAgreeLoader loader) {
        this.loader = loader;
    }

    final TagAgreeActivity.TagAgreeLoader loader;
}
