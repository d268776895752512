package com.zenrelix.client.api;

import com.zenrelix.db.Contact;

import java.util.HashMap;

/**
 * Utility type class to parse json "{}" string to a map object of
 * {@code HashMap<String, Contact>}.
 */
final class ContactMapType extends com.google.gson.reflect.TypeToken<HashMap<String, Contact>>
{}
