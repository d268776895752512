/*
 * Shows the stored recent conversations and keeps them current. The list is read again from the
 * database in onResume, after each server sync, and when ChatsChangeObserver sees a change under
 * ChatNotifier.CHATS_URI. That observer is registered in onCreateView and removed in
 * onDestroyView, so it lives exactly as long as the view. Taps open a group, a private chat or the
 * notices screen through DeepLinkRouter, and long presses offer the delete choices.
 */
package com.zenrelix.meetuplist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelix.BaseApplication;
import com.zenrelix.R;
import com.zenrelix.adapter.RecentChatAdapter;
import com.zenrelix.db.RecentMessage;
import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.ChatNotifier;
import com.zenrelix.util.DeepLinkRouter;

import java.util.ArrayList;

/**
 * The messages tab: the recent conversations stored in the database, newest first. Opening the
 * tab or pulling the list syncs the message queue from the server; the chats' change notice
 * (ChatsChangeObserver) reloads the list. A long press deletes a conversation, with or without
 * its messages (ConfirmDeleteListener).
 */
public class RecentMessageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    PullToRefreshListView refreshList;
    private Activity context;
    /**
     * The adapter is built on this same list, so reload and remove change it in place rather than
     * replacing it.
     */
    private final ArrayList<RecentMessage> messages = new ArrayList<RecentMessage>();
    private RecentChatAdapter adapter;
    private View emptyView;
    private ChatsChangeObserver observer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_recent_message, container, false);
        emptyView = view.findViewById(R.id.tv_empty);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.lv_recent);
        refreshList.setOnRefreshListener(this);
        ListView listView = refreshList.getRefreshableView();
        adapter = new RecentChatAdapter(context, messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // A Handler made here binds to the main looper, so the observer's callbacks reach the
        // fragment on the UI thread.
        observer = new ChatsChangeObserver(this, new Handler());
        // true also reports changes to URIs below CHATS_URI, such as a single chat's.
        context.getContentResolver().registerContentObserver(ChatNotifier.CHATS_URI, true, observer);
        reloadFromServer();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView registers a new observer, so this must run for every destroyed view or
        // the old ones keep firing.
        context.getContentResolver().unregisterContentObserver(observer);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up changes made while another screen covered the tab.
        reload();
    }

    /** Reads the conversations from the database again. */
    public void reload() {
        messages.clear();
        messages.addAll(BaseApplication.getDaoSession().recentMessageDao.queryBuilder()
                .orderRaw("UPDATE_TIME DESC").list());
        adapter.notifyDataSetChanged();
        // The empty text shows only when the query found no row.
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Drops the conversation from the list and the database (its messages stay). */
    public void removeRecentMessage(RecentMessage message) {
        messages.remove(message);
        BaseApplication.getDaoSession().recentMessageDao.delete(message);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reloadFromServer() {
        // The background sync gets the application context, which stays valid after the activity
        // goes.
        final Context app = context.getApplicationContext();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ChatEventManager.sync(app);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The fragment may have been detached while the sync ran; its views are then left
                // alone.
                if (isAdded()) {
                    reload();
                    refreshList.onRefreshComplete();
                }
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecentMessage message = (RecentMessage) parent.getItemAtPosition(position);
        if (message == null) {
            return;
        }
        // A positive group id wins over the contact id. For example, groupId 12 with contactId 5
        // opens group 12. With neither positive, the notices URI is used.
        String uri = message.groupId != null && message.groupId > 0 ? DeepLinkRouter.chatOrGroupUri(0, message.groupId)
                : message.contactId != null && message.contactId > 0 ? DeepLinkRouter.chatOrGroupUri(message.contactId, 0)
                : "content:///notification";
        Intent intent = DeepLinkRouter.createIntentForUri(context, uri);
        // An unresolved URI gives no intent, and the tap does nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        RecentMessage message = (RecentMessage) parent.getItemAtPosition(position);
        if (message == null) {
            // With no row under the finger, the long press is reported as not handled.
            return false;
        }
        // ConfirmDeleteListener gets the picked index and the conversation: the first choice keeps
        // the messages, the second also removes them.
        new AlertDialog.Builder(context).setItems(new String[] { "删除会话", "删除会话和聊天记录" },
                new ConfirmDeleteListener(this, message)).show();
        // Consuming the long press keeps an item click from following it.
        return true;
    }
}
