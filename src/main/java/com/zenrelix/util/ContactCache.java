/*
 * Keeps an in-memory copy of the CONTACT table, keyed by uid, for quick lookups. load starts a
 * background ContactLoader, which first merges the relations the server reports as changed into
 * the table. It then rebuilds the whole map from the table and swaps it in. The UI callback runs
 * afterwards. isOfficial reads the map and falls back to the database for uids it does not hold,
 * while getContactMap always queries the table.
 */
package com.zenrelix.util;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrelix.BaseApplication;
import com.zenrelix.client.api.RelationApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.db.CommonInfo;
import com.zenrelix.db.Contact;
import com.zenrelix.db.ContactDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's contacts in memory, by uid. load() first pulls the relations changed on the server
 * since the stored "maxRelationId" into the CONTACT table, then reloads the map from it.
 */
public final class ContactCache {

    public interface Callback {
        /** Called on the UI thread once the cache is reloaded. */
        void onReload();
    }

    /**
     * Replaced whole on each reload rather than changed in place, so readers on any thread see
     * either the old map or the new one; it is empty until the first load ends.
     */
    private static volatile Map<Long, Contact> contacts = Collections.emptyMap();

    /** markRead also marks the new relations as seen on the server. */
    public static void load(Context context, boolean markRead, Callback callback) {
        // The application context keeps the background task from holding on to an Activity.
        new ContactLoader(context.getApplicationContext(), markRead, callback).execute();
    }

    /** The stored contacts among uids (read from the database, not from the map). */
    @SuppressWarnings("unchecked")
    public static HashMap<Long, Contact> getContactMap(ArrayList<Long> uids) {
        HashMap<Long, Contact> map = new HashMap<Long, Contact>();
        ContactDao dao = BaseApplication.getDaoSession().contactDao;
        // SQLite allows at most 999 parameters per statement.
        for (int i = 0; i < uids.size(); i += 500) {
            List<Long> part = uids.subList(i, Math.min(uids.size(), i + 500));
            List<Contact> found = dao.queryBuilder().where(ContactDao.Properties.uid.in(part)).list();
            for (Contact c : found) {
                map.put(c.getUid(), c);
            }
        }
        return map;
    }

    /** Official accounts are contacts of a user type above 0 (plain users are 0). */
    public static boolean isOfficial(long uid) {
        Contact c = contacts.get(uid);
        if (c == null) {
            // Covers contacts stored after the last reload, or before the first one finishes.
            c = BaseApplication.getDaoSession().contactDao.load(uid);
        }
        // A null user type counts as not official.
        return c != null && c.getUserType() != null && c.getUserType() > 0;
    }

    static final class ContactLoader extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final boolean markRead;
        private final Callback callback;

        ContactLoader(Context context, boolean markRead, Callback callback) {
            this.context = context;
            this.markRead = markRead;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ContactDao dao = BaseApplication.getDaoSession().contactDao;
            // The pull is skipped when there is no network, and any failure in it is only logged.
            // Either way the map is rebuilt from what the table holds.
            if (BaseApplication.getNetworkType() != 0) {
                try {
                    pull(dao);
                } catch (RuntimeException e) {
                    LogUtils.logError("ContactCache", "relation list not loaded", e);
                }
            }
            HashMap<Long, Contact> map = new HashMap<Long, Contact>();
            for (Contact c : dao.loadAll()) {
                map.put(c.getUid(), c);
            }
            // The finished map is published in one assignment, only after it is fully built.
            contacts = map;
            return null;
        }

        @SuppressWarnings("unchecked")
        private void pull(ContactDao dao) {
            Response response = RelationApi.fetchRelations(context, markRead);
            // An error status or empty data leaves both the table and maxRelationId untouched.
            if (response.getNegativeStatus() != 0 || response.getData() == null) {
                return;
            }
            ArrayList<Contact> changed = (ArrayList<Contact>) JsonEngine.parseJson(response.getData(),
                    new ContactListToken(this).getType());
            if (changed != null && !changed.isEmpty()) {
                ArrayList<Long> uids = new ArrayList<Long>();
                for (Contact c : changed) {
                    uids.add(c.getUid());
                }
                // The server does not know the link to the phone book entry; keep it.
                HashMap<Long, Contact> stored = getContactMap(uids);
                for (Contact c : changed) {
                    Contact old = stored.get(c.getUid());
                    // The stored pid is copied only when the server sends none, so a pid from the
                    // server wins.
                    if (old != null && c.getPid() == null) {
                        c.setPid(old.getPid());
                    }
                }
                // All changed rows are written in one transaction, replacing any stored row with
                // the same key.
                dao.insertOrReplaceInTx(changed);
            }
            long maxId = DeviceUtil.getMaxId(response.getResult());
            // The marker is updated whenever the response carries a positive id, even when no
            // relation changed.
            if (maxId > 0) {
                CommonInfo info = CommonInfoHelper.getOrCreateCommonInfo("maxRelationId");
                info.value = String.valueOf(maxId);
                BaseApplication.getDaoSession().commonInfoDao.update(info);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread. It runs whether or not the pull succeeded.
            if (callback != null) {
                callback.onReload();
            }
        }
    }
}
