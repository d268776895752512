/*
 * Holds a push notification's text and attributes, filled by deserialization and exposed only
 * through getters.
 */
package com.zenrelix.client.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A push notification: its text and its string attributes (uri, title, sk, ...).
 */
public class NotificationMessage {
    private String body;
    private Map<String, String> attr = new HashMap<String, String>();

    public String getBody() {
        return body;
    }

    public Map<String, String> getAttr() {
        return attr;
    }

    public String getAttr(String key) {
        // Null when the map is null or has no entry for key.
        return attr == null ? null : attr.get(key);
    }
}
