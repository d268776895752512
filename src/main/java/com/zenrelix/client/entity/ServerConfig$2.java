package com.zenrelix.client.entity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Holds the generic type HashMap<String, String> so Gson can build a string-to-string map.
 */
class ServerConfig$2 extends TypeToken<HashMap<String, String>> {
    final ServerConfig serverConfig;

    ServerConfig$2(ServerConfig serverconfig) {
        super();
        serverConfig = serverconfig;
    }
}
