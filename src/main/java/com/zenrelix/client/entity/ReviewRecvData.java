/*
 * Holds one page of received reviews as read by Gson, with the "data" array filling the review
 * list and "stats" filling the impressions. Reviewer owners sit in a map keyed by owner id, so a
 * review's author is found through getReviewer. nextMaxId carries the paging value for the next
 * request.
 */
package com.zenrelix.client.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ReviewRecvData implements Serializable {
	
	@SerializedName("data")
	private ArrayList<Review> reviews;
	
	/**
	 * Has no SerializedName, so Gson matches it to the JSON key "reviewers" by field name.
	 */
	private HashMap<Long, Owner> reviewers;
	
	@SerializedName("stats")
	private ArrayList<Impression> impressions;
	
	private int nextMaxId;
	
	/**
	 * Starting with empty collections lets isEmpty and getReviewer work on a fresh instance; the
	 * setters can replace them, including with null.
	 */
	public ReviewRecvData() {
		reviews = new ArrayList<Review>();
		reviewers = new HashMap<Long, Owner>();
		impressions = new ArrayList<Impression>();
	}
	
	public boolean isEmpty() {
		return reviews.isEmpty();
	}
	
	/**
	 * The id is boxed to Long for the lookup; the result is null when no reviewer is stored under
	 * that id.
	 */
	public Owner getReviewer(long ownerId) {
		return reviewers.get(ownerId);
	}
	
	public ArrayList<Review> getReviews() {
		return reviews;
	}

	public void setReviews(ArrayList<Review> reviews) {
		this.reviews = reviews;
	}

	public HashMap<Long, Owner> getReviewers() {
		return reviewers;
	}

	public void setReviewers(HashMap<Long, Owner> reviewers) {
		this.reviewers = reviewers;
	}

	public ArrayList<Impression> getImpressions() {
		return impressions;
	}

	public void setImpressions(ArrayList<Impression> impressions) {
		this.impressions = impressions;
	}

	public int getNextMaxId() {
		return nextMaxId;
	}

	public void setNextMaxId(int nextMaxId) {
		this.nextMaxId = nextMaxId;
	}

	@Override
	public String toString() {
		return "ReviewRecvData{" +
				"reviews=" + reviews +
				", reviewers=" + reviewers +
				", impressionCounts=" + impressions +
				", nextMaxId=" + nextMaxId +
				'}';
	}
}
