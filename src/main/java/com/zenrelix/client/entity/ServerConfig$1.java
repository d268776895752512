package com.zenrelix.client.entity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Holds the generic type ArrayList<Impression> so Gson can deserialize a list with the right
 * element type.
 */
class ServerConfig$1 extends TypeToken<ArrayList<Impression>> {
    final ServerConfig serverConfig;

    ServerConfig$1(ServerConfig serverconfig) {
        super();
        serverConfig = serverconfig;
    }
}
