/*
 * Subclassing TypeToken keeps ArrayList<Tag> at runtime, so Gson can turn a JSON array into a tag
 * list. The loader reference is only held.
 */
package com.zenrelix;

import com.zenrelix.client.entity.Tag;

import java.util.ArrayList;

/* Used by TagConfirmActivity.TagConfirmLoader. */
final class TagConfirmLoaderTagListType extends com.google.gson.reflect.TypeToken<ArrayList<Tag>> {
    TagConfirmLoaderTagListType(TagConfirmActivity.TagConfirmLoader loader) {
        this.loader = loader;
    }

    final TagConfirmActivity.TagConfirmLoader loader;
}
