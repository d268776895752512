/*
 * Turns one match result from the server into a local Contact. newContact builds a Contact keyed
 * by uid and fills it through updateContact. updateContact copies only the non-null fields, so the
 * same method serves a new contact and an existing one. setPname is the only setter, letting the
 * caller set pname before the copy.
 */
package com.zenrelix.db;

/**
 * One user the server matched against the uploaded address book (/contacts/match): id holds the
 * comma-joined contact keys it matched, uid the user; the rest are the Contact fields it carries.
 */
public class HuihuiContact {
    private String id;
    private Long uid;
    private Integer relationStatus;
    private String name;
    private Integer gender;
    private String avatar;
    private String industry;
    private Integer industryId;
    private String title;
    private String company;
    private String city;
    private Integer userType;
    private String pname;

    public String getId() {
        return id;
    }

    public Long getUid() {
        return uid;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public Contact newContact() {
        Contact contact = new Contact(uid);
        updateContact(contact);
        return contact;
    }

    /** Copies the server's fields onto contact; a field the server left out keeps its value. */
    public void updateContact(Contact contact) {
        // Only null is skipped: a zero or an empty string from the server does overwrite the
        // contact's value.
        if (relationStatus != null) contact.setRelationStatus(relationStatus);
        if (name != null) contact.setName(name);
        if (gender != null) contact.setGender(gender);
        if (avatar != null) contact.setAvatar(avatar);
        if (industry != null) contact.setIndustry(industry);
        if (industryId != null) contact.setIndustryId(industryId);
        if (title != null) contact.setTitle(title);
        if (company != null) contact.setCompany(company);
        if (city != null) contact.setCity(city);
        if (userType != null) contact.setUserType(userType);
        if (pname != null) contact.setPname(pname);
    }
}
