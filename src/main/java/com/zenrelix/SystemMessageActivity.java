// System notices (deep link "notification"): the stored meetup, review, tag and light-meetup
// notices merged per meetup / kind, newest first, with their unread counts; pulled from the inbox
// and the notice list first (those not held yet are stored), marked read when shown; a tap opens
// what the notice is about.
package com.zenrelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenrelix.adapter.SystemMessageAdapter;
import com.zenrelix.client.api.MessageApi;
import com.zenrelix.client.entity.Message;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.SystemMessageCollectionItem;
import com.zenrelix.db.RecentMessage;
import com.zenrelix.db.SystemMessage;
import com.zenrelix.db.SystemMessageDao;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.ChatNotifier;
import com.zenrelix.util.DeepLinkRouter;
import com.zenrelix.util.PrefUtil;
import com.zenrelix.util.RecentMessageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SystemMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Preference key for the highest notice status seen so far, stored as a decimal string.
     */
    static final String READ_SEQ = "systemMessageReadSeq";
    final List<SystemMessageCollectionItem> items = new ArrayList<SystemMessageCollectionItem>();
    SystemMessageAdapter adapter;
    /**
     * readSeq keeps the stored mark for the whole visit, so notices that arrive during the visit
     * still show as unread. maxSeq rises with every status load() meets, and onPause saves it.
     */
    private int readSeq, maxSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg);
        ActionBarHelper.setupActionBar(this, "系统消息");
        ListView list = (ListView) findViewById(R.id.lv_sys_msg);
        adapter = new SystemMessageAdapter(this, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Both start at the stored mark; "0" is used when nothing is stored yet.
        readSeq = maxSeq = Integer.parseInt(PrefUtil.getString(this, READ_SEQ, "0"));
        // Stored notices show at once; SyncTask then pulls new ones and calls load() again.
        load();
        new SyncTask().execute();
    }

    /** Groups the stored notices, newest first; those above the read mark of the visit's start are unread. */
    void load() {
        LinkedHashMap<String, SystemMessageCollectionItem> byKey = new LinkedHashMap<String, SystemMessageCollectionItem>();
        for (SystemMessage m : BaseApplication.getDaoSession().systemMessageDao.queryBuilder()
                .orderDesc(SystemMessageDao.Properties.seq).list()) {
            // Keeps types below 100 plus 201, 202 and 401; a null type is dropped as well.
            if (m.type == null || (m.type >= 100 && m.type != 201 && m.type != 202 && m.type != 401)) {
                continue; // friend and group notices have their own screens
            }
            // Example: with a stored mark of 40, statuses 38, 42 and 45 give one read notice and
            // two unread ones, and maxSeq becomes 45. A null status counts as read and as 0 for
            // maxSeq.
            boolean read = m.status == null || m.status <= readSeq;
            maxSeq = Math.max(maxSeq, m.status == null ? 0 : m.status);
            SystemMessageCollectionItem item = SystemMessageCollectionItem.getMetaInfoItem(m);
            // Rows come newest first, so the first notice of a key creates its entry and fixes its
            // place in the LinkedHashMap; older notices with the same key are merged into it.
            SystemMessageCollectionItem known = byKey.get(item.getKey());
            if (known != null) {
                known.mergeData(m, read);
            } else {
                item.fillData(m, read);
                byKey.put(item.getKey(), item);
            }
        }
        items.clear();
        items.addAll(byKey.values());
        adapter.notifyDataSetChanged();
        // The empty label shows only when no notice passes the type filter.
        findViewById(R.id.tv_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The mark is saved on pause, so it moves forward as soon as the screen is left and the
        // next visit shows these notices as read.
        PrefUtil.putString(this, READ_SEQ, String.valueOf(maxSeq));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as an index into items, so the adapter's item ids must equal list
        // positions.
        SystemMessageCollectionItem item = items.get((int) id);
        String uri;
        switch (item.getType()) {
            case kParticipant:
                uri = DeepLinkRouter.meetupAdminUri(item.getId());
                break;
            case kReview:
                uri = DeepLinkRouter.meetupReviewUri(item.getId());
                break;
            case kReviewRecv:
                uri = DeepLinkRouter.meetupReviewRecvUri(item.getId());
                break;
            case kApproveTag:
                uri = DeepLinkRouter.tagApprovedUri();
                break;
            case kRecommendTag:
                uri = DeepLinkRouter.tagRecommendedUri();
                break;
            case kLightMeetupParticipant:
                uri = DeepLinkRouter.lightMeetupAdminUri();
                break;
            default:
                // Any other kind opens its meetup when it has a positive id; otherwise no uri is
                // built.
                uri = item.getId() > 0 ? DeepLinkRouter.meetupUri(item.getId()) : null;
        }
        Intent intent = DeepLinkRouter.createIntentForUri(this, uri);
        // When the uri yields no intent, the tap does nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item closes the screen.
        finish();
        return true;
    }

    /** Pulls the inbox and the notice list, then marks the notices read (server and the system row of the recent list). */
    final class SyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // On the background thread the inbox sync runs first, then the notice list; both only
            // store rows, and the screen is redrawn in onPostExecute.
            ChatEventManager.sync(SystemMessageActivity.this);
            Response r = MessageApi.getNotifications(SystemMessageActivity.this);
            // A failed reply or a reply that is not an array stores nothing, but the notices are
            // still marked read below.
            if (r.getStatus() == 0 && r.getData() != null && r.getData().isJsonArray()) {
                for (JsonElement e : r.getData().getAsJsonArray()) {
                    Message m = new Gson().fromJson(e, Message.class);
                    if (m.type != 0) { // type 0 is a chat message (see ChatEventManager)
                        ChatEventManager.storeNotice(m);
                    }
                }
            }
            MessageApi.markRead(SystemMessageActivity.this, 0);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // The task can outlive the screen, so a finishing activity is left untouched.
            if (isFinishing()) {
                return;
            }
            load();
            RecentMessage recent = RecentMessageUtils.findRecentByUser(0);
            // Only a row with a positive unread count is reset and announced, so a row that is
            // already read causes no database write and no change notification.
            if (recent != null && recent.unreadCount != null && recent.unreadCount > 0) {
                recent.unreadCount = 0;
                recent.update();
                ChatNotifier.notifyChatsChanged(SystemMessageActivity.this);
            }
        }
    }
}
