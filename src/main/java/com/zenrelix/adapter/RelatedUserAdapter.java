/*
 * Shows a read-only list of user profiles. Each row has an avatar, a gender frame, a name, an
 * industry icon and job text, and rows are recycled through a view holder kept in each row's tag.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.R;
import com.zenrelix.client.entity.BasicProfile;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.IndustryIcons;

import java.util.List;

public final class RelatedUserAdapter extends ArrayAdapter<BasicProfile> {
	private final LayoutInflater inflater;
	private final Context context;
	private List<BasicProfile> profiles;
	public RelatedUserAdapter(Context context, List<BasicProfile> profiles) {
		// The profiles list is not passed to super, so ArrayAdapter's own storage stays empty.
		// getCount and getView read profiles directly, and changes to that list appear after
		// notifyDataSetChanged.
		super(context, R.layout.related_user_item);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.profiles = profiles;
	}

	@Override
	public int getCount() {
		return profiles.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		RelatedUserViewHolder holder;
		BasicProfile profile = profiles.get(position);
		if (convertView == null) {
			// Inflating with the parent and false applies the list's layout params without
			// attaching the row yet.
			view = inflater.inflate(R.layout.related_user_item, parent, false);
			holder = new RelatedUserViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.industryView = (ImageView) view.findViewById(R.id.iv_industry);
			holder.jobView = (TextView) view.findViewById(R.id.tv_job_info);
			holder.avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
			holder.avatarFrameView = (ImageView) view.findViewById(R.id.iv_avatar_frame);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (RelatedUserViewHolder) view.getTag();
		}
		// Every bind sets the avatar, frame, name and icon again, so a recycled row never keeps
		// the previous profile's images. The image listener is given the profile's gender.
		BaseApplication.imageLoader.displayImage(profile.getAvatar(), holder.avatarView, BaseApplication.avatarOptions, new AvatarImageListener(profile.getGender()));
		holder.avatarFrameView.setImageResource(ImageUtils.getGenderIcon(profile.getGender()));
		holder.nameView.setText(profile.getName());
		IndustryIcons.setIndustryIcon(context, holder.industryView, profile.getIndustryId());
		holder.jobView.setText(profile.getJobInfo());
		return view;
	}
	
	private final static class RelatedUserViewHolder {
		TextView nameView;
		ImageView industryView;
		TextView jobView;
		ImageView avatarView;
		ImageView avatarFrameView;
	}
}
