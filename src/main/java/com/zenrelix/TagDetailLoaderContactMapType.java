package com.zenrelix;

import com.zenrelix.db.Contact;

import java.util.HashMap;

/* TagDetailActivity.TagDetailLoader anonymous class */
final class TagDetailLoaderContactMapType extends com.google.gson.reflect.TypeToken<HashMap<Long, Contact>> {
    TagDetailLoaderContactMapType(TagDetailActivity.TagDetailLoader loader) {
        this.loader = loader;
    }

    final TagDetailActivity.TagDetailLoader loader;
}
