package com.zenrelix.client.entity;

/**
 * One offline private message of /msg/list; no member is read yet.
 */
public class Message {
}
