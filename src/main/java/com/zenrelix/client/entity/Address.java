package com.zenrelix.client.entity;

import java.io.Serializable;

/**
 * The address of a meetup; no member is read yet.
 */
public class Address implements Serializable {
}
