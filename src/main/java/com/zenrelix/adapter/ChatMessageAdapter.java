/*
 * Renders chat message rows for a ChatActivity list. It picks a right-hand layout for the user's
 * own messages and a left-hand one otherwise, then fills the row as text, image, location or a
 * centered notice according to the extras parsed from each message's remark. Each getView call
 * reloads the message and may persist changes, such as a timed-out send marked failed or a group
 * chat's pinned value raised. It also wires the row's clickable parts back to this adapter. Clicks
 * and long presses then read the view tags set during binding to open profiles and locations, show
 * toasts, or open the copy and resend dialogs handled by the listener classes in this package.
 */
package com.zenrelix.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.ChatActivity;
import com.zenrelix.ChatLocationActivity;
import com.zenrelix.PersonInfoActivity;
import com.zenrelix.R;
import com.zenrelix.client.entity.LocationInfo;
import com.zenrelix.client.entity.User;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.Contact;
import com.zenrelix.db.GroupChat;
import com.zenrelix.db.MessageDirection;
import com.zenrelix.db.MessageStatus;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.image.ChatImageListener;
import com.zenrelix.util.AvatarUrls;
import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.ChatMessageUtils;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.TextHelper;
import com.zenrelix.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public final class ChatMessageAdapter extends ArrayAdapter<ChatMessage> implements
		android.view.View.OnClickListener, android.view.View.OnLongClickListener {

	/**
	 * Shared with the dialog listener classes, which call resendMessage on it.
	 */
	final ChatActivity activity;
	private final List<ChatMessage> messages;
	private final LayoutInflater inflater;
	/**
	 * Parallel to messages by position; it may be shorter, in which case later rows show no time.
	 */
	private final List<Boolean> showTimeFlags;
	/**
	 * Overwritten by every getView call with the bound message's fk1, so avatar clicks use the
	 * value from the most recently bound row.
	 */
	private Long chatId;
	/**
	 * Zero disables the new-message separator; otherwise the row whose type equals this value
	 * shows it.
	 */
	private int highlightId;

	public ChatMessageAdapter(ChatActivity activity, List<ChatMessage> messages,
			List<Boolean> showTimeFlags) {
		super(activity, R.layout.activity_chat_item_right, messages);

		this.activity = activity;
		this.messages = messages;
		this.inflater = LayoutInflater.from(activity);
		this.showTimeFlags = showTimeFlags;
	}

	/**
	 * Cached child views of one inflated row; not every message kind uses every field, so getView
	 * resets the optional ones on each bind.
	 */
	private static final class ViewHolder {
		View bodyView;
		View contentContainer;
		TextView contentText;
		TextView timeText;
		TextView notifyText;
		ImageView avatar;
		ImageView avatarFrame;
		TextView nameText;
		ImageView resendIcon;
		ImageView pictureView;
		ProgressBar progressBar;
		LinearLayout locationLayout;
		TextView locationText;
		View debugLayer;
		TextView debugText;
		View separatorView;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ChatMessage message = messages.get(position);

        int seq;

		try {
			// Reloads the entity before binding; on failure the recycled view is returned
			// unchanged.
			message.refresh();
		} catch (Exception e) {
            e.printStackTrace();
            return convertView;
		}
        seq = message.seq;

        // Decides both the layout (right for own messages) and the tag key under which the holder
        // is cached.
        final boolean selfMsg = seq == MessageDirection.OUTGOING - 1;

		final ViewHolder holder;
		
		// each message kind keeps its own holder under a separate tag key
		if(convertView == null || convertView.getTag(2130837885 + seq) == null){
			if (selfMsg) {
				convertView = inflater.inflate(R.layout.activity_chat_item_right, parent,
						false);
			} else {
				convertView = inflater.inflate(R.layout.activity_chat_item_left, null);
			}
			
			holder = new ViewHolder();

			holder.bodyView = convertView.findViewById(R.id.body);
			holder.contentContainer = convertView.findViewById(R.id.rl_content);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.datetime);
			holder.notifyText = (TextView) convertView.findViewById(R.id.notify);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.avatarFrame = (ImageView) convertView.findViewById(R.id.iv_avatar_frame);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.resendIcon = (ImageView) convertView.findViewById(R.id.iv_resend);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_picture);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_load);
			holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.ll_location);
			holder.locationText = (TextView) convertView.findViewById(R.id.tv_location);
			holder.debugLayer = convertView.findViewById(R.id.debug_layer);
			holder.debugText = (TextView) convertView.findViewById(R.id.tv_debug);
			holder.separatorView = convertView.findViewById(R.id.rl_new_message_seperator);
			
			convertView.setTag(2130837885 + seq, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(2130837885 + seq);
		}

		// Recycled rows may still carry an image, spinner, location block or click handler from an
		// earlier message, so these are reset before any branch sets them again.
		holder.progressBar.setVisibility(View.GONE);
		holder.pictureView.setVisibility(View.GONE);
		holder.contentContainer.setVisibility(View.VISIBLE);
		holder.pictureView.setOnClickListener(null);
		holder.locationLayout.setVisibility(View.GONE);
        holder.locationLayout.setOnClickListener(null);

		// Keys read below: type (any value makes the row a notice), media (empty for text, or
		// image or location) and v (the format version).
		final Map<String, String> extras = ChatMessageUtils.parseExtras(message.remark);
		
		final Long contactId = message.contactIdRef;

		chatId = message.fk1;
		
		// Runs only when the last row belongs to a group chat: the stored pinned value is raised
		// to this message's type if higher. For example, pinned 40 and type 42 stores 42, while
		// type 38 leaves 40.
		if (chatId != null && position == getCount() - 1) {
			Integer type = message.type;
			if (type != null) {
				GroupChat groupChat = BaseApplication.getDaoSession().groupChatDao.load(chatId);
				Integer pinned = groupChat.pinned;
				if (pinned == null || pinned < type) {
					groupChat.pinned = type;
					groupChat.update();
				}
			}
		}

		// A normal bubble needs no type extra and a contact id that is null or non-zero; anything
		// else falls through to the plain notice row.
		if (extras.get("type") == null && (contactId == null || contactId != 0L)) {

			final Contact contact = message.getContact();
			holder.bodyView.setVisibility(View.VISIBLE);
			holder.notifyText.setVisibility(View.GONE);
			holder.avatar.setVisibility(View.VISIBLE);
			holder.avatarFrame.setVisibility(View.VISIBLE);

			final String mediaType = extras.get("media");
			final String imageUrl;
			final Integer gender;

			if (selfMsg) {
				User user = BaseApplication.getCurrentUser();
				if (user != null) {
					imageUrl = user.getAvatar();
					gender = user.getGender();
				} else {
					imageUrl = null;
					// Without a logged-in user, the avatar loads from a null URL and the gender is
					// -1.
					gender = -1;
				}
				// a message still sending after the timeout (in seconds) is marked as failed
				if (message.createTime.equals(MessageStatus.SENDING - 1)) {
					// extraStatus is treated here as a send time in seconds. For example, a text
					// sent 20 s ago exceeds 15 s and is stored as failed, while an image sent 100
					// s ago stays sending until it passes 185 s.
					int delta = DateUtils.currentTimeSeconds() - message.extraStatus;
					if ((TextUtils.isEmpty(mediaType) && delta > 15) 
							|| (delta > 185)) {
						message.createTime = MessageStatus.FAILED - 1;
						message.update();
					}
				}
				if (message.createTime.equals(MessageStatus.FAILED - 1)) {
					holder.resendIcon.setVisibility(View.VISIBLE);
					// The tag carries the message id that onClick reads to build the resend
					// dialog.
					holder.resendIcon.setTag(message.id);
					holder.resendIcon.setOnClickListener(this);
				} else {
					holder.resendIcon.setVisibility(View.GONE);
				}
			} else {
				imageUrl = contact.getAvatarUrl();
				holder.avatar.setOnClickListener(this);
				// onClick unboxes this tag as a long to open the profile.
				holder.avatar.setTag(contactId);
				gender = contact.getGender();
				// Sender names appear only in group chats, where chatId is set.
				if (chatId != null) {
					holder.nameText.setText(contact.getName());
					holder.nameText.setVisibility(View.VISIBLE);
				} else {
					holder.nameText.setVisibility(View.GONE);
				}
			}

			BaseApplication.imageLoader.displayImage(imageUrl, holder.avatar, BaseApplication.displayOptions,
					new AvatarImageListener(gender));
			holder.avatarFrame.setImageResource(ImageUtils.getGenderIcon(gender));

			final String version = extras.get("v");
			
			// Cleared first so a recycled row keeps neither old text nor a long-press handler when
			// this message is an image or location.
			holder.contentText.setOnLongClickListener(null);
			holder.contentText.setText("");

			// Messages in an unsupported format version show a fixed upgrade prompt instead of
			// their content.
			if (!ChatEventManager.isVersionSupported(version)) {
				holder.contentText.setText("给你发了一条消息，当前版本不支持查看，请升级客户端。");
			} else if (TextUtils.isEmpty(mediaType)) {
				TextView textView = holder.contentText;
				// attr is parsed as HTML, and each link span is swapped for an underline-free
				// wrapper over the same range. The loop walks backwards, taking ranges from the
				// unmodified Spanned.
				Spanned spanned = Html.fromHtml(message.attr);
				URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
				SpannableString spannableString = SpannableString.valueOf(spanned);
				for(int i = urlSpans.length - 1; i >= 0; --i) {
					URLSpan span = urlSpans[i];
					int start = spanned.getSpanStart(span);
					int end = spanned.getSpanEnd(span);
					spannableString.removeSpan(span);
					spannableString.setSpan(new TextHelper.NoUnderLineURLSpan(span), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				textView.setText(spannableString);
				// Needed for the link spans to respond to taps.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				holder.contentText.setTag(message.id);
				// A long press opens the copy and resend menu; the tag lets onLongClick find the
				// message by id.
				holder.contentText.setOnLongClickListener(this);
			} else if (TextUtils.equals(mediaType, "image")) {
				// Images replace the text bubble entirely.
				holder.contentContainer.setVisibility(View.GONE);
				String localPath = ChatMessageUtils.getMediaPath(message);
				String path = null;
				if (!TextUtils.isEmpty(localPath)) {
					File f = new File(localPath);
					if (f.isFile()) {
						path = "file://" + f.getAbsolutePath();
					}
				}
				if (TextUtils.isEmpty(path)) {
					String att = message.attr;
					if (!TextUtils.isEmpty(att)) {
						path = AvatarUrls.getImageUrl(att, "thumb/");
					}
				}
				if (TextUtils.isEmpty(path)) {
					holder.pictureView.setVisibility(View.VISIBLE);
					holder.pictureView.setImageBitmap(BaseApplication.loadFailedBitmap);
					// Tag 1 makes a tap show the load-failed toast; tag 2 below shows the expired
					// toast.
					holder.pictureView.setTag(1);
					holder.pictureView.setOnClickListener(this);
				} else {
					boolean expired = false;
					if (!ChatMessageUtils.isLocalFile(path)) {
						// remote images past their expiry are not loaded any more
						DateTime now = DateTime.now().withTimeAtStartOfDay();
						// Compared by whole days: an image sent at any time on the day 31 days
						// before today counts as expired, while one sent 30 days before does not.
						expired = new DateTime(message.extraStatus * 1000L).withTimeAtStartOfDay().isBefore(now.minusDays(30));
					}
					if (expired) {
						holder.pictureView.setVisibility(View.VISIBLE);
						holder.pictureView.setImageBitmap(BaseApplication.expiredBitmap);
						holder.pictureView.setTag(2);
						holder.pictureView.setOnClickListener(this);
					} else {
						holder.pictureView.setVisibility(View.VISIBLE);
						// The spinner shows only while the message is sending; ChatImageListener
						// receives both the spinner and the message.
						if (message.createTime.equals(MessageStatus.SENDING - 1)) {
							holder.progressBar.setVisibility(View.VISIBLE);
						}
						BaseApplication.imageLoader.displayImage(path, holder.pictureView, 
								BaseApplication.displayOptions, new ChatImageListener(
										activity, message, holder.progressBar));
					}
				}
			} else if (TextUtils.equals(mediaType, "location")) {
				// The parsed info is kept as the tag and later passed whole to
				// ChatLocationActivity; unparseable data shows an error text in the bubble
				// instead.
				LocationInfo info = ChatMessageUtils.parseLocation(message);
				if (info != null) {
					holder.locationLayout.setVisibility(View.VISIBLE);
					holder.locationText.setText(info.getLocationName());
					holder.locationLayout.setTag(info);
					holder.locationLayout.setOnClickListener(this);
				} else {
					holder.contentText.setText("位置信息无法识别");
				}
			}
		} else {
			holder.bodyView.setVisibility(View.GONE);
			holder.notifyText.setVisibility(View.VISIBLE);
			holder.avatar.setVisibility(View.GONE);
			holder.avatarFrame.setVisibility(View.GONE);
			// Notices show attr as plain text, with no avatar or bubble.
			holder.notifyText.setText(message.attr);
		}
		
		// The bounds check lets a flag list shorter than the message list simply hide times; times
		// are stored in seconds and converted to milliseconds.
		if (showTimeFlags.size() > position && showTimeFlags.get(position)) {
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(DateUtils.formatRelativeDateTime(message.extraStatus * 1000L));
		} else {
			holder.timeText.setVisibility(View.GONE);
		}

		// Each bind of the matching row calls onNewMessageSeparatorShown, so the callback can run
		// repeatedly as that row scrolls in and out.
		if(highlightId > 0 && message.type.equals(highlightId)){
			holder.separatorView.setVisibility(View.VISIBLE);
			activity.onNewMessageSeparatorShown();
		}else{
			holder.separatorView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Takes effect as rows are next bound; the Integer is unboxed into the int field.
	 */
	public void setHighlightId(Integer highlightId){
		this.highlightId = highlightId;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.iv_resend:
				// Opens a confirm dialog whose cancel button only dismisses it and whose confirm
				// button resends this message id.
				final long messageId = (Long) v.getTag();
				final AlertDialog dialog = new AlertDialog.Builder(activity
						).create();
				Window window = dialog.getWindow();
				// The custom layout is set after show(), since AlertDialog builds its own content
				// when first shown.
				dialog.show();
				window.setContentView(R.layout.dialog_confirm);
				TextView title = (TextView) window.findViewById(R.id.title);
				TextView content = (TextView) window.findViewById(R.id.content);
				TextView cancel = (TextView) window.findViewById(R.id.cancel);
				TextView confirm = (TextView) window.findViewById(R.id.confirm);
				title.setText("消息重发");
				content.setText("确认要重发该消息吗？");
				cancel.setOnClickListener(new DialogDismissListener(this,
						dialog));
				confirm.setOnClickListener(new ResendConfirmListener(this,
						messageId, dialog));
				break;
			case R.id.avatar:
				long contactId = (Long) v.getTag();

				EventTracker.onEvent(activity, "个人信息");
				// chatId holds whatever the last bound row set, so a positive value opens the
				// profile in group-chat context.
				if (chatId != null && chatId > 0) {
					PersonInfoActivity.start(activity, contactId, chatId);
				} else {
					PersonInfoActivity.start(activity, contactId);
				}
				break;
			case R.id.iv_picture:
				// The tag is 1 or 2 as set in getView; a successfully loaded image has a null
				// click listener and never reaches here.
				int failure = (Integer) v.getTag();
				if (failure == 1) {
					ToastUtils.showShort(activity, "资源加载失败");
				} else if (failure == 2) {
					ToastUtils.showShort(activity, "资源已过期");
				}
				break;
			case R.id.ll_location:
				LocationInfo info = (LocationInfo) v.getTag();
				Intent intent = new Intent(activity, ChatLocationActivity.class);
				intent.putExtra("location", info);
				activity.startActivity(intent);
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.tv_content:
				// Finds the message by id in the adapter's list; if it is gone, nothing happens
				// and the press is still consumed.
				final long messageId = (Long) v.getTag();
				ChatMessage msg = null;
				for (ChatMessage m : messages) {
					if (m.id.equals(messageId)) {
						msg = m;
						break;
					}
				}
				if (msg != null) {
					String[] items;
					// Item order must match CopyOrResendListener: index 0 copies and index 1,
					// present only for failed messages, resends.
					if (msg.createTime.equals(MessageStatus.FAILED - 1)) {
						items = new String[] { "复制", "重发" };
					} else {
						items = new String[] { "复制" };
					}
					final String content = msg.attr;
					new AlertDialog.Builder(activity).setItems(items,
							new CopyOrResendListener(this, content, messageId)).show();
				}
				break;
		}
		return true;
	}

}
