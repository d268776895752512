/*
 * Gson type token that keeps the ArrayList<Contact> element type for deserialization despite
 * erasure, holding its ContactLoader.
 */
package com.zenrelix.util;

import com.zenrelix.db.Contact;

import java.util.ArrayList;

final class ContactListToken extends com.google.gson.reflect.TypeToken<ArrayList<Contact>> {
    final ContactCache.ContactLoader owner;

    ContactListToken(ContactCache.ContactLoader contactLoader) {
        super();
        this.owner = contactLoader;
    }
}
