package com.zenrelix;

import com.zenrelix.db.Contact;

import java.util.HashMap;

/* TagDetailActivity.TagDetailLoader anonymous class */
final class TagDetailLoaderContactMapType extends com.google.a.c.a_2<HashMap<Long, Contact>> {
    TagDetailLoaderContactMapType(TagDetailActivity.TagDetailLoader loader) {
        this.loader = loader;
    }

    final TagDetailActivity.TagDetailLoader loader;
}
