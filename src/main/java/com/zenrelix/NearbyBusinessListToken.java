/*
 * Gson type token for ArrayList<Business>, created by NearbyBusinessFragment's RegionLoader and
 * keeping that loader in owner.
 */
package com.zenrelix;

import com.zenrelix.client.entity.Business;

import java.util.ArrayList;

final class NearbyBusinessListToken extends com.google.gson.reflect.TypeToken<ArrayList<Business>> {

    final NearbyBusinessFragment.RegionLoader owner;

    NearbyBusinessListToken(NearbyBusinessFragment.RegionLoader owner) {
        this.owner = owner;
    }

}
