/*
 * Adapter for the member list of another chat. Each row shows a contact's avatar, gender frame,
 * name, industry icon and job info, plus an action button. The adapter is also the click listener.
 * Tapping an avatar opens PersonInfoActivity for the uid tagged on it. Tapping the action, which
 * is routed through LoginCheckClickListener, starts the activity's AddToChatTask for the tagged
 * contact. Tags are refreshed on every bind, so recycled rows report the contact they now show.
 */
package com.zenrelix.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.OtherChatMemberActivity;
import com.zenrelix.PersonInfoActivity;
import com.zenrelix.LoginCheckClickListener;
import com.zenrelix.R;
import com.zenrelix.db.Contact;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.IndustryIcons;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public final class OtherChatMemberAdapter extends ArrayAdapter<Contact> implements View.OnClickListener {
    private final ArrayList<Contact> contacts;
    private final LayoutInflater inflater;
    /**
     * Kept as the concrete activity type because onClick starts its inner AddToChatTask.
     */
    private final OtherChatMemberActivity activity;

    public OtherChatMemberAdapter(OtherChatMemberActivity activity, ArrayList<Contact> contacts) {
        super(activity, R.layout.activity_other_chat_member_item, contacts);
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The holder is created once per inflated row and read back from the tag when the row is
        // reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_other_chat_member_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.contact_item_name);
            holder.industryIcon = (ImageView) convertView.findViewById(R.id.iv_industry);
            holder.jobInfoText = (TextView) convertView.findViewById(R.id.contact_item_jobinfo);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.contact_item_avatar);
            holder.avatarFrameImage = (ImageView) convertView.findViewById(R.id.iv_avatar_frame);
            holder.actionText = (TextView) convertView.findViewById(R.id.tv_action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Contact contact = contacts.get(position);
        BaseApplication.imageLoader.displayImage(contact.getAvatarUrl(), holder.avatarImage, BaseApplication.imageOptions, new AvatarImageListener(contact.getGender()));
        // The gender is unboxed here, so every contact must carry a gender value.
        holder.avatarFrameImage.setImageResource(ImageUtils.getGenderIcon(contact.getGender().intValue()));

        holder.nameText.setText(contact.getName());
        IndustryIcons.setIndustryIcon(activity, holder.industryIcon, contact.getIndustryId());

        holder.jobInfoText.setText(contact.getJobInfo());

        // The uid is boxed into the tag, and onClick casts it back to Long.
        holder.avatarImage.setTag(contact.getUid());
        holder.avatarImage.setOnClickListener(this);

        holder.actionText.setTag(contact);
        // The action click goes through a LoginCheckClickListener built around this adapter, not
        // to the adapter directly. A new one is made on each bind.
        holder.actionText.setOnClickListener(new LoginCheckClickListener(activity, this));
        return convertView;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Only the two view ids given listeners in getView are handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_action:
                final Contact contact = (Contact) view.getTag();
                EventTracker.onEvent(activity, "拉入群聊");
                // Only the contact's uid is passed to the activity's task.
                activity.new AddToChatTask(contact.getUid()).execute();
                break;
            case R.id.contact_item_avatar:
                final long uid = (Long) view.getTag();
                EventTracker.onEvent(activity, "个人信息");
                PersonInfoActivity.start(activity, uid);
                break;
        }
    }

    private static final class ViewHolder {
        TextView nameText;
        ImageView industryIcon;
        TextView jobInfoText;
        ImageView avatarImage;
        ImageView avatarFrameImage;
        TextView actionText;
    }
}
