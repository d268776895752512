package com.zenrelix;

import com.zenrelix.client.entity.Tag;

import java.util.ArrayList;

/* TagConfirmActivity.TagConfirmLoader anonymous class */
final class TagConfirmLoaderTagListType extends com.google.a.c.a_2<ArrayList<Tag>> {
    TagConfirmLoaderTagListType(TagConfirmActivity.TagConfirmLoader loader) {
        this.loader = loader;
    }

    final TagConfirmActivity.TagConfirmLoader loader;
}
