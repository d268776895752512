// Chat settings (extras gid or uid): the member grid; for a group its name (rename), adding
// members, its notice (edited by its creator), do-not-disturb, clearing the stored history,
// leaving it, and for its creator the mute mode of the grid; for a private chat, starting a group
// with the contact.
package com.zenrelix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrelix.adapter.ChatManageAdapter;
import com.zenrelix.client.api.GroupApi;
import com.zenrelix.client.entity.GroupInfo;
import com.zenrelix.client.entity.GroupMemberInfo;
import com.zenrelix.client.entity.Response;
import com.zenrelix.customviews.InputCountDialog;
import com.zenrelix.db.Contact;
import com.zenrelix.db.RecentMessage;
import com.zenrelix.db.RelationStatus;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.ChatNotifier;
import com.zenrelix.util.RecentMessageUtils;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

/**
 * A gid above 0 puts the screen in group mode; with gid 0 it shows the private chat with uid, and
 * nothing is loaded from the server.
 */
public class ChatManageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Both come from the intent extras and default to 0 when absent.
     */
    long gid, uid;
    /**
     * Shared with the adapter, so it is changed in place and then the adapter is notified; for a
     * group creator a last entry with uid 0 stands for the "-" tile.
     */
    final ArrayList<Contact> members = new ArrayList<Contact>();
    ChatManageAdapter adapter;
    TextView groupName, notice;
    CompoundButton notify;
    /**
     * Toggled only by the "-" tile; while true, member taps mute or recover instead of opening the
     * profile.
     */
    private boolean manageMode;

    /**
     * Blocking: fetches group gid, stores it (GroupChat) and its members (as contacts, kept when
     * known); returns the members (muted ones too), or null when the group could not be read.
     */
    public static ArrayList<Contact> loadGroup(Context context, long gid) {
        Response r = GroupApi.getGroup(context, gid);
        // A failed call, no data, or non-object data all give null, which callers treat as a
        // failed read, unlike an empty list.
        if (r.getStatus() != 0 || r.getData() == null || !r.getData().isJsonObject()) {
            return null;
        }
        JsonObject data = r.getData().getAsJsonObject();
        Gson gson = new Gson();
        // The group record is written before the members are read, so it exists even when the
        // member array is absent.
        gson.fromJson(data, GroupInfo.class).createOrUpdateGroupChat();
        ArrayList<Contact> list = new ArrayList<Contact>();
        if (data.has("members")) {
            for (JsonElement e : data.getAsJsonArray("members")) {
                Contact c = gson.fromJson(e, Contact.class);
                // A member without gender gets 2.
                if (c.getGender() == null) {
                    c.setGender(2);
                }
                // An unknown member is stored with relation status one below RelationStatus.MIN; a
                // known one is updated from the server copy, and the stored instance goes into the
                // list in its place.
                Contact known = BaseApplication.getDaoSession().contactDao.load(c.getUid());
                if (known == null) {
                    c.setRelationStatus(RelationStatus.MIN - 1);
                    BaseApplication.getDaoSession().contactDao.insertOrReplace(c);
                } else {
                    known.update(c);
                    c = known;
                }
                list.add(c);
            }
        }
        // Data without a "members" key yields an empty list, not null.
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_manage);
        gid = getIntent().getLongExtra("gid", 0);
        uid = getIntent().getLongExtra("uid", 0);
        // The title and, below, the group section and the add-member label all switch on gid > 0.
        ActionBarHelper.setupActionBar(this, gid > 0 ? "群聊设置" : "聊天设置");
        GridView grid = (GridView) findViewById(R.id.gv_members);
        adapter = new ChatManageAdapter(this, members);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        groupName = (TextView) findViewById(R.id.tv_group_name);
        notice = (TextView) findViewById(R.id.tv_notice);
        notify = (CompoundButton) findViewById(R.id.sw_notify);
        // All six views share this activity's onClick, which dispatches on the view id.
        for (int id : new int[] { R.id.tv_group_name, R.id.tv_notice, R.id.sw_notify, R.id.tv_add_member, R.id.tv_clear,
                R.id.btn_exit }) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.ll_group).setVisibility(gid > 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_add_member)).setText(gid > 0 ? "添加成员" : "发起群聊");
        // In a private chat the grid holds only the contact, and only when it is stored; no load
        // task ever refills it.
        if (gid == 0) {
            Contact c = BaseApplication.getDaoSession().contactDao.load(uid);
            if (c != null) {
                members.add(c);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the add-member screen reloads the grid; the
        // stored info is shown first, then replaced when the task finishes.
        if (gid > 0) {
            GroupInfo info = GroupInfo.getGroupInfo(gid);
            if (info != null) {
                show(info);
            }
            new LoadMembersTask().execute();
        }
    }

    void show(GroupInfo info) {
        groupName.setText(info.getName());
        notice.setText("群公告：" + (TextUtils.isEmpty(info.getNotice()) ? "无" : info.getNotice()));
        // The switch is on when notify is 0, matching GroupSettingTask, which sends 0 for a
        // checked switch.
        notify.setChecked(info.getNotify() == 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_group_name) {
            // The name dialog starts from the shown name and is limited to 20 characters.
            InputCountDialog dialog = new InputCountDialog(this, "修改群名称", groupName.getText().toString(),
                    "请输入群名称", 20);
            dialog.setConfirmListener(new GroupNameSubmitListener(this, dialog));
            dialog.setCancelListener(new DialogDismissListener(this, dialog));
        } else if (id == R.id.tv_notice) {
            GroupInfo info = GroupInfo.getGroupInfo(gid);
            // Only the group's creator gets the notice dialog; for anyone else the tap does
            // nothing.
            if (info != null && info.getCreator() == BaseApplication.getCurrentUid()) {
                InputCountDialog dialog = new InputCountDialog(this, "修改群公告", info.getNotice(), "请输入群公告", 100);
                // The trimmed text is never null, so the task takes the notice branch; an empty
                // text is sent as well.
                dialog.setConfirmListener(x -> new GroupSettingTask(dialog.inputField.getText().toString().trim(), dialog).execute());
                dialog.setCancelListener(new DialogDismissListener(this, dialog));
            }
        } else if (id == R.id.sw_notify) {
            // A CompoundButton toggles itself before its click listener runs, so the task's mode,
            // taken when it is built, reflects the new switch state.
            new GroupSettingTask(null, null).execute();
        } else if (id == R.id.tv_add_member) {
            // Both ids are passed; in a private chat gid is 0 and the contact's uid names whom to
            // start the group with.
            startActivity(new Intent(this, OtherChatMemberActivity.class).putExtra("gid", gid).putExtra("uid", uid));
        } else if (id == R.id.tv_clear) {
            // Clearing is local, and the toast follows at once without waiting for any result.
            ChatEventManager.clearChat(this, gid);
            ToastUtils.showShort(this, "聊天记录已清空");
        } else if (id == R.id.btn_exit) {
            // show() comes before setContentView because the dialog builds its own content on
            // first show, which would replace a layout set earlier.
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_confirm);
            ((TextView) window.findViewById(R.id.title)).setText("退出群聊");
            ((TextView) window.findViewById(R.id.content)).setText("退出后将不再收到此群聊的消息，确定退出吗？");
            window.findViewById(R.id.cancel).setOnClickListener(new AlertDismissClickListener(this, dialog));
            window.findViewById(R.id.confirm).setOnClickListener(new ExitGroupClickListener(this, dialog));
        }
    }

    /** The "-" tile switches the creator's mute mode; in it a member tap mutes or recovers, else it opens the profile. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact c = members.get(position);
        // The "-" tile is the only entry with uid 0.
        if (c.getUid() <= 0) {
            manageMode = !manageMode;
            adapter.setManageMode(manageMode);
        } else if (manageMode && c.getUid() != BaseApplication.getCurrentUid()) {
            new ForbidTask(c, adapter.muted.contains(c.getUid())).execute();
        } else {
            PersonInfoActivity.start(this, c.getUid());
        }
    }

    final class LoadMembersTask extends AsyncTask<Void, Void, ArrayList<Contact>> {
        @Override
        protected ArrayList<Contact> doInBackground(Void... params) {
            return loadGroup(ChatManageActivity.this, gid);
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> list) {
            GroupInfo info = GroupInfo.getGroupInfo(gid);
            // Either a failed read or a missing stored record aborts, leaving the grid as it was.
            if (list == null || info == null) {
                ToastUtils.showShort(ChatManageActivity.this, "群成员获取失败");
                return;
            }
            members.clear();
            members.addAll(list);
            // The muted set is rebuilt from the stored roles: a negative role means muted.
            adapter.muted.clear();
            for (GroupMemberInfo m : info.getMembers()) {
                if (m.getRole() < 0) {
                    adapter.muted.add(m.getUid());
                }
            }
            // Appended after all members, so the tile is always the last position and only the
            // creator can enter mute mode.
            if (info.getCreator() == BaseApplication.getCurrentUid()) {
                members.add(new Contact(0L));
            }
            adapter.notifyDataSetChanged();
            show(info);
            // Role -100 is what ExitGroupTask records after leaving, and it hides the exit button.
            findViewById(R.id.btn_exit).setVisibility(info.getRole() == -100 ? View.GONE : View.VISIBLE);
        }
    }

    /** Mutes a member, or recovers a muted one (the creator's right); muted members stay in the grid, marked. */
    final class ForbidTask extends AsyncTask<Void, Void, Response> {
        final Contact member;
        /**
         * True when the member is already muted, so the task undoes the mute.
         */
        final boolean recover;

        ForbidTask(Contact member, boolean recover) {
            this.member = member;
            this.recover = recover;
        }

        @Override
        protected Response doInBackground(Void... params) {
            return recover ? GroupApi.recoverMember(ChatManageActivity.this, gid, member.getUid())
                    : GroupApi.forbidMember(ChatManageActivity.this, gid, member.getUid());
        }

        @Override
        protected void onPostExecute(Response r) {
            // The muted set changes only after the server accepts, so a refusal leaves the marks
            // as they were.
            if (r.getStatus() == 0) {
                if (recover) {
                    adapter.muted.remove(member.getUid());
                } else {
                    adapter.muted.add(member.getUid());
                }
                adapter.notifyDataSetChanged();
                ToastUtils.showShort(ChatManageActivity.this, member.getName() + (recover ? "已解除禁言" : "已被禁言"));
            } else {
                ResponseHelper.showResponseToast(ChatManageActivity.this, "操作失败", r);
            }
        }
    }

    /** Leaves the group (a creator dissolves it); the chat closes too. */
    final class ExitGroupTask extends AsyncTask<Void, Void, Response> {
        @Override
        protected Response doInBackground(Void... params) {
            return GroupApi.deleteGroup(ChatManageActivity.this, gid);
        }

        @Override
        protected void onPostExecute(Response r) {
            if (r.getStatus() != 0) {
                ResponseHelper.showResponseToast(ChatManageActivity.this, "退出群聊失败", r);
                return;
            }
            // Role -100 marks the group as left; LoadMembersTask reads it to hide the exit button.
            GroupInfo info = GroupInfo.getGroupInfo(gid);
            if (info != null) {
                info.setRole(-100);
            }
            // The group's entry in the recent list is removed, and the chat list is told to redraw
            // without it.
            RecentMessage recent = RecentMessageUtils.findRecentByGroup(gid);
            if (recent != null) {
                recent.delete();
            }
            ChatNotifier.notifyChatsChanged(ChatManageActivity.this);
            // RESULT_FIRST_USER lets the screen that opened this one know the group was left.
            setResult(RESULT_FIRST_USER);
            finish();
        }
    }

    /** Sets the notice (a non-null text, the creator's) or else do-not-disturb as the switch shows it. */
    final class GroupSettingTask extends AsyncTask<Void, Void, Response> {
        final String text;
        final InputCountDialog dialog;
        /**
         * Read on the UI thread when the task is built; 0 for a checked switch, 1 otherwise.
         */
        final int mode = notify.isChecked() ? 0 : 1;

        GroupSettingTask(String text, InputCountDialog dialog) {
            this.text = text;
            this.dialog = dialog;
        }

        @Override
        protected Response doInBackground(Void... params) {
            return text != null ? GroupApi.setNotice(ChatManageActivity.this, gid, text)
                    : GroupApi.setNotify(ChatManageActivity.this, gid, mode);
        }

        @Override
        protected void onPostExecute(Response r) {
            GroupInfo info = GroupInfo.getGroupInfo(gid);
            // A change is recorded only when the call succeeded and the stored record exists;
            // otherwise the response toast is shown.
            if (r.getStatus() != 0 || info == null) {
                ResponseHelper.showResponseToast(ChatManageActivity.this, "修改失败", r);
            } else if (text != null) {
                info.setNotice(text);
                // The notice dialog closes only on success, so a refused notice can be edited
                // again.
                dialog.dismiss();
            } else {
                info.setNotify(mode);
            }
            if (info != null) {
                show(info); // a refused change shows the stored state again
            }
        }
    }

    /**
     * Renames the group; on failure the dialog stays open with the typed name.
     */
    final class SubmitGroupNameTask extends AsyncTask<Void, Void, Response> {
        final String name;
        final InputCountDialog dialog;

        SubmitGroupNameTask(String name, InputCountDialog dialog) {
            this.name = name;
            this.dialog = dialog;
        }

        @Override
        protected Response doInBackground(Void... params) {
            return GroupApi.setGroupName(ChatManageActivity.this, gid, name);
        }

        @Override
        protected void onPostExecute(Response r) {
            if (r.getStatus() != 0) {
                ResponseHelper.showResponseToast(ChatManageActivity.this, "修改失败", r);
                return;
            }
            GroupInfo info = GroupInfo.getGroupInfo(gid);
            if (info != null) {
                info.setName(name);
            }
            // The label takes the new name even when no stored record was found.
            groupName.setText(name);
            dialog.dismiss();
            // Tells the chat list to pick up the new name.
            ChatNotifier.notifyChatsChanged(ChatManageActivity.this);
        }
    }
}
