/*
 * Gson type token for ArrayList<Business> that lets a JSON list deserialize with its element type;
 * owner keeps the BusinessLoader that created it.
 */
package com.zenrelix;

import com.zenrelix.client.entity.Business;

import java.util.ArrayList;

final class BusinessListToken extends com.google.gson.reflect.TypeToken<ArrayList<Business>> {

    final BusinessFragment.BusinessLoader owner;

    BusinessListToken(BusinessFragment.BusinessLoader owner) {
        this.owner = owner;
    }
}
