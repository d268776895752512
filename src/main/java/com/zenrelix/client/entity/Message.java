/*
 * Plain data object filled by Gson from a message reply; its two getters supply defaults for the
 * optional time and attributes.
 */
package com.zenrelix.client.entity;

import com.google.gson.JsonElement;
import com.zenrelix.util.DateUtils;

/**
 * One message of the user's queue (/msg/list) or of /notification: type 0 is a private chat
 * message, any other type a system notice (db.MessageType code); attr is an object or its JSON
 * text, extra a notice's JSON text; without createTime its time is now.
 */
public class Message {
    public int seq;
    public long sourceId;
    public Long receiverId;
    public int type;
    public String body;
    public String packetId;
    public JsonElement attr;
    public Integer createTime;
    public String extra;

    public int getTime() {
        // createTime is in seconds; a missing one gives the current second, so repeated calls can
        // differ.
        return createTime != null ? createTime : DateUtils.currentTimeSeconds();
    }

    public String getAttrText() {
        // A JSON string is returned as its text, an object or array as serialized JSON, and null
        // or JSON null as "{}".
        return attr == null || attr.isJsonNull() ? "{}" : attr.isJsonPrimitive() ? attr.getAsString() : attr.toString();
    }
}
