package com.zenrelix;

import com.zenrelix.client.entity.Tag;

import java.util.ArrayList;

/* TagAgreeActivity.TagAgreeLoader anonymous class */
final class TagAgreeLoaderTagListType extends com.google.gson.reflect.TypeToken<ArrayList<Tag>> {
    TagAgreeLoaderTagListType(TagAgreeActivity.TagAgreeLoader loader) {
        this.loader = loader;
    }

    final TagAgreeActivity.TagAgreeLoader loader;
}
