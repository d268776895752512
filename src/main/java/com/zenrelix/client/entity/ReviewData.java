/*
 * Bundles what a review form needs: the review already sent (JSON key "sent"), the tag list, a
 * User and whether tags are shown. addTag and switchTag edit the stored tags, matching them by
 * equals.
 */
package com.zenrelix.client.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewData implements Serializable {
	@SerializedName("sent")
	private Review review;
	private ArrayList<Tag> tags = new ArrayList<>();
	private boolean showTags;
	private User user;

	public Review getReview() {
		return review;
	}

	public void setReview(Review review) {
		this.review = review;
	}

	public boolean canSetTag() {
		// user has no setter and must be filled by deserialization before this is called, or it
		// throws NullPointerException. Only user type 0 with approval allowed passes.
		return user.getUserType() == 0 && user.isAllowApprove();
	}
	
	public ArrayList<Tag> getTags() {
		return tags;
	}

	public void setTags(ArrayList<Tag> tags) {
		this.tags = tags;
	}
	
	public void addTag(Tag tag) {
		// Removing first keeps a single copy: an equal tag already present is dropped and the
		// argument is appended at the end.
		tags.remove(tag);
		tags.add(tag);
	}
	
	public void switchTag(Tag tag) {
		int index = tags.indexOf(tag);
		if (index >= 0) {
			Tag stored = tags.get(index);
			// Changes the stored tag, not the argument: flag 0 becomes 1 and any other value
			// becomes 0. Tags not in the list are ignored.
			if (stored.getFlag() == 0) {
				stored.setFlag(1);
			} else {
				stored.setFlag(0);
			}
		}
	}

	public User getUser() {
		return user;
	}

	public boolean isShowTags() {
		return showTags;
	}

	public void setShowTags(boolean showTags) {
		this.showTags = showTags;
	}
	
	public void switchShowTags() {
		this.showTags = !this.showTags;
	}

	@Override
	public String toString() {
		return "ReviewData{" +
				"review=" + review +
				", tags=" + tags +
				", user=" + user +
				", showTags=" + showTags +
				'}';
	}
}
