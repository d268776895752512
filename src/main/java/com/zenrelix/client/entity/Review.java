/*
 * Holds one review as Gson reads and writes it: free text, a reply, a list of impression ids and
 * timestamps. switchImpression lets callers toggle impressions, reviewed() marks the review done,
 * and isValid decides whether there is anything to submit.
 */
package com.zenrelix.client.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Review implements Serializable {
	private int mid;
	private long reviewer;
	private long uid;
	private String content;
	/**
	 * Must stay non-null, because switchImpression and isValid use it without a check.
	 */
	private ArrayList<String> impressions = new ArrayList<>();
	private String reply;
	private int createTime;
	private int updateTime;
	/**
	 * 1 means reviewed and any other value means not; this field is left out of toString.
	 */
	private int reviewed;
	
	public Review() {

	}

	public Review(int mid, long uid) {
		this.mid = mid;
		this.uid = uid;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public long getReviewer() {
		return reviewer;
	}

	public void setReviewer(long reviewer) {
		this.reviewer = reviewer;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getContent() {
		// Null or empty content both come back as "", so callers never get null.
		return TextUtils.isEmpty(content) ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<String> getImpressions() {
		return impressions;
	}

	public void setImpressions(ArrayList<String> impressions) {
		this.impressions = impressions;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public int getCreateTime() {
		return createTime;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public void switchImpression(String impressionId) {
		// Toggles membership: with ["a"], passing "a" leaves [] and passing "b" gives ["a", "b"].
		// A String argument selects remove(Object), so the first equal element is removed rather
		// than one by index.
		if (impressions.contains(impressionId)) {
			impressions.remove(impressionId);
		} else {
			impressions.add(impressionId);
		}
	}

	@Override
	public String toString() {
		return "Review{" +
				"mid=" + mid +
				", reviewer=" + reviewer +
				", uid=" + uid +
				", content='" + content + '\'' +
				", impressions=" + impressions +
				", reply='" + reply + '\'' +
				", createTime=" + createTime +
				", updateTime=" + updateTime +
				'}';
	}

	public void reviewed() {
		reviewed = 1;
	}
	
	public boolean isReviewed() {
		return reviewed == 1;
	}
	
	public boolean isValid() {
		// Content alone, impressions alone or both make it valid, while null content with no
		// impressions does not.
		return !impressions.isEmpty() || !TextUtils.isEmpty(content);
	}
}
