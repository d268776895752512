/*
 * Shows a meetup's comments with the author's avatar, a bold author prefix and the relative time.
 * The author and reply target are looked up by id in the hosting activity's owners map; without a
 * match, the row shows only the body and no clickable avatar. Tapping an avatar opens that
 * author's profile through onClick, using the Owner stored as the view tag.
 */
package com.zenrelix.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.MeetupDetailActivity;
import com.zenrelix.PersonInfoActivity;
import com.zenrelix.R;
import com.zenrelix.client.entity.Comment;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.Owner;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public final class CommentListAdapter extends ArrayAdapter<Comment> implements View.OnClickListener {

	private final ArrayList<Comment> comments;
	private final MeetupDetailActivity activity;
	private final LayoutInflater inflater;
	public Meetup meetup;
	
	public CommentListAdapter(MeetupDetailActivity activity, ArrayList<Comment> comments, Meetup meetup) {
		super(activity, R.layout.activity_comment_list_item, comments);
		this.comments = comments;
		this.activity = activity;
		this.meetup = meetup;
		inflater = LayoutInflater.from(activity);
	}
	
	/**
	 * 活动详情 底部的评论列表，用于label 显示 评论列表
	 *
	 */
	final class ViewHolder{
		TextView bodyText;
		TextView timeText;
		ImageView headImage;
		ImageView avatarFrame;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_comment_list_item, null);
			holder.bodyText = (TextView)convertView.findViewById(R.id.tv_body);
			holder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
			holder.headImage = (ImageView)convertView.findViewById(R.id.iv_head);
			holder.avatarFrame = (ImageView)convertView.findViewById(R.id.iv_avatar_frame);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		Comment cmt = comments.get(position);
		if(cmt != null){
			String namePrefix = "";
			// A recycled row keeps no earlier author when this one's is unknown.
			BaseApplication.imageLoader.cancelDisplayTask(holder.headImage);
			holder.headImage.setImageDrawable(null);
			holder.avatarFrame.setImageDrawable(null);
			holder.headImage.setOnClickListener(null);
			holder.headImage.setTag(null);
			if (activity.owners != null) {
				// owners is keyed by id strings, so both ids are converted; a reply target is
				// named only when the author is also known.
				Owner author = activity.owners.get(String.valueOf(cmt.getOwnerId()));
				Owner to = activity.owners.get(String.valueOf(cmt.getReplyTo()));
				if (author != null) {
					if (to != null) {
						namePrefix = author.getName() + " 回复 " + to.getName() + " ";
					} else {
						namePrefix = author.getName() + " ";
					}
					
					BaseApplication.imageLoader.displayImage(author.getAvatar(), holder.headImage,
							BaseApplication.displayOptions, new AvatarImageListener(author.getGender()));
					
					holder.avatarFrame.setImageResource(ImageUtils.getGenderIcon(
							author.getGender()));
					holder.headImage.setOnClickListener(this);
					holder.headImage.setTag(author);
					// Only the names are bold; for example, author X replying to Y gives <STRONG>X
					// 回复 Y </STRONG> before the body.
					namePrefix = "<STRONG>" + namePrefix + "</STRONG>";
				}
			}
			
			// The body is HTML-escaped before newlines become <br>, so user text cannot add markup
			// while line breaks survive.
			holder.bodyText.setText(Html.fromHtml(namePrefix + TextUtils.htmlEncode(
					cmt.getBody()).replace("\n", "<br>")));
			
			// Creation time is stored in seconds.
			holder.timeText.setText(DateUtils.formatRelativeDateTime(
					cmt.getCreateTime() * 1000L));
		}
				
		return convertView;
	}

	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.iv_head:
				Owner author = (Owner) v.getTag();
				// The tag is set only when the author was found, so only those avatars have this
				// listener.
				EventTracker.onEvent(activity, "个人信息");
				PersonInfoActivity.start(activity, author);
				break;
		}
	}

}
