// The phone book's panel (MobileContactActivity): the members the address-book match found (a
// friend request, as in ContactRequestPanel) and the other entries (an invite the server sends, or
// the SMS app when it refuses), with the first-letter sections the side bar jumps to. Items must be
// sorted (SortableEntity.sortContactList).
package com.zenrelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenrelix.R;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.customviews.BaseDialog;
import com.zenrelix.db.Contact;
import com.zenrelix.db.PhoneContact;
import com.zenrelix.db.SortableEntity;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ResponseHelper;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Member entries are drawn and clicked through the parent's code; PhoneContact entries get their
 * own bind, an invite on click and an SMS fallback.
 */
public final class FriendRequestPanel extends ContactRequestPanel {
    /** the section keys (first letters, '#' for the rest) in side-bar order */
    public final ArrayList<Integer> sections = new ArrayList<Integer>();

    public FriendRequestPanel(Context context, List<SortableEntity> items) {
        super(context, items);
        // A TreeSet removes duplicates and sorts by char code, so '#' (35) comes before the
        // letters. For example, keys L, #, W become [#, L, W]. The sections are computed once, so
        // later list changes don't update them.
        TreeSet<Integer> keys = new TreeSet<Integer>();
        for (SortableEntity e : items) {
            keys.add(sectionOf(e));
        }
        sections.addAll(keys);
    }

    /** The side bar's letters, one for each entry of sections. */
    public ArrayList<String> letters() {
        ArrayList<String> letters = new ArrayList<String>();
        for (int key : sections) {
            // Each int is cast back to its char, e.g. 76 becomes "L".
            letters.add(String.valueOf((char) key));
        }
        return letters;
    }

    /** The sort key is a group prefix (H members, P phone entries) and the name's pinyin. */
    static int sectionOf(SortableEntity e) {
        String key = e.getSortKey();
        // Uses the second character of the sort key, after the group prefix, upper-cased. A null
        // key, a key shorter than 2, or a non-A–Z character all go to '#'; for example "Hzhang"
        // gives 'Z'.
        char c = key == null || key.length() < 2 ? '#' : Character.toUpperCase(key.charAt(1));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /** The first row of a section, -1 when none has it. */
    public int getPositionForSection(int section) {
        // A linear scan that returns the first match in list order, so when a letter appears among
        // both members and phone entries, the earlier row is the one returned.
        for (int i = 0; i < items.size(); i++) {
            if (sectionOf(items.get(i)) == section) {
                return i;
            }
        }
        return -1;
    }

    /** The phone numbers of an entry (stored in List.toString form). */
    public ArrayList<String> phones(PhoneContact contact) {
        ArrayList<String> phones = new Gson().fromJson(contact.mobiles, new StringListTypeToken(this).getType());
        // A null parse result becomes an empty list, so callers can always iterate and join it.
        return phones == null ? new ArrayList<String>() : phones;
    }

    @Override
    void bind(View view, SortableEntity item, TextView action) {
        if (!(item instanceof PhoneContact)) {
            super.bind(view, item, action);
            return;
        }
        PhoneContact p = (PhoneContact) item;
        // Phone entries have no avatar URL or gender, so the default avatar and frame are shown
        // and the industry icon is hidden.
        showAvatar(view, null, -1);
        view.findViewById(R.id.iv_industry).setVisibility(View.GONE);
        setText(view, R.id.tv_name, p.getName());
        // The numbers are joined with ", " into the job line, e.g. "a, b".
        setText(view, R.id.tv_job_info, TextUtils.join(", ", phones(p)));
        setText(view, R.id.tv_note, "尚未加入");
        action.setText("邀请");
        action.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Member entries keep the parent's accept/request flow; only phone entries invite.
        if (!(v.getTag() instanceof PhoneContact)) {
            super.onClick(v);
            return;
        }
        NBSEventTrace.onClickEvent(v);
        EventTracker.onEvent(context, "短信邀请");
        new InviteTask((PhoneContact) v.getTag()).execute();
    }

    void sms(PhoneContact p) {
        // smsto takes its recipients separated by ';', so two numbers become "smsto:a;b".
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", phones(p))));
        sms.putExtra("sms_body", p.getName() + "，我在用" + context.getString(R.string.app_name)
                + "结识同行和朋友，邀请你也来加入！");
        context.startActivity(sms);
    }

    /** Asks the server to invite each number of the entry; a refusal falls back to the SMS app. */
    final class InviteTask extends AsyncTask<Void, Void, Response> {
        final PhoneContact contact;

        InviteTask(PhoneContact contact) {
            this.contact = contact;
        }

        @Override
        protected Response doInBackground(Void... params) {
            // Starts as a non-zero status, so an entry with no numbers counts as a failure and
            // falls back to the SMS app.
            Response response = new Response(-2);
            // Stops at the first failed number. The result is a success only if every number
            // succeeded, because the last response is returned.
            for (String phone : phones(contact)) {
                response = TokenApi.sendInviteMobile(context, phone);
                if (response.getStatus() != 0) {
                    break;
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.getStatus() == 0) {
                ToastUtils.showShort(context, "邀请已发送");
            } else {
                ResponseHelper.showResponseToast(context, "邀请失败，请用短信邀请", response);
                sms(contact);
            }
        }
    }

    @Override
    void showRequestDialog(Contact contact) {
        // Same dialog as the parent, but the send and dismiss listeners are built with this panel.
        BaseDialog dialog = requestDialog(context);
        dialog.show(new FriendRequestSendListener(this, dialog, contact), new FriendPanelDismissListener(this, dialog));
    }
}
