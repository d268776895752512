/*
 * Gson reads HashMap<String, String> from this TypeToken subclass's generic superclass, so
 * getType() on an instance gives that map type for fromJson.
 */
package com.zenrelix.client.entity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Holds the generic type HashMap<String, String> so Gson can build a string-to-string map.
 */
class StringMapType extends TypeToken<HashMap<String, String>> {
    final ServerConfig serverConfig;

    StringMapType(ServerConfig serverConfig) {
        super();
        this.serverConfig = serverConfig;
    }
}
