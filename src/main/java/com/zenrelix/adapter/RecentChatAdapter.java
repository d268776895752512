/*
 * Renders the recent-conversation list, one row per RecentMessage, and opens a person's profile
 * when a contact avatar is tapped. getView fills either a group row or a contact row, then formats
 * the time and the unread count. Next it looks up the matching ChatMessage in the local database
 * and marks it failed once it has been sending too long. Finally it shows either a draft preview
 * or the message content. The adapter registers itself as the avatar click listener, and onClick
 * reads the user id that getView stored as that avatar's tag.
 */
package com.zenrelix.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.PersonInfoActivity;
import com.zenrelix.R;
import com.zenrelix.client.entity.GroupInfo;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.ChatMessageDao;
import com.zenrelix.db.Contact;
import com.zenrelix.db.GroupChat;
import com.zenrelix.db.MessageDirection;
import com.zenrelix.db.MessageStatus;
import com.zenrelix.db.RecentMessage;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.image.DefaultImageListener;
import com.zenrelix.util.ChatMessageUtils;
import com.zenrelix.util.ContactCache;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 最近聊天窗口消息列表适配器
 */
public final class RecentChatAdapter extends ArrayAdapter<RecentMessage> implements View.OnClickListener {

    public RecentChatAdapter(Activity activity, List<RecentMessage> messages) {
        super(activity, R.layout.fragment_recent_chat_item, messages);
        this.activity = activity;
        this.items = messages;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RecentMessage message = items.get(position);

        RecentChatHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recent_chat_item, parent, false);
            holder = new RecentChatHolder();
            holder.nameView = (TextView) view.findViewById(R.id.recent_list_item_name);
            holder.timeView = (TextView) view.findViewById(R.id.recent_list_item_time);
            holder.msgView = (TextView) view.findViewById(R.id.recent_list_item_msg);
            holder.unreadView = (TextView) view.findViewById(R.id.recent_list_item_unreadmsg);
            holder.newMsgHint = (ImageView)view.findViewById(R.id.iv_new_msg_hint);
            holder.avatarView = (ImageView) view.findViewById(R.id.recent_list_item_avatar);
            holder.avatarFrameView = (ImageView) view.findViewById(R.id.iv_avatar_frame);
            holder.officialTag = (TextView) view.findViewById(R.id.tag_official);
            holder.statusIcon = (ImageView)view.findViewById(R.id.iv_status);
            view.setTag(holder);
        } else {
            holder = (RecentChatHolder) view.getTag();
        }

        GroupChat group = message.getGroup();
        if (group != null) {
            // refresh() reloads the greenDAO entity from the database so the row shows its current
            // stored fields.
            group.refresh();
            GroupInfo groupInfo = new GroupInfo(group);
            // 更改活动头像
            holder.avatarView.setImageResource(R.drawable.icon_group_default);
            // The default group icon is set before the load starts, so a recycled row does not
            // keep a previous avatar while this load runs.
            BaseApplication.imageLoader.displayImage(
                    groupInfo.getAvatar(), holder.avatarView,
                    BaseApplication.displayOptions, new DefaultImageListener());
            // Group rows have no avatar frame, official tag or avatar click; clearing them here
            // undoes what a recycled contact row may have set.
            holder.avatarFrameView.setVisibility(View.GONE);
            holder.avatarView.setOnClickListener(null);
            holder.officialTag.setVisibility(View.GONE);
            holder.nameView.setText(group.name);
        } else {
            Contact peer = message.getContact();
            peer.refresh();
            long peerId = peer.getUid();

            // Only a positive uid gets a loaded avatar, a gender frame and a clickable avatar
            // tagged with the uid. A zero or negative uid shows the system user icon with no
            // click.
            if (peerId > 0) {
                // 更改头像/性别图标
                BaseApplication.imageLoader.displayImage(
                        peer.getAvatarUrl(),
                        holder.avatarView,
                        BaseApplication.displayOptions,
                        new AvatarImageListener(peer.getGender()));
                holder.avatarFrameView.setImageResource(ImageUtils.getGenderIcon(peer.getGender()));
                holder.avatarFrameView.setVisibility(View.VISIBLE);
                holder.avatarView.setTag(peer.getUid());
                holder.avatarView.setOnClickListener(this);
            } else {
                holder.avatarView.setImageResource(R.drawable.sys_user_icon);
                holder.avatarView.setOnClickListener(null);
                holder.avatarFrameView.setVisibility(View.GONE);
            }

            // 更新官方标记显示
            if (ContactCache.isOfficial(peerId)) {
                holder.officialTag.setVisibility(View.VISIBLE);
            } else {
                holder.officialTag.setVisibility(View.GONE);
            }

            // 更新联系人
            holder.nameView.setText(peer.getName());
        }

        // 更新时间显示
        holder.timeView.setText(DateUtils.formatRelativeShortDate(message.state * 1000L));
        Integer unread = message.unreadCount;
        holder.unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.newMsgHint.setVisibility(View.GONE);
        // Group rows cap the text. At 1000 or more the number is hidden and the new-message hint
        // shows instead; 100 to 999 show "99+", so 150 becomes "99+"; lower values show as they
        // are. Contact rows always show the exact count.
        if (group != null) {

            if (unread >= 1000) {
                holder.unreadView.setVisibility(View.GONE);
                holder.newMsgHint.setVisibility(View.VISIBLE);
                holder.unreadView.setText("");
            } else if (unread > 99) {
                holder.unreadView.setText("99+");
            } else {
                holder.unreadView.setText(String.valueOf(unread));
            }
        } else {
            holder.unreadView.setText(String.valueOf(unread));
        }

        // message.createTime is matched against the ChatMessage id column. The query returns at
        // most one row for the current thread, and chatMessage stays null when createTime is null
        // or no row matches.
        ChatMessage chatMessage = null;
        if(message.createTime != null){
            List<ChatMessage> dbItems = BaseApplication.getDaoSession().chatMessageDao.queryBuilder()
                    .where(ChatMessageDao.Properties.id.eq(message.createTime)).limit(1).build()
                    .forCurrentThread().list();
            if(dbItems != null && !dbItems.isEmpty()){
                chatMessage =  dbItems.get(0);
            }
        }
        boolean sendFailed = false;
        // Only a message whose seq equals MessageDirection.OUTGOING-1 is checked, and only one
        // whose createTime equals MessageStatus.SENDING-1 can time out.
        if (chatMessage!=null && chatMessage.seq.equals(MessageDirection.OUTGOING-1)) {
            if(chatMessage.createTime.equals(MessageStatus.SENDING-1)){
                // extraStatus is taken as a time in seconds. At 20 seconds old, a message without
                // media info fails (20 > 15), while one with media keeps sending until the age
                // passes 185.
                int sendTime = DateUtils.currentTimeSeconds() - chatMessage.extraStatus.intValue();
                // 无媒体信息超过15秒，或任何消息超过185秒仍在发送中
                if((TextUtils.isEmpty(ChatMessageUtils.getMediaInfo(chatMessage)) && sendTime>15) || (sendTime>185)){
                    //更改消息为发送失败状态
                    chatMessage.createTime = MessageStatus.FAILED-1;
                    // update() writes the failed state back, so later binds read this message as
                    // failed without timing it again.
                    chatMessage.update();
                }
            }
            sendFailed = chatMessage.createTime.equals(MessageStatus.FAILED - 1);//消息发送失败
        }
        // The icon starts hidden on each bind and is shown below only for a failed row that is not
        // a draft.
        holder.statusIcon.setVisibility(View.GONE);

        // 更新草稿
        Integer sendStatus = message.sendStatus;
        if (sendStatus != null && sendStatus == 1) {
            SpannableStringBuilder sb = new SpannableStringBuilder("[草稿] ");
            int color = activity.getResources().getColor(R.color.dark_red);
            // The span stops before the label's trailing space, so only the label is coloured and
            // the appended summary keeps the default colour.
            sb.setSpan(new ForegroundColorSpan(color), 0, sb.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(message.summary);
            holder.msgView.setText(sb);
        } else {
            holder.msgView.setText(message.content);
            if(sendFailed) {
                holder.statusIcon.setVisibility(View.VISIBLE);

            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {

        NBSEventTrace.onClickEvent(v);
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.recent_list_item_avatar:
                // The tag is the Long uid set in getView; only avatars with a positive uid have
                // this listener.
                final long userId = (Long) v.getTag();
                EventTracker.onEvent(activity, "个人信息");
                PersonInfoActivity.startFromActivity(activity, userId);
                break;
        }
    }

    private static final class RecentChatHolder {
        TextView nameView;
        TextView timeView;
        TextView msgView;
        TextView unreadView;
        ImageView avatarView;
        ImageView avatarFrameView;
        TextView officialTag;
        ImageView statusIcon;//发送状态
        ImageView newMsgHint;
    }

    private final List < RecentMessage > items;
    private final LayoutInflater inflater;
    private final Activity activity;
}
