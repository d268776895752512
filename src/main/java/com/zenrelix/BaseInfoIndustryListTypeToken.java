/*
 * Gives BaseInfoActivity's industry loader the Gson type for a list of Industry, and holds the
 * loader that made it.
 */
package com.zenrelix;

import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.entity.Industry;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<Industry> available at runtime, because Gson cannot read a generic
 * type any other way.
 */
final class BaseInfoIndustryListTypeToken extends TypeToken<ArrayList<Industry>> {

    final BaseInfoActivity.IndustryLoadTask owner;

    BaseInfoIndustryListTypeToken(final BaseInfoActivity.IndustryLoadTask owner) {
        this.owner = owner;
    }
}
