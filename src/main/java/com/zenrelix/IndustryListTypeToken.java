/*
 * Gson type token for ArrayList<Industry>, created by AddPersonInfoActivity's IndustryListLoader
 * and holding that loader in owner.
 */
package com.zenrelix;

import com.zenrelix.client.entity.Industry;

import java.util.ArrayList;

final class IndustryListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Industry>> {

    final AddPersonInfoActivity.IndustryListLoader owner;

    IndustryListTypeToken(AddPersonInfoActivity.IndustryListLoader owner) {
        this.owner = owner;
    }
}
