package com.zenrelix.client.entity;

/**
 * One guide/tip page of a meetup list; no member is read yet.
 */
public class GuidePage {
}
