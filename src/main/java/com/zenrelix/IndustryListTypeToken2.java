package com.zenrelix;

import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.entity.Industry;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<Industry> available at runtime, because Gson cannot read a generic
 * type any other way.
 */
final class IndustryListTypeToken2 extends TypeToken<ArrayList<Industry>> {

    final BaseInfoActivity.IndustryLoadTask owner;

    IndustryListTypeToken2(final BaseInfoActivity.IndustryLoadTask owner) {
        this.owner = owner;
    }
}
