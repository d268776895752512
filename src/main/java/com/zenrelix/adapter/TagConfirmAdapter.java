/*
 * Shows, for each TagConfirmData, the contact it refers to and one view per suggested tag with
 * ignore and add buttons. getView loads the contact by uid from the local ContactDao and inflates
 * the tag views into the row's container. The adapter is the click listener for the avatar and for
 * both buttons. onClick tells them apart by view id: the avatar opens the person's profile, and
 * ignore or add pass the Tag stored in the button's view tag to the public listener.
 */
package com.zenrelix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.PersonInfoActivity;
import com.zenrelix.R;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.client.entity.TagConfirmData;
import com.zenrelix.db.Contact;
import com.zenrelix.db.ContactDao;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.IndustryIcons;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public final class TagConfirmAdapter extends ArrayAdapter<TagConfirmData> implements View.OnClickListener
{
	public TagConfirmAdapter(Context context, ArrayList<TagConfirmData> items)
	{
		super(context, R.layout.activity_tag_confirm_item, items);
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// The DAO is taken once from the application's session and reused for every lookup in
		// getView.
		contactDao = BaseApplication.getDaoSession().contactDao;
	}

	/**
	 * Assigned through the public listener field; onClick calls onTagAdd or onTagIgnore with the
	 * Tag of the pressed button.
	 */
	public interface TagActionListener
	{
		// 添加
		public void onTagAdd(Tag tag);
		// 忽略
		public void onTagIgnore(Tag tag);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TagConfirmHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.activity_tag_confirm_item, null);
			holder = new TagConfirmHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_item_name);
			holder.industryIcon = (ImageView) convertView.findViewById(R.id.iv_industry);
			holder.jobInfoView = (TextView) convertView.findViewById(R.id.contact_item_jobinfo);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_item_avatar);
			holder.avatarFrameView = (ImageView) convertView.findViewById(R.id.iv_avatar_frame);
			holder.tagContainer = (LinearLayout) convertView.findViewById(R.id.ll_tag_list);
			convertView.setTag(holder);
		}
		else
		{
			holder = (TagConfirmHolder) convertView.getTag();
		}
		
		TagConfirmData item = items.get(position);
		
		// The avatar, name, industry and job views are filled only when a contact is returned, and
		// cleared otherwise.
		Contact contact = contactDao.load(item.getUid());
		if(contact != null)
		{
			// 更换头像
			BaseApplication.imageLoader.displayImage(
					contact.getAvatarUrl(), holder.avatarView,
					BaseApplication.displayOptions, 
					new AvatarImageListener(contact.getGender()));
			holder.avatarFrameView.setImageResource(ImageUtils.getGenderIcon(contact.getGender()));
			
			holder.nameView.setText(contact.getName());
			
			// 设置行业
			IndustryIcons.setIndustryIcon(context, holder.industryIcon, contact.getIndustryId());
			// 工作信息
			holder.jobInfoView.setText(contact.getJobInfo());
			
			// The uid is stored as a Long tag so onClick can cast it back when the avatar is
			// tapped.
			holder.avatarView.setTag(contact.getUid());
			holder.avatarView.setOnClickListener(this);
		}
		else
		{
			// A recycled row keeps nothing of the contact it showed before.
			BaseApplication.imageLoader.cancelDisplayTask(holder.avatarView);
			holder.avatarView.setImageDrawable(null);
			holder.avatarFrameView.setImageDrawable(null);
			holder.nameView.setText("");
			holder.industryIcon.setVisibility(View.GONE);
			holder.jobInfoView.setText("");
			// With the tag and listener cleared, a tap on this avatar does nothing, so onClick
			// never casts a null tag.
			holder.avatarView.setTag(null);
			holder.avatarView.setOnClickListener(null);
		}
		
		// 加入标签
		holder.tagContainer.removeAllViews();
		// The container is emptied first, so a recycled row never keeps tag views from its
		// previous item; one view is inflated per tag, and none when the list is empty.
		for(Tag tag : item.getTags())
		{
			View tagView = inflater.inflate(R.layout.activity_tag_confirm_tag_item, null);
			
			TextView tagNameView = (TextView) tagView.findViewById(R.id.tv_tag_name);
			tagNameView.setText(tag.getName());
			
			TextView tagIgnoreView = (TextView) tagView.findViewById(R.id.tv_ignore);
			// Each button carries its Tag as the view tag, which onClick reads back to know which
			// tag was pressed.
			tagIgnoreView.setTag(tag);
			tagIgnoreView.setOnClickListener(this);
			TextView tagAddView = (TextView) tagView.findViewById(R.id.tv_add);
			tagAddView.setTag(tag);
			tagAddView.setOnClickListener(this);
			
			holder.tagContainer.addView(tagView);
		}

		return convertView;
	}

	@Override
	public void onClick(View v)
	{

		NBSEventTrace.onClickEvent(v);
		final int viewId = v.getId();
		switch (viewId)
		{
			case R.id.contact_item_avatar:
				// Only avatars of loaded contacts have this listener, so the tag here is that
				// contact's uid.
				final long userId = (Long) v.getTag();
				EventTracker.onEvent(context, "个人信息");
				PersonInfoActivity.start(context, userId);
				break;
			case R.id.tv_ignore:
				final Tag tagIgnore = (Tag) v.getTag();
				// With no listener set, ignore and add clicks are dropped.
				if(listener!=null) listener.onTagIgnore(tagIgnore);
				break;
			case R.id.tv_add:
				final Tag tagAdd = (Tag) v.getTag();
				if(listener!=null) listener.onTagAdd(tagAdd);
				break;
		}
	}

	/**
	 * Null until the owner assigns it; both tag buttons check for null before calling it.
	 */
	public TagActionListener listener;
	
	private final Context context;
	private final LayoutInflater inflater;
	private final ArrayList<TagConfirmData> items;
    private final ContactDao contactDao;
	
	private static final class TagConfirmHolder
	{
		TextView nameView;
		ImageView industryIcon;
		TextView jobInfoView;
		ImageView avatarView;
		ImageView avatarFrameView;
		LinearLayout tagContainer;
	}
}
