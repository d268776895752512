/*
 * Builds the contact list from the local database and keeps it in step with the server and the
 * search box. onCreateView wires the views and the SideBar, registers a content observer on
 * ChatNotifier.CHATS_URI, and starts a pull through ContactCache. reloadContacts keeps the FRIEND
 * rows, sorts them and hands them to filterContacts. filterContacts fills ContactAdapter and gives
 * its section labels to the SideBar. The observer is registered in onCreateView and unregistered
 * in onDestroyView, and the two must stay paired. DeleteContactTask makes the server call off the
 * main thread and reloads the list only on success.
 */
package com.zenrelix.meetuplist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.R;
import com.zenrelix.adapter.ContactRequestPanel;
import com.zenrelix.client.api.RelationApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.customviews.SideBar;
import com.zenrelix.db.Contact;
import com.zenrelix.db.SortableEntity;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.ChatNotifier;
import com.zenrelix.util.ContactCache;
import com.zenrelix.util.DeepLinkRouter;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The contacts tab: the user's contacts (relation status 1) A–Z with a side index and a search
 * box, under a "new relations" row. A tap opens the profile; a long press offers the profile, a
 * message or deleting the contact (ContactActionListener). The relations are pulled from the
 * server when the tab opens and on the chats' change notice (relation notices come as messages).
 */
public class ContactListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * The hosting activity, captured in onCreateView; it is null until the first onCreateView.
     */
    Activity context;
    ContactAdapter adapter;
    ListView listView;
    EditText searchView;
    /**
     * Created once with the fragment, so every reloadFromServer hands ContactCache the same
     * callback object.
     */
    final ContactCache.Callback reloadCallback = new ReloadCallback(this);
    /**
     * The full sorted friend list, which is the unfiltered source for filterContacts. The filtered
     * subset lives only in the adapter.
     */
    private final ArrayList<Contact> contacts = new ArrayList<Contact>();
    /**
     * The last filter text, already upper case, kept so that reloadContacts can apply it again.
     */
    private String query = "";
    private SideBar sideBar;
    private ContentChangeObserver observer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        searchView = (EditText) view.findViewById(R.id.et_search);
        searchView.addTextChangedListener(new ContactSearchWatcher(this));
        listView = (ListView) view.findViewById(R.id.lv_contact);
        // The header is inflated with listView as parent only for layout params and is not
        // attached. It sits at list position 0, which shifts every contact's position by one.
        View header = inflater.inflate(R.layout.fragment_contact_header, listView, false);
        header.setOnClickListener(v -> open("content:///newRelation"));
        listView.addHeaderView(header);
        adapter = new ContactAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnTouchListener(new HideKeyboardOnTouchListener(this));
        sideBar = (SideBar) view.findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));
        observer = new ContentChangeObserver(this, new Handler());
        // Passing true means a change to any URI under CHATS_URI also triggers the observer.
        context.getContentResolver().registerContentObserver(ChatNotifier.CHATS_URI, true, observer);
        reloadContacts();
        reloadFromServer();
        return view;
    }

    /** Pulls the changed relations from the server, then reloads the list. */
    public void reloadFromServer() {
        ContactCache.load(context, false, reloadCallback);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView. Without it, each
        // recreated view would add another live observer.
        context.getContentResolver().unregisterContentObserver(observer);
        super.onDestroyView();
    }

    private void open(String uri) {
        Intent intent = DeepLinkRouter.createIntentForUri(context, uri);
        // A URI that DeepLinkRouter cannot route gives null and is ignored, instead of passing
        // null to startActivity.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /** Reads the contacts from the database again. */
    @SuppressWarnings("unchecked")
    void reloadContacts() {
        // With no view, for example when a callback arrives after onDestroyView, nothing is
        // reloaded.
        if (getView() == null) {
            return;
        }
        ArrayList<SortableEntity> sorted = new ArrayList<SortableEntity>();
        // Loads every contact row and filters in memory; the list is typed as SortableEntity so it
        // fits sortContactList.
        for (Contact contact : (List<Contact>) BaseApplication.getDaoSession().contactDao.loadAll()) {
            // The null check comes first, because comparing a null Integer with an int would unbox
            // it and throw.
            if (contact.getRelationStatus() != null && contact.getRelationStatus() == ContactRequestPanel.FRIEND) {
                sorted.add(contact);
            }
        }
        // Sorting here gives the order that ContactAdapter.setContacts relies on to find the first
        // row of each letter.
        SortableEntity.sortContactList(sorted);
        contacts.clear();
        for (SortableEntity entity : sorted) {
            contacts.add((Contact) entity);
        }
        // Applying the current query again means a reload after a search keeps the filter.
        filterContacts(query);
    }

    /** Shows the contacts whose name or pinyin contains query (upper case). */
    void filterContacts(String query) {
        this.query = query;
        ArrayList<Contact> shown = new ArrayList<Contact>();
        for (Contact contact : contacts) {
            // String.valueOf turns a null name into the text "null" instead of throwing. The sort
            // key is searched from its second character on, the same character that
            // getSectionForPosition reads as the letter. For example, the query "ZH" matches the
            // name "zhang", which becomes "ZHANG".
            if (query.isEmpty() || String.valueOf(contact.getName()).toUpperCase().contains(query)
                    || contact.getSortKey().substring(1).contains(query)) {
                shown.add(contact);
            }
        }
        adapter.setContacts(shown);
        // SideBar keeps this list by reference, and setContacts clears and refills the same list,
        // so the bar always shows the adapter's current labels.
        sideBar.setLetters(adapter.sectionLabels);
    }

    void showProfile(Long uid) {
        open("content:///profile/" + uid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, whose item is null, so header taps are skipped here; the
        // header has its own click listener.
        Contact contact = (Contact) parent.getItemAtPosition(position);
        if (contact != null) {
            showProfile(contact.getUid());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Contact contact = (Contact) parent.getItemAtPosition(position);
        if (contact == null) {
            // Returning false for the header leaves the long press unconsumed.
            return false;
        }
        new AlertDialog.Builder(context).setTitle(contact.getName())
                .setItems(new String[] { "查看个人资料", "发送消息", "删除联系人" },
                        new ContactActionListener(this, contact.getUid(), contact)).show();
        return true;
    }

    /** Ends the relation on the server; the contact is kept, with no relation, for its chats. */
    final class DeleteContactTask extends AsyncTask<Void, Void, Response> {
        final Contact contact;

        DeleteContactTask(Contact contact) {
            this.contact = contact;
        }

        @Override
        protected Response doInBackground(Void... params) {
            // This server call runs on the background thread; onPostExecute then gets its Response
            // on the main thread.
            return RelationApi.rejectOrDeleteRelation(context, contact.getUid(), null);
        }

        @Override
        protected void onPostExecute(Response response) {
            // Status 0 counts as success. Any other status shows the server's message, or a
            // fallback text when the message is empty.
            if (response.getStatus() == 0) {
                // The local row is set to 0 and saved, so reloadContacts, which keeps only FRIEND
                // rows, drops it without another server pull.
                contact.setRelationStatus(0);
                contact.update();
                ToastUtils.showShort(context, "已删除");
                reloadContacts();
            } else {
                String message = response.getMessage();
                ToastUtils.showShort(context, TextUtils.isEmpty(message) ? "删除失败，请稍后再试" : message);
            }
        }
    }

    /** Contact rows with a letter heading over the first row of each letter. */
    static final class ContactAdapter extends ArrayAdapter<Contact> implements SectionIndexer {
        /** the section key (letter) of each letter of the side bar, in order */
        final ArrayList<Integer> sectionKeys = new ArrayList<Integer>();
        final ArrayList<String> sectionLabels = new ArrayList<String>();
        /**
         * Maps each section key to its first position. It is built once per setContacts, so
         * getPositionForSection is just a lookup.
         */
        private final HashMap<Integer, Integer> firstPositions = new HashMap<Integer, Integer>();

        ContactAdapter(Context context) {
            super(context, R.layout.fragment_contact_item);
        }

        void setContacts(List<Contact> shown) {
            // Change notices are off while clearing and adding, so the list redraws once at the
            // end. ArrayAdapter.notifyDataSetChanged turns them back on.
            setNotifyOnChange(false);
            clear();
            addAll(shown);
            sectionKeys.clear();
            sectionLabels.clear();
            firstPositions.clear();
            // This relies on the list being sorted. For example, rows with letters A, A, B give
            // firstPositions {A:0, B:2} and labels ["A", "B"].
            for (int i = 0; i < shown.size(); i++) {
                int key = getSectionForPosition(i);
                if (!firstPositions.containsKey(key)) {
                    firstPositions.put(key, i);
                    sectionKeys.add(key);
                    // The key is a char code, so the cast gives back the letter, or '#'.
                    sectionLabels.add(String.valueOf((char) key));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public Object[] getSections() {
            return sectionLabels.toArray();
        }

        @Override
        public int getPositionForSection(int key) {
            // Takes the char code that getSectionForPosition returns; an unknown key gives -1.
            Integer position = firstPositions.get(key);
            return position == null ? -1 : position;
        }

        @Override
        public int getSectionForPosition(int position) {
            String key = getItem(position).getSortKey();
            // The letter is the sort key's second character. A null key, or one of length 1 or
            // less, falls back to '#'.
            char letter = key != null && key.length() > 1 ? key.charAt(1) : '#';
            // Only upper-case A to Z count, so a lower-case letter, a digit or a symbol all go to
            // '#'.
            return letter >= 'A' && letter <= 'Z' ? letter : '#';
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused, and a new one is inflated only when none is given.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_contact_item, parent, false);
            }
            Contact contact = getItem(position);
            TextView catalog = (TextView) view.findViewById(R.id.tv_catalog);
            int section = getSectionForPosition(position);
            // The heading shows only on its section's first row; in the A, A, B example that is
            // rows 0 and 2.
            catalog.setVisibility(getPositionForSection(section) == position ? View.VISIBLE : View.GONE);
            catalog.setText(String.valueOf((char) section));
            ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            BaseApplication.imageLoader.displayImage(contact.getAvatarUrl(), avatar, BaseApplication.avatarOptions,
                    new AvatarImageListener(contact.getGender()));
            ((ImageView) view.findViewById(R.id.iv_avatar_frame)).setImageResource(
                    ImageUtils.getGenderIcon(contact.getGender() == null ? -1 : contact.getGender()));
            ((TextView) view.findViewById(R.id.tv_name)).setText(contact.getName());
            ((TextView) view.findViewById(R.id.tv_job_info)).setText(contact.getJobInfo());
            return view;
        }
    }
}
