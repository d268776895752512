// Common shape of the profile, education/career and tag screens: content view and action bar
// title, the back button of the action bar, click binding, and server calls run off the UI
// thread whose Response comes back on it.
package com.zenrelix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zenrelix.client.entity.Response;
import com.zenrelix.db.Contact;
import com.zenrelix.db.ContactDao;
import com.zenrelix.db.RelationStatus;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.JsonEngine;
import com.zenrelix.util.ResponseHelper;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Subclasses must call setup before bind or list, because both look views up in the content view
 * it sets. onClick is empty here, so screens that bind views override it.
 */
abstract class ProfileScreen extends BaseActivity implements View.OnClickListener {

    /**
     * The success hook of call. It runs on the UI thread, and only for a status of 0.
     */
    interface Done {
        void ok(Response response);
    }

    final void setup(int layout, String title) {
        setContentView(layout);
        ActionBarHelper.setupActionBar(this, title);
    }

    /** The view with this id, with this screen as its click listener. */
    @SuppressWarnings("unchecked")
    final <T extends View> T bind(int id) {
        // If the id is not in the current layout, findViewById gives null and the listener call
        // throws. The cast to T is unchecked, so a wrong target type fails at the caller's
        // assignment.
        View view = findViewById(id);
        view.setOnClickListener(this);
        return (T) view;
    }

    /** The list of a tag screen (activity_tag_list), with the text shown while it is empty. */
    final void list(ListAdapter adapter, String emptyText) {
        // Needs a layout that holds lv_tags and tv_empty. Setting the empty view before the
        // adapter lets an empty adapter show the text at once.
        ListView list = (ListView) findViewById(R.id.lv_tags);
        TextView empty = (TextView) findViewById(R.id.tv_empty);
        empty.setText(emptyText);
        list.setEmptyView(empty);
        list.setAdapter(adapter);
    }

    /** A long extra, also when a deep link's query gave it as text. */
    final long longExtra(String key, long def) {
        Bundle extras = getIntent().getExtras();
        Object value = extras == null ? null : extras.get(key);
        try {
            // Any Number is narrowed to long, so an Integer extra works too. For example, a Long
            // 42 gives 42, the text "42" gives 42, "abc" gives def and a missing key gives def.
            return value instanceof Number ? ((Number) value).longValue() : value == null ? def : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T parse(JsonElement json, TypeToken<T> token) {
        // Null or JSON-null input returns null instead of an empty object, so callers must handle
        // null.
        return json == null || json.isJsonNull() ? null : (T) JsonEngine.parseJson(json, token.getType());
    }

    /**
     * Keeps the users named in a tag reply so the tag adapters can show them; like
     * RelationApi.getContact, a user not yet known is stored outside every relation status.
     */
    static void storeContacts(Map<Long, Contact> contacts) {
        if (contacts == null) {
            return;
        }
        ContactDao dao = BaseApplication.getDaoSession().contactDao;
        for (Contact contact : contacts.values()) {
            // Entries without a uid are skipped. Users already stored are left untouched, keeping
            // their relation status.
            if (contact.getUid() != null && dao.load(contact.getUid()) == null) {
                contact.setRelationStatus(RelationStatus.MIN - 1);
                dao.insertOrReplace(contact);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home arrow acts like the back key. Other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Runs work in the background. Status 0 goes to done on the UI thread; any other status shows
     * the server's message, or failMessage.
     */
    final void call(final Callable<Response> work, final String failMessage, final Done done) {
        new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                try {
                    return work.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    return new Response(-1);
                }
            }

            @Override
            protected void onPostExecute(Response response) {
                // A finishing screen gets neither the callback nor a toast, so done may touch
                // views without checking.
                if (isFinishing()) {
                    return;
                }
                if (response.getNegativeStatus() == 0) {
                    done.ok(response);
                } else {
                    ResponseHelper.showResponseToast(ProfileScreen.this, failMessage, response);
                }
            }
        }.execute();
    }
}
