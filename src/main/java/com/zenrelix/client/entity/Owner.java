/*
 * Describes a meetup owner's public profile and keeps it in step with other user records. The
 * three update overloads copy every field from an Owner, User or Contact, but only when the uids
 * match. getContact goes the other way and builds a Contact from these fields. The avatar is
 * stored raw and only turned into a URL by getAvatar through AvatarUrls.
 */
package com.zenrelix.client.entity;

import android.text.TextUtils;

import com.zenrelix.db.Contact;
import com.zenrelix.util.AvatarUrls;

import java.io.Serializable;

public class Owner implements Serializable {
	private static final long serialVersionUID = 5207893170425923887L;
	
	private long uid;
	/**
	 * Stays -1 until a gender is set or copied in.
	 */
	private int gender = -1;
	private String avatar;
	private String industry;
	private int industryId;
	private String name;
	private String title;
	private String company;
	
	public long getUid() {
		return uid;
	}
	
	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Returns the stored value without passing it through AvatarUrls.
	 */
	public String getRawAvatar() {
		return avatar;
	}
	
	public String getAvatar() {
		return AvatarUrls.getAvatarUrl(avatar);
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public String getIndustry() {
		return industry;
	}
	
	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public int getIndustryId() {
		return industryId;
	}

	public void setIndustryId(int industryId) {
		this.industryId = industryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	public String getTitleAndCompany() {
		// When company is empty the title is returned alone; otherwise title "Engineer" and
		// company "Acme" give "Engineer • Acme".
		return TextUtils.isEmpty(company) ? title : title + " • " + company;
	}
	
	public String getJobInfo() {
		// Joins the non-empty title, company and industry with " • ", so "Engineer", "Acme" and
		// "Finance" give "Engineer • Acme • Finance". The separator goes before company and
		// industry whatever precedes them, so an empty title with company "Acme" gives " • Acme".
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(title)) {
			sb.append(title);
		}
		if (!TextUtils.isEmpty(company)) {
			sb.append(" • ").append(company);
		}
		if (!TextUtils.isEmpty(industry)) {
			sb.append(" • ").append(industry);
		}
		return sb.toString();
	}

	public void update(Owner latestData) {
		// A record for another uid is ignored. On a match every field, nulls included, is
		// overwritten.
		if (uid == latestData.uid) {
			gender = latestData.gender;
			avatar = latestData.avatar;
			industry = latestData.industry;
			industryId = latestData.industryId;
			name = latestData.name;
			title = latestData.title;
			company = latestData.company;
		}
	}
	
	public void update(User user) {
		if (uid == user.getUid()) {
			gender = user.getGender();
			avatar = user.getRawAvatar();
			industry = user.getIndustry();
			industryId = user.getIndustryId();
			name = user.getName();
			title = user.getTitle();
			company = user.getCompany();
		}
	}
	
	public void update(Contact contact) {
		if (uid == contact.getUid()) {
			gender = contact.getGender();
			avatar = contact.getAvatar();
			industry = contact.getIndustry();
			industryId = contact.getIndustryId();
			name = contact.getName();
			title = contact.getTitle();
			company = contact.getCompany();
		}
	}

	@Override
	public String toString() {
		return "Owner [uid=" + uid + ", gender=" + gender + ", avatar="
				+ avatar + ", industry=" + industry + ", industryId="
				+ industryId + ", name=" + name + ", title=" + title
				+ ", company=" + company + "]";
	}
	
	public Contact getContact() {
		Contact contact = new Contact(uid);
		// Relation status 0 is set on every contact built here, and the avatar is passed in its
		// raw stored form.
		contact.setRelationStatus(0);
		contact.setName(name);
		contact.setGender(gender);
		contact.setAvatar(avatar);
		contact.setIndustry(industry);
		contact.setTitle(title);
		contact.setCompany(company);
		contact.setIndustryId(industryId);
		return contact;
	}
}
