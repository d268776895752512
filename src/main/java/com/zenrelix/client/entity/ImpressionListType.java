/*
 * Gson reads the element type from this subclass's generic superclass. The constructor also stores
 * a ServerConfig reference.
 */
package com.zenrelix.client.entity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Holds the generic type ArrayList<Impression> so Gson can deserialize a list with the right
 * element type.
 */
class ImpressionListType extends TypeToken<ArrayList<Impression>> {
    final ServerConfig serverConfig;

    ImpressionListType(ServerConfig serverConfig) {
        super();
        this.serverConfig = serverConfig;
    }
}
