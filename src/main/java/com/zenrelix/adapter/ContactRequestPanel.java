// The rows of people the user can send a friend request to (new relations, the phone book):
// avatar, name, job, how they are related, and one action: add (a message dialog), accept, or the
// state reached. FriendRequestPanel (the phone book) is this panel plus phone entries and sections.
package com.zenrelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenrelix.BaseApplication;
import com.zenrelix.R;
import com.zenrelix.client.api.RelationApi;
import com.zenrelix.client.entity.BasicProfile;
import com.zenrelix.client.entity.Response;
import com.zenrelix.customviews.BaseDialog;
import com.zenrelix.db.Contact;
import com.zenrelix.db.ContactDao;
import com.zenrelix.db.SortableEntity;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.FriendTypeUtil;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.IndustryIcons;
import com.zenrelix.util.ToastUtils;

import java.util.List;

/**
 * Each action view carries its item in its tag, which onClick reads back. Items are cast to
 * Contact here; FriendRequestPanel overrides bind, onClick and showRequestDialog to handle its
 * phone entries.
 */
public class ContactRequestPanel extends BaseAdapter implements View.OnClickListener {
    /** relation statuses the server gives (0 none) */
    public static final int FRIEND = 1, APPLIED = 2, RECEIVED = 3, BLOCKED = 5;

    public final Context context;
    /**
     * The caller's list is held as given, so later changes to it appear after
     * notifyDataSetChanged.
     */
    protected final List<? extends SortableEntity> items;
    private final LayoutInflater inflater;

    public ContactRequestPanel(Context context, List<? extends SortableEntity> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.related_user_item, parent, false);
        }
        SortableEntity item = items.get(position);
        TextView action = (TextView) view.findViewById(R.id.tv_action);
        // Set on every bind because rows are recycled; the tag must point at this row's item.
        action.setVisibility(View.VISIBLE);
        action.setTag(item);
        action.setOnClickListener(this);
        bind(view, item, action);
        return view;
    }

    void bind(View view, SortableEntity item, TextView action) {
        Contact c = (Contact) item;
        // A null gender becomes -1 before it goes to the avatar listener and the gender frame
        // icon.
        int gender = c.getGender() == null ? -1 : c.getGender();
        showAvatar(view, c.getAvatarUrl(), gender);
        IndustryIcons.setIndustryIcon(context, (ImageView) view.findViewById(R.id.iv_industry), c.getIndustryId());
        setText(view, R.id.tv_name, c.getName());
        setText(view, R.id.tv_job_info, c.getJobInfo());
        int status = status(c);
        // The note is chosen in this order: a received request (with its message, e.g. note "hi"
        // gives "附言：hi"), then a phone-book name, then the friend-type label. A null flag counts
        // as 0.
        String note;
        if (status == RECEIVED) {
            note = TextUtils.isEmpty(c.getRelationNote()) ? "请求加你为好友" : "附言：" + c.getRelationNote();
        } else if (!TextUtils.isEmpty(c.getPname())) {
            note = "手机联系人：" + c.getPname();
        } else {
            note = FriendTypeUtil.getFriendTypeLabel(c.getFlag() == null ? 0 : c.getFlag(), "", 0);
        }
        setText(view, R.id.tv_note, note);
        // Only FRIEND and APPLIED are disabled; every other status, including 0, stays clickable.
        action.setText(status == FRIEND ? "已是好友" : status == APPLIED ? "已申请" : status == RECEIVED ? "接受" : "加好友");
        action.setEnabled(status != FRIEND && status != APPLIED);
    }

    /**
     * final so that both this class's bind and the subclass's phone-entry bind draw the avatar the
     * same way.
     */
    final void showAvatar(View view, String url, int gender) {
        BaseApplication.imageLoader.displayImage(url, (ImageView) view.findViewById(R.id.iv_avatar), BaseApplication.avatarOptions,
                new AvatarImageListener(gender));
        ((ImageView) view.findViewById(R.id.iv_avatar_frame)).setImageResource(ImageUtils.getGenderIcon(gender));
    }

    static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    public static int status(Contact c) {
        // A null relation status counts as 0, i.e. no relation.
        return c.getRelationStatus() == null ? 0 : c.getRelationStatus();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Contact c = (Contact) v.getTag();
        // A received request is accepted straight away with no dialog. Any other clickable status
        // opens the message dialog; FRIEND and APPLIED can't reach here because their buttons are
        // disabled.
        if (status(c) == RECEIVED) {
            new AcceptTask(c).execute();
        } else {
            showRequestDialog(c);
        }
    }

    void showRequestDialog(Contact contact) {
        BaseDialog dialog = requestDialog(context);
        dialog.show(new ContactRequestSendListener(this, dialog, contact), new ContactPanelDismissListener(this, dialog));
    }

    /** The friend request dialog: a message box filled with "I am <name>". */
    public static BaseDialog requestDialog(Context context) {
        BaseDialog dialog = new BaseDialog(context, "发送", "取消", R.layout.dialog_input);
        BasicProfile me = BaseApplication.getProfile();
        dialog.editText.setHint("附言");
        // The message is prefilled only when a profile with a non-empty name is loaded; otherwise
        // the box starts empty with just the hint.
        if (me != null && !TextUtils.isEmpty(me.getName())) {
            dialog.editText.setText("我是" + me.getName());
        }
        return dialog;
    }

    /**
     * After a relation call: stores the contact the server answered (keeping the phone-book name
     * only the device knows), copies its relation onto the shown contact and gives the text to show.
     */
    public static String apply(Response response, Contact shown, String done) {
        // Failure means a non-zero status, no data, or data that is not a JSON object. The
        // server's message is used when it has one, otherwise a fixed fallback.
        if (response.getStatus() != 0 || response.getData() == null || !response.getData().isJsonObject()) {
            String message = response.getMessage();
            return TextUtils.isEmpty(message) ? "操作失败，请稍后再试" : message;
        }
        Contact saved = saveContact(response.getData());
        // shown may be null, as FriendApplyDialog passes, and then only the database is updated.
        if (shown != null) {
            // Only the relation fields are copied, because the list draws this object rather than
            // the saved one; e.g. after a request succeeds, a status of 2 makes the row show the
            // disabled applied label.
            shown.setRelationStatus(saved.getRelationStatus());
            shown.setRelationNote(saved.getRelationNote());
        }
        return done;
    }

    public static Contact saveContact(JsonElement data) {
        // Whatever the server returned replaces the stored row by uid. Only a null pname is taken
        // from the old row, so a pname of "Li" stays when the server omits it.
        Contact contact = new Gson().fromJson(data, Contact.class);
        ContactDao dao = BaseApplication.getDaoSession().contactDao;
        Contact old = dao.load(contact.getUid());
        if (old != null && contact.getPname() == null) {
            contact.setPname(old.getPname());
        }
        dao.insertOrReplace(contact);
        return contact;
    }

    /** Sends a friend request with a message to a contact of the list. */
    public final class FriendRequestTask extends AsyncTask<Void, Void, String> {
        final Contact contact;
        final String message;

        public FriendRequestTask(Contact contact, String message) {
            this.contact = contact;
            this.message = message;
        }

        @Override
        protected String doInBackground(Void... params) {
            // apply runs here, so both the network call and the database write stay on the worker
            // thread; onPostExecute only toasts and redraws.
            return apply(RelationApi.applyRelation(context, contact.getUid(), message), contact, "好友申请已发送");
        }

        @Override
        protected void onPostExecute(String text) {
            ToastUtils.showShort(context, text);
            notifyDataSetChanged();
        }
    }

    /** Accepts the friend request a contact of the list sent. */
    final class AcceptTask extends AsyncTask<Void, Void, String> {
        final Contact contact;

        AcceptTask(Contact contact) {
            this.contact = contact;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The cast requires the panel to have been built with an Activity context; otherwise
            // accepting throws a ClassCastException.
            return apply(RelationApi.acceptRelation((Activity) context, contact.getUid()), contact, "已添加为好友");
        }

        @Override
        protected void onPostExecute(String text) {
            ToastUtils.showShort(context, text);
            notifyDataSetChanged();
        }
    }
}
