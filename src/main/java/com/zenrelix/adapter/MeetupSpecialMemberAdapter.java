/*
 * Fills one list row per MeetupSpecialMember with an avatar, an avatar frame, a name and job info.
 * getView reuses a recycled row's holder from the view tag, or inflates a new row and caches its
 * six child views. The shared image loader fetches the avatar asynchronously into the holder's
 * ImageView. The industry icon and the action text are hidden on every row.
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
import com.zenrelix.R;
import com.zenrelix.client.entity.MeetupSpecialMember;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.ImageUtils;

import java.util.ArrayList;

public final class MeetupSpecialMemberAdapter extends ArrayAdapter<MeetupSpecialMember> {
    public MeetupSpecialMemberAdapter(OtherChatMemberActivity context, ArrayList<MeetupSpecialMember> items) {
        super(context, R.layout.activity_other_chat_member_item, items);
        this.members = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The annotation silences the lint warning about inflating with a null root, which the row
     * inflation below does.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        MeetupMemberHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_other_chat_member_item, null);
            holder = new MeetupMemberHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.contact_item_name);
            holder.industryIcon = (ImageView) convertView.findViewById(R.id.iv_industry);
            holder.jobInfoView = (TextView) convertView.findViewById(R.id.contact_item_jobinfo);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_item_avatar);
            holder.avatarFrameView = (ImageView) convertView.findViewById(R.id.iv_avatar_frame);
            holder.actionView = (TextView)convertView.findViewById(R.id.tv_action);
            convertView.setTag(holder);
        } else {
            holder = (MeetupMemberHolder) convertView.getTag();
        }

        // members is the list given to the superclass, so position indexes it directly.
        MeetupSpecialMember member = members.get(position);
        // 头像
        BaseApplication.imageLoader.displayImage(
                member.getAvatar(),
                holder.avatarView,
                BaseApplication.displayOptions,
                new AvatarImageListener(-1,member.getUserType()));
        // Both the avatar listener above and getGenderIcon receive a fixed -1 rather than any
        // member field; only the listener also gets the member's user type.
        holder.avatarFrameView.setImageResource(ImageUtils.getGenderIcon(-1));

        holder.nameView.setText(member.getName());
        holder.jobInfoView.setText(member.getJobInfo());
        // These are set on every bind, so recycled rows keep both views hidden as well.
        holder.industryIcon.setVisibility(View.GONE);

        holder.actionView.setVisibility(View.GONE);

        return convertView;
    }

    private static final class MeetupMemberHolder {
        TextView nameView;
        ImageView industryIcon;
        TextView jobInfoView;
        ImageView avatarView;
        ImageView avatarFrameView;
        TextView actionView;
    }

    private final ArrayList<MeetupSpecialMember> members;
    private final LayoutInflater inflater;
}
