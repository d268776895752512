/*
 * Declares Impression as a Tag subtype that adds no members of its own.
 */
package com.zenrelix.client.entity;

public class Impression extends Tag {
}
