// "New relations": the friend requests the user received and the members found in the phone book
// who are not friends yet, newest first. A row's button adds or accepts (ContactRequestPanel), a
// tap opens the profile, a long press offers chat / ignore / block. Reloads when relations change.
package com.zenrelix;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.adapter.ContactRequestPanel;
import com.zenrelix.client.api.RelationApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.db.Contact;
import com.zenrelix.db.ContactDao;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ChatNotifier;
import com.zenrelix.util.ContactCache;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Rows are read from the stored contacts only; the server is asked through ContactCache and the
 * relation calls, and every change ends in reloadContacts.
 */
public class DiscoverContactActivity extends BaseActivity {
    /** the rows shown */
    final ArrayList<Contact> contacts = new ArrayList<Contact>();
    /**
     * Adapter over the shared contacts list, which is changed in place before each notify.
     */
    private ContactRequestPanel panel;
    private TextView emptyView;
    /**
     * Registered in onCreate and unregistered in onDestroy, so no change notice reaches a
     * destroyed screen.
     */
    private DiscoverContactObserver observer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_list);
        ActionBarHelper.setupActionBar(this, "新的好友");
        // The sidebar of the shared layout is not used here.
        findViewById(R.id.sidebar).setVisibility(View.GONE);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_contacts);
        panel = new ContactRequestPanel(this, contacts);
        listView.setAdapter(panel);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonInfoActivity.start(DiscoverContactActivity.this, contacts.get(position).getUid());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The three items' positions are what ContactActionDialogListener receives for the
                // long-pressed contact.
                new AlertDialog.Builder(DiscoverContactActivity.this).setItems(new String[] { "发送消息", "忽略", "屏蔽" },
                        new ContactActionDialogListener(DiscoverContactActivity.this, contacts.get(position))).show();
                return true;
            }
        });
        observer = new DiscoverContactObserver(this, new Handler());
        // Watching CHATS_URI with descendants lets any relation change notified there reload the
        // rows.
        getContentResolver().registerContentObserver(ChatNotifier.CHATS_URI, true, observer);
        // Stored rows are shown at once; ContactCache.load then refreshes the contacts and its
        // callback gets this activity.
        reloadContacts();
        ContactCache.load(this, true, new DiscoverContactRefreshCallback(this));
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    /** Reads the rows from the stored contacts: requests received, then phone-book finds; ignored ones stay out. */
    void reloadContacts() {
        contacts.clear();
        // Only relation status 0, APPLIED or RECEIVED can appear.
        for (Contact c : BaseApplication.getDaoSession().contactDao.queryBuilder()
                .where(ContactDao.Properties.relationStatus.in(0, ContactRequestPanel.APPLIED, ContactRequestPanel.RECEIVED))
                .list()) {
            // A row qualifies as a received request or by a non-empty pname.
            boolean found = ContactRequestPanel.status(c) == ContactRequestPanel.RECEIVED || !TextUtils.isEmpty(c.getPname());
            // extraStatus 1 is the ignored mark set by IgnoreContactTask; comparing from the
            // constant side also handles a null status.
            if (found && !Integer.valueOf(1).equals(c.getExtraStatus())) {
                contacts.add(c);
            }
        }
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(Contact a, Contact b) {
                int ra = ContactRequestPanel.status(a) == ContactRequestPanel.RECEIVED ? 0 : 1;
                int rb = ContactRequestPanel.status(b) == ContactRequestPanel.RECEIVED ? 0 : 1;
                // Received requests come first, then by update time, newest first: received at 200
                // and 100 and another at 300 order as 200, 100, 300.
                return ra != rb ? ra - rb : time(b) - time(a);
            }
        });
        panel.notifyDataSetChanged();
        emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    static int time(Contact c) {
        // A missing update time counts as 0, so such rows sort last in their group.
        return c.getUpdateTime() == null ? 0 : c.getUpdateTime();
    }

    /** Ignores a row: a received request is rejected on the server; the row is marked ignored here. */
    final class IgnoreContactTask extends AsyncTask<Void, Void, String> {
        final Contact contact;

        IgnoreContactTask(Contact contact) {
            this.contact = contact;
        }

        @Override
        protected String doInBackground(Void... params) {
            String text = "已忽略";
            // Only a received request is rejected on the server; other rows are just marked.
            if (ContactRequestPanel.status(contact) == ContactRequestPanel.RECEIVED) {
                text = ContactRequestPanel.apply(RelationApi.rejectRelation(DiscoverContactActivity.this, contact.getUid()),
                        contact, text);
            }
            // The mark is stored only when the text is still the ignored text, so a failed
            // rejection leaves the row shown.
            if (text.equals("已忽略")) {
                Contact stored = BaseApplication.getDaoSession().contactDao.load(contact.getUid());
                stored.setExtraStatus(1);
                BaseApplication.getDaoSession().contactDao.update(stored);
            }
            return text;
        }

        @Override
        protected void onPostExecute(String text) {
            ToastUtils.showShort(DiscoverContactActivity.this, text);
            // The rows are rebuilt from the store, so an ignored row drops out.
            reloadContacts();
        }
    }

    /** Blocks the person: no more requests from them. */
    final class BlockContactTask extends AsyncTask<Void, Void, String> {
        final Contact contact;

        BlockContactTask(Contact contact) {
            this.contact = contact;
        }

        @Override
        protected String doInBackground(Void... params) {
            Response response = RelationApi.blockRelation(DiscoverContactActivity.this, contact.getUid());
            // ContactRequestPanel.apply turns the response into the toast text, with the blocked
            // text as the default.
            return ContactRequestPanel.apply(response, contact, "已屏蔽");
        }

        @Override
        protected void onPostExecute(String text) {
            ToastUtils.showShort(DiscoverContactActivity.this, text);
            reloadContacts();
        }
    }
}
