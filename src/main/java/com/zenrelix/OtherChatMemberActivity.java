// People to bring into a chat: with extra gid the friends not yet in that group (added to it),
// with extra uid the friends besides that contact (a new group of the three), with neither the
// user's groups and friends (a new group of two); with extra meetupId the meetup's special
// members, read only.
package com.zenrelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zenrelix.adapter.MeetupSpecialMemberAdapter;
import com.zenrelix.adapter.NewChatGroupAdapter;
import com.zenrelix.adapter.OtherChatMemberAdapter;
import com.zenrelix.client.api.GroupApi;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.GroupInfo;
import com.zenrelix.client.entity.GroupMemberInfo;
import com.zenrelix.client.entity.MeetupSpecialMember;
import com.zenrelix.client.entity.Response;
import com.zenrelix.db.Contact;
import com.zenrelix.db.ContactDao;
import com.zenrelix.db.GroupChat;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ChatNotifier;
import com.zenrelix.util.JsonEngine;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class OtherChatMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** Contact relation status of a friend. */
    static final int FRIEND = 1;
    /**
     * Each id is read from its extra with 0 when absent, and 0 means "not given" throughout this
     * screen.
     */
    long gid, uid, meetupId;
    final ArrayList<Contact> contacts = new ArrayList<Contact>();
    final List<GroupInfo> groups = new ArrayList<GroupInfo>();
    OtherChatMemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_chat_member);
        gid = getIntent().getLongExtra("gid", 0);
        uid = getIntent().getLongExtra("uid", 0);
        meetupId = getIntent().getLongExtra("meetupId", 0);
        ListView list = (ListView) findViewById(R.id.lv_members);
        ListView groupList = (ListView) findViewById(R.id.lv_groups);
        // meetupId takes precedence over gid and uid: only the special members are loaded, and no
        // contact adapter is ever set.
        if (meetupId > 0) {
            ActionBarHelper.setupActionBar(this, "成员");
            new LoadSpecialMembersTask(list).execute();
        } else {
            ActionBarHelper.setupActionBar(this, gid > 0 ? "添加成员" : "发起群聊");
            adapter = new OtherChatMemberAdapter(this, contacts);
            list.setAdapter(adapter);
            // The list of the user's groups is offered only when neither gid nor uid is given.
            if (gid == 0 && uid == 0) {
                for (GroupChat g : BaseApplication.getDaoSession().groupChatDao.loadAll()) {
                    GroupInfo info = new GroupInfo(g);
                    // Groups whose role is -100 are left out.
                    if (info.getRole() != -100) {
                        groups.add(info);
                    }
                }
                groupList.setAdapter(new NewChatGroupAdapter(this, groups));
                groupList.setOnItemClickListener(this);
            }
            new LoadMembersTask().execute();
        }
        // This runs after the groups were filled synchronously from the local database, so it
        // matches them; in the meetupId, gid and uid cases the list stays hidden.
        groupList.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, closes the screen.
        finish();
        return true;
    }

    /** A group of the list opens its chat. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes groups, the same list given to NewChatGroupAdapter.
        startActivity(new Intent(this, ChatActivity.class).putExtra("gid", groups.get(position).getId()));
        finish();
    }

    /** The user's friends, less the members of group gid (or the contact uid of a private chat). */
    final class LoadMembersTask extends AsyncTask<Void, Void, List<Contact>> {
        @Override
        @SuppressWarnings("unchecked")
        protected List<Contact> doInBackground(Void... params) {
            // These are the uids to leave out: the contact uid, the current user and, with a gid,
            // every member of that group. Without a uid the set just holds 0.
            HashSet<Long> inChat = new HashSet<Long>();
            inChat.add(uid);
            inChat.add(BaseApplication.getCurrentUid());
            if (gid > 0) {
                Response r = GroupApi.getMembers(OtherChatMemberActivity.this, gid);
                if (r.getStatus() != 0 || r.getData() == null) {
                    // Returning null tells onPostExecute that the member fetch failed; without a
                    // gid this never happens.
                    return null;
                }
                ArrayList<GroupMemberInfo> members = (ArrayList<GroupMemberInfo>) JsonEngine.parseJson(r.getData(),
                        new OtherChatMemberListTypeToken(this).getType());
                for (GroupMemberInfo m : members) {
                    inChat.add(m.getUid());
                }
            }
            // Friends come from the local contact table, filtered to the FRIEND relation status.
            List<Contact> friends = BaseApplication.getDaoSession().contactDao.queryBuilder()
                    .where(ContactDao.Properties.relationStatus.eq(FRIEND)).list();
            List<Contact> others = new ArrayList<Contact>();
            for (Contact c : friends) {
                if (!inChat.contains(c.getUid())) {
                    if (c.getGender() == null) {
                        // A null gender is set to 2 on the shown contact before it reaches the
                        // adapter.
                        c.setGender(2);
                    }
                    others.add(c);
                }
            }
            return others;
        }

        @Override
        protected void onPostExecute(List<Contact> others) {
            if (others == null) {
                ToastUtils.showShort(OtherChatMemberActivity.this, "群成员获取失败");
                return;
            }
            // The list is refilled in place because the adapter holds this list.
            contacts.clear();
            contacts.addAll(others);
            adapter.notifyDataSetChanged();
            findViewById(R.id.tv_empty).setVisibility(others.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    final class LoadSpecialMembersTask extends AsyncTask<Void, Void, ArrayList<MeetupSpecialMember>> {
        final ListView list;

        LoadSpecialMembersTask(ListView list) {
            this.list = list;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected ArrayList<MeetupSpecialMember> doInBackground(Void... params) {
            Response r = MeetupApi.getSpecialMembers(OtherChatMemberActivity.this, meetupId);
            // A failed call or a body that is not an object shows an empty list rather than an
            // error.
            if (r.getStatus() != 0 || r.getData() == null || !r.getData().isJsonObject()) {
                return new ArrayList<MeetupSpecialMember>();
            }
            HashMap<String, MeetupSpecialMember> map = (HashMap<String, MeetupSpecialMember>) JsonEngine.parseJson(
                    r.getData(), new OtherChatMemberMapTypeToken(this).getType());
            // The members arrive as an object keyed by strings; only the values are listed, in
            // HashMap iteration order.
            return new ArrayList<MeetupSpecialMember>(map.values());
        }

        @Override
        protected void onPostExecute(ArrayList<MeetupSpecialMember> members) {
            list.setAdapter(new MeetupSpecialMemberAdapter(OtherChatMemberActivity.this, members));
            findViewById(R.id.tv_empty).setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Brings friend `member` in: into group gid, or into a new group with them (and the contact
     * uid of the private chat this was opened from), which then opens.
     */
    public final class AddToChatTask extends AsyncTask<Void, Void, Response> {
        /**
         * The member id is boxed, and onPostExecute compares it with Contact.getUid using equals.
         */
        final Long member;
        /**
         * This is set only when a new group was created, and onPostExecute branches on it.
         */
        long created;

        public AddToChatTask(Long member) {
            this.member = member;
        }

        @Override
        protected Response doInBackground(Void... params) {
            if (gid > 0) {
                // With a gid there is a single call with the group and the member, and its
                // response is returned directly.
                return GroupApi.getMember(OtherChatMemberActivity.this, gid, member);
            }
            // The group name is the current user's name, then the contact's name if a uid was
            // given, then the member's, joined with "、". For example, with uid 0 the name has two
            // parts, and with a uid it has three.
            StringBuilder name = new StringBuilder(nameOf(BaseApplication.getCurrentUid()));
            for (long u : new long[] { uid, member }) {
                if (u > 0) {
                    name.append("、").append(nameOf(u));
                }
            }
            // The group is created with the member only; the contact uid is added by a second call
            // once the new id is known.
            Response r = GroupApi.createGroup(OtherChatMemberActivity.this, name.toString(), member);
            if (r.getStatus() == 0 && r.getData() != null && r.getData().isJsonObject()) {
                created = r.getData().getAsJsonObject().get("id").getAsLong();
                if (uid > 0) {
                    // The response to this call is not checked, so the group opens even if adding
                    // the contact failed.
                    GroupApi.getMember(OtherChatMemberActivity.this, created, uid);
                }
                // The new group is loaded on the worker thread before onPostExecute opens its
                // chat.
                ChatManageActivity.loadGroup(OtherChatMemberActivity.this, created);
            }
            return r;
        }

        @Override
        protected void onPostExecute(Response r) {
            if (r.getStatus() != 0) {
                ResponseHelper.showResponseToast(OtherChatMemberActivity.this, "操作失败", r);
                return;
            }
            ChatNotifier.notifyChatsChanged(OtherChatMemberActivity.this);
            // A newly created group opens its chat and this screen closes; the list is left as it
            // was.
            if (created > 0) {
                startActivity(new Intent(OtherChatMemberActivity.this, ChatActivity.class).putExtra("gid", created));
                finish();
                return;
            }
            if (r.getData() != null && r.getData().isJsonObject()) {
                // When an object comes back, the group info it holds is written to the local group
                // chat.
                new Gson().fromJson(r.getData(), GroupInfo.class).createOrUpdateGroupChat();
            }
            for (Contact c : contacts) {
                if (c.getUid().equals(member)) {
                    // Removing inside the for-each is fine only because of the break right after
                    // it; continuing the loop would throw ConcurrentModificationException.
                    contacts.remove(c);
                    ToastUtils.showShort(OtherChatMemberActivity.this, "已将" + c.getName() + "拉入群聊");
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the contact's name if one is stored, otherwise the profile name for the current
     * user, otherwise the uid as digits.
     */
    static String nameOf(long uid) {
        Contact c = BaseApplication.getDaoSession().contactDao.load(uid);
        if (c != null && !TextUtils.isEmpty(c.getName())) {
            return c.getName();
        }
        return uid == BaseApplication.getCurrentUid() && BaseApplication.getProfile() != null
                ? BaseApplication.getProfile().getName() : String.valueOf(uid);
    }
}
