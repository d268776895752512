/*
 * Cached remote user settings: reads come from memory, while fetch and update requests run on new
 * threads so callers never block on the network.
 */
package com.zenrelix.client.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.api.ConfigApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's remote settings, a key/value map: pull() loads /config/user/get (data = a JSON object
 * of key to value), setItem() changes one key here and on the server. Network work runs on its
 * own thread.
 */
public class UserConfig {
    /**
     * Synchronized because pull's thread writes into the map while other threads read it.
     */
    private final Map<String, String> items = Collections.synchronizedMap(new HashMap<String, String>());

    public String getItem(String key) {
        return items.get(key);
    }

    public void pull(final Context context) {
        new Thread(() -> {
            Response response = ConfigApi.fetchUserConfig(context);
            // Only a reply with negative status 0 and an object as data is used; anything else
            // leaves the cache as it is.
            if (response.getNegativeStatus() == 0 && response.getData() != null
                    && response.getData().isJsonObject()) {
                Map<String, String> pulled = new Gson().fromJson(response.getData(),
                        new TypeToken<HashMap<String, String>>() {}.getType());
                // Merges rather than replaces: keys absent from the reply keep their cached
                // values.
                items.putAll(pulled);
            }
        }, "user-config").start();
    }

    public void setItem(final Context context, final String key, Object value) {
        final String text = String.valueOf(value);
        // Cached before the request starts, so getItem sees the new text at once whatever the
        // server answers; value true is stored as "true", null as "null".
        items.put(key, text);
        new Thread(() -> ConfigApi.updateUserConfig(context, key, text), "user-config").start();
    }
}
