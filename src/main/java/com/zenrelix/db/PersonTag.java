/*
 * Reuses MeetupTag's fields and constructor and adds only its own transient DAO reference. Both
 * tag kinds share one shape while living in separate tables.
 */
package com.zenrelix.db;

/**
 * Row of PersonTagDao: the same 15 columns as MeetupTag, stored in the PERSON_TAG table.
 */
public class PersonTag extends MeetupTag {

    transient PersonTagDao personTagDao;

    public PersonTag() {
    }

    public PersonTag(Long id, String name, String desc, Float weight, String imageUrl, Integer type, Integer subtype, Integer status, Integer color, Integer flag, Integer extraStatus, Integer extraType, Long fk1, Long fk2, String extra) {
        super(id, name, desc, weight, imageUrl, type, subtype, status, color, flag, extraStatus, extraType, fk1, fk2, extra);
    }
}
