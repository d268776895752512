/*
 * Adapter that lists chat groups, with each row showing the group's avatar, name and member count.
 * The list is kept in a field instead of being handed to the superclass, so getCount is overridden
 * to report its size.
 */
package com.zenrelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.R;
import com.zenrelix.client.entity.GroupInfo;
import com.zenrelix.image.DefaultImageListener;

import java.util.List;

public final class NewChatGroupAdapter extends ArrayAdapter<GroupInfo> {
    private final Context context;
    private final LayoutInflater inflater;
    private List<GroupInfo> groups;

    public NewChatGroupAdapter(Activity context, List<GroupInfo> groups) {
        // No list is passed to the superclass, so its own storage stays empty.
        super(context, R.layout.activity_new_chat_item);
        this.context = context;
        this.groups = groups;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count comes from the held list; superclass lookups such as getItem do not see
        // these groups.
        return groups.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupInfo groupInfo = groups.get(position);

        ViewHolder holder;
        // Views are recycled, so every field in the holder is set again below on each bind.
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached; getView returns
            // the view instead.
            convertView = inflater.inflate(R.layout.activity_new_chat_item, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_groupchat_avatar);
            holder.memberCountText = (TextView) convertView.findViewById(R.id.tv_group_member_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BaseApplication.imageLoader.displayImage(groupInfo.getAvatar(), holder.avatarImage, BaseApplication.imageOptions, new DefaultImageListener());
        holder.nameText.setText(groupInfo.getName());
        final int personCount = groupInfo.getMemberCount();
        // For example, a group with 12 members shows (12人).
        holder.memberCountText.setText("(" + personCount + "人)");
        return convertView;
    }

    private static final class ViewHolder {
        TextView nameText;
        ImageView avatarImage;
        TextView memberCountText;
    }
}
