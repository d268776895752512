/*
 * Keeps the signed-in user's tokens (at, rt), device id, uid and profile, and moves them to and
 * from preferences under the keys "at", "rt", "userid", "deviceid" and "profile". loadSession
 * restores the fields and updateAndSave merges a fresh session and writes it. clearSession wipes
 * the fields only in memory.
 */
package com.zenrelix.client.entity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.zenrelix.util.PrefUtil;

public class MySession {
	private String at;
	private String rt;
	@SerializedName("device")
	private String deviceId;
	@SerializedName("id")
	private long uid;
	private BasicProfile profile;
	
	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public BasicProfile getBasicInfo() {
		return profile;
	}
	
	public boolean hasAuth() {
		// Auth here depends on a profile with a non-empty name, not on the tokens.
		return profile != null && !TextUtils.isEmpty(profile.getName());
	}

	public void loadSession(Context context) {
		at = PrefUtil.getString(context, "at", "");
		rt = PrefUtil.getString(context, "rt", "");
		String useridStr = PrefUtil.getString(context, "userid", "");
		// An empty stored id means no user and gives 0. Any other text must be a number, or
		// Long.valueOf throws NumberFormatException.
		uid = "".equals(useridStr) ? 0 : Long.valueOf(useridStr);
		deviceId = PrefUtil.getString(context, "deviceid", null);
		String profileStr = PrefUtil.getString(context, "profile", null);
		// Gson returns null both for a null string and for the text "null", which saveSession
		// writes when profile is null, so profile may be null after loading.
		profile = new Gson().fromJson(profileStr, BasicProfile.class);
	}

	public void updateAndSave(Context context, MySession session) {
		// A missing session, or one with uid 0, changes nothing and saves nothing.
		if (session == null || session.getUid() == 0) return;
		
		at = session.getAt();
		rt = session.getRt();
		uid = session.getUid();
		profile = session.profile;
		
		// An existing device id wins, and the incoming one is taken only when none is set yet.
		if (this.deviceId == null) {
			this.deviceId = session.getDeviceId();
		}
		
		saveSession(context);
	}
	
	public void saveSession(Context context) {
		PrefUtil.putString(context, "at", at);
		PrefUtil.putString(context, "rt", rt);
		PrefUtil.putString(context, "userid", String.valueOf(uid));
		PrefUtil.putString(context, "deviceid", deviceId);
		PrefUtil.putString(context, "profile", new Gson().toJson(profile));
	}
	
	public void clearSession() {
		// The device id is kept and preferences are untouched, so call saveSession to persist the
		// cleared state.
		at = null;
		rt = null;
		uid = 0;
		profile = null;
	}

	@Override
	public String toString() {
		return "MySession [at=" + at + ", rt=" + rt + ", deviceId="
				+ deviceId + ", uid=" + uid + ", profile=" + profile + "]";
	}
}
