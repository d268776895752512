/*
 * Binds each SystemMessageCollectionItem to a row showing its title, type name, unread count, time
 * and formatted content. getView reuses a recycled row's holder or inflates a new one, then sets
 * each shown view's visibility on every call so nothing carries over from a recycled row. For
 * participant and meetup-notify items it also flags the meetup as expired once its time has
 * passed.
 */
package com.zenrelix.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.R;
import com.zenrelix.SystemMessageActivity;
import com.zenrelix.client.entity.SystemMessageCollectionItem;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.JsonUtils;

import java.util.List;

public final class SystemMessageAdapter extends ArrayAdapter<SystemMessageCollectionItem> {

    public SystemMessageAdapter(SystemMessageActivity activity,
            List<SystemMessageCollectionItem> items) {
        super(activity, R.layout.activity_sys_msg_item, items);
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SystemMessageCollectionItem message = items.get(position);

        SystemMessageHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_sys_msg_item, viewGroup, false);
            holder = new SystemMessageHolder();
            holder.container = (LinearLayout) view.findViewById(R.id.ll_container);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.timeView = (TextView) view.findViewById(R.id.sys_msg_item_time);
            holder.msgView = (TextView) view.findViewById(R.id.sys_msg_item_msg);
            holder.typeView = (TextView) view.findViewById(R.id.sys_msg_item_type);
            holder.unreadView = (TextView)view.findViewById(R.id.tv_unread_count);
            holder.expiredView = (TextView) view.findViewById(R.id.tv_expired);
            view.setTag(holder);
        } else {
            holder = (SystemMessageHolder) view.getTag();
        }

        // 更新标题显示
        if (TextUtils.isEmpty(message.getTitle())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText("主题：" + message.getTitle());
        }
        holder.typeView.setText(message.getType().getTypeName());
        // A count of zero or less hides the unread badge.
        if (message.getUnreadCount() > 0) {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(String.valueOf(message.getUnreadCount()));
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }

        // 更新时间显示
        holder.timeView.setText(DateUtils.formatRelativeDateTime(message.getTime() * 1000L));

        // 更新消息内容
        CharSequence content = JsonUtils.formatMessage(holder.msgView, message);
        // formatMessage gets the target TextView along with the item and returns the text to
        // display.
        holder.msgView.setText(content);

        // now is in milliseconds and getMeetupTime() is in seconds scaled by 1000, so a meetup
        // time of 1,000 seconds compares as 1,000,000 ms against now.
        long now = System.currentTimeMillis();
        if(message.getType()== SystemMessageCollectionItem.SystemMessageCollectionType.kParticipant
                || message.getType()==SystemMessageCollectionItem.SystemMessageCollectionType.kMeetupNotify) {
            // 显示活动过期提示
            if (message.getMeetupTime() * 1000L < now) {
                holder.expiredView.setVisibility(View.VISIBLE);
            } else {
                holder.expiredView.setVisibility(View.GONE);
            }
        }else {
            // All other types always hide the expired label.
            holder.expiredView.setVisibility(View.GONE);
        }

        return view;
    }

    private static final class SystemMessageHolder {
        LinearLayout container;
        TextView titleView;
        TextView timeView;
        TextView msgView;
        TextView typeView;
        TextView unreadView;
        TextView expiredView;
    }

    private final LayoutInflater inflater;
    private final List<SystemMessageCollectionItem> items;
    private final SystemMessageActivity activity;
}
