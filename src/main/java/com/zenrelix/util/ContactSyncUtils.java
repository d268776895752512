package com.zenrelix.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.zenrelix.BaseApplication;
import com.zenrelix.client.api.RelationApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.db.Contact;
import com.zenrelix.db.ContactDao;
import com.zenrelix.db.HuihuiContact;
import com.zenrelix.db.PhoneContact;
import com.zenrelix.db.PhoneContactDao;
import com.zenrelix.db.SortableEntity;
import com.zenrelix.exception.GenericException;
import com.zenrelix.exception.InvalidDataException;
import com.zenrelix.util.digest.ContactKeys;
import com.zenrelix.util.digest.Md5Hasher;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Syncs the device phone book with stored phone contacts and matches them against server users.
 */
public final class ContactSyncUtils {
    private static final String[] CONTACT_PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID };

    /**
     * Finishes the hash of the name and every phone into the contact key. A key already stored
     * moves from oldContacts into oldPhones. Whatever remains in oldContacts afterwards is a
     * stored contact that is no longer on the device.
     */
    private static void addContact(
            final HashMap<String, PhoneContact> pcontacts,
            HashSet<String> pkeys, final PhoneContact pcontact,
            Md5Hasher md5, ArrayList<String> phones,
            HashMap<String, PhoneContact> oldContacts,
            ArrayList<PhoneContact> oldPhones) {
        final String key = ContactKeys.encode(md5.finish().asBytes());

        if (oldContacts.containsKey(key)) {
            oldPhones.add(oldContacts.remove(key));
        }

        // pkeys starts with every stored key, so only keys that are new and not yet seen in this
        // pass are added.
        if (!pkeys.contains(key)) {
            pcontact.setKey(key);
            // Stored in List.toString form, for example "[12345678901, 10987654321]".
            pcontact.setPhones(phones.toString());
            pcontacts.put(key, pcontact);
            pkeys.add(key);
        }
    }

    /**
     * Returns matched server contacts first, then phone contacts with no match. Returns an empty
     * list when the sync condition below is false. Performs network calls and database writes.
     */
    public static ArrayList<SortableEntity> syncContacts(
            final Context context) throws ClientProtocolException, IOException,
            GenericException, JSONException, InvalidDataException {

        ArrayList<SortableEntity> contacts = new ArrayList<SortableEntity>();

        ArrayList<PhoneContact> oldPhones = new ArrayList<PhoneContact>();

        final PhoneContactDao contactDao = BaseApplication.getDaoSession()
                .phoneContactDao;
        List<PhoneContact> allPhones = contactDao.queryBuilder().build().list();
        final HashMap<String, PhoneContact> oldContacts = new HashMap<String, PhoneContact>();
        HashMap<String, PhoneContact> pcontacts = new HashMap<String, PhoneContact>();
        HashSet<String> pkeys = new HashSet<String>();
        // oldContacts shrinks as contacts are found again. pkeys keeps every stored key so found
        // contacts are not re-added as new.
        for (final PhoneContact p : allPhones) {
            oldContacts.put(p.getKey(), p);
            pkeys.add(p.getKey());
        }
        // Sorting by CONTACT_ID keeps each contact's rows consecutive. The change-of-id grouping
        // below depends on that.
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                CONTACT_PROJECTION, null, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " ASC");

        if (cursor != null) {
            try {
                Md5Hasher md5 = null;
                PhoneContact pcontact = null;
                int cid = -1;
                ArrayList<String> phones = new ArrayList<String>();

                while (cursor.moveToNext()) {
                    String phone = cursor.getString(1);
                    if (!TextUtils.isEmpty(phone)) {
                        // Keeps digits only, then the last 11 of them. For example, "+86
                        // 123-4567-8901" becomes "8612345678901", then "12345678901".
                        phone = phone.replaceAll("\\D", "");

                        if (phone.length() > 11) {
                            phone = phone.substring(phone.length() - 11);
                        }
                    }
                    String name = cursor.getString(0);
                    int id = cursor.getInt(2);

                    // Rows lacking a phone or a name are skipped entirely and do not start a new
                    // contact.
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name)) {
                        continue;
                    }

                    // A new id flushes the previous contact and restarts the hash with the name.
                    // The key therefore depends on the name and on all phones in cursor order.
                    if (cid != id) {
                        if (pcontact != null) {
                            addContact(pcontacts, pkeys, pcontact, md5, phones,
                                    oldContacts, oldPhones);
                        }
                        phones.clear();
                        md5 = Md5Hasher.get();
                        md5.update(name);
                        cid = id;
                        pcontact = new PhoneContact();
                        pcontact.setContactId(cid);
                        pcontact.setType(2);
                        pcontact.setName(name);
                        pcontact.setCreateTime(DateUtils.currentTimeSeconds());
                    }

                    phones.add(phone);
                    md5.update(phone);
                }

                // cid stays -1 until a row is accepted, so an empty phone book flushes nothing.
                if (cid > 0) {
                    addContact(pcontacts, pkeys, pcontact, md5, phones,
                            oldContacts, oldPhones);
                }
            } finally {
                cursor.close();
            }
        }

        // True when there are new contacts or at least one stored contact was found again on the
        // device.
        if (pcontacts.size() > 0 || allPhones.size() > oldContacts.size()) {
            // Uploads the new contacts plus the stored ones no longer on the device, before the
            // local table changes.
            Response response = RelationApi.uploadContactsForMatch(context,
                    pcontacts.values(), oldContacts.values(), 0);

            // The local table is updated whatever the response: new contacts are inserted and
            // vanished ones deleted.
            contactDao.insertOrReplaceInTx(pcontacts.values());
            contactDao.deleteInTx(oldContacts.values());

            // From here on, pcontacts holds every current contact, both new and already stored,
            // keyed by hash.
            for (final PhoneContact p : oldPhones) {
                pcontacts.put(p.getKey(), p);
            }

            // On status -1, the full current set is re-sent with an empty removal list.
            if (response.getNegativeStatus() == -1) {
                response = RelationApi.uploadContactsForMatch(context,
                        pcontacts.values(), Collections.EMPTY_LIST, 1);
            }

            Map<String, ArrayList<HuihuiContact>> contactMap = null;

            // Only status 0 parses data. Otherwise contactMap stays null and only phone contacts
            // are returned.
            if (response.getNegativeStatus() == 0) {
                final Type type = new ContactMapToken().getType();
                contactMap = (Map<String, ArrayList<HuihuiContact>>) JsonEngine
                        .parseJson(response.getData(), type);
            }

            if (contactMap != null) {
                ArrayList<Long> contactsUid = new ArrayList<Long>();
                ArrayList<HuihuiContact> huihuiContacts = new ArrayList<HuihuiContact>();
                // Built before any removal from pcontacts, so every matched group can still get
                // its local name.
                HashMap<String, String> nameMap = new HashMap<String, String>();
                for(final PhoneContact c : pcontacts.values()) {
                    nameMap.put(c.getKey(), c.getName());
                }
                // Reused to collect phone contacts that received a uid, for the update below.
                oldPhones = new ArrayList<PhoneContact>();
                // Entries under "-1" only attach a uid to phone contacts. They are not added to
                // the returned server contacts.
                if (contactMap.containsKey("-1")) {
                    ArrayList<HuihuiContact> registeredContacts = contactMap
                            .get("-1");
                    for (HuihuiContact c : registeredContacts) {
                        // getId holds comma-separated contact keys matching the keys of pcontacts.
                        String[] phones = c.getId().split(",");
                        for (String phone : phones) {
                            if (pcontacts.containsKey(phone)) {
                                PhoneContact contact = pcontacts.remove(phone);
                                contact.setUid(c.getUid());
                                oldPhones.add(contact);
                            }
                        }
                    }
                }

                // Merges groups "0" through "3" inclusive. Other keys are ignored.
                for (int i = 0; i <= 3; i++) {
                    String key = String.valueOf(i);
                    if (contactMap.containsKey(key)) {
                        huihuiContacts.addAll(contactMap.get(key));
                    }
                }

                for (HuihuiContact c : huihuiContacts) {
                    String[] phones = c.getId().split(",");
                    for (String phone : phones) {
                        if (pcontacts.containsKey(phone)) {
                            // A matched phone contact leaves pcontacts, so it is not returned
                            // again as an unmatched contact.
                            PhoneContact contact = pcontacts.remove(phone);
                            contact.setUid(c.getUid());
                            oldPhones.add(contact);
                        }

                        if(nameMap.containsKey(phone)) {
                            c.setPname(nameMap.get(phone));
                        }
                    }
                }

                contactDao.updateInTx(oldPhones);

                // 保存到数据库中
                for (HuihuiContact c : huihuiContacts) {
                    contactsUid.add(c.getUid());
                }

                ArrayList<Contact> result = new ArrayList<Contact>();
                final com.zenrelix.db.ContactDao contactsDao = BaseApplication
                        .getDaoSession().contactDao;

                // Existing Contact rows are refreshed and missing ones created. pid is set to the
                // server uid.
                if (!contactsUid.isEmpty()) {
                    HashMap<Long, Contact> uidContactMap = ContactCache
                            .getContactMap(contactsUid);
                    for (HuihuiContact huihuiContact : huihuiContacts) {
                        Contact contact = uidContactMap.get(huihuiContact
                                .getUid());

                        if (contact != null) {
                            huihuiContact.updateContact(contact);
                        } else {
                            contact = huihuiContact.newContact();
                        }
                        contact.setPid(huihuiContact.getUid());
                        result.add(contact);
                    }
                    contactsDao.insertOrReplaceInTx(result);
                }
                contacts.addAll(result);
            }

            contacts.addAll(pcontacts.values());
        }

        return contacts;
    }
}
