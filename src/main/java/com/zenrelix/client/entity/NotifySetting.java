/*
 * Stores the app's notification preferences as one static instance, serialized as JSON into the
 * CommonInfo record named "notify_setting". init must run before any getter or setter, since each
 * of them dereferences instance and would otherwise throw NullPointerException. Every setter
 * changes one flag and writes the whole instance back at once through save.
 */
package com.zenrelix.client.entity;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrelix.db.CommonInfo;
import com.zenrelix.util.CommonInfoHelper;
import com.zenrelix.util.JsonEngine;

public class NotifySetting {
	private static Application mApp = null;
	private static NotifySetting instance = null;
	
	/**
	 * Defaults when nothing valid is stored: notifications, sound and vibration are on, and sleep
	 * mode is off.
	 */
	private boolean systemMsgNotify = true;
	private boolean chatMsgNotify = true;
	private boolean soundNotify = true;
	private boolean viberationNotify = true;
	private boolean sleepMode = false;
	
	public static void init(Application app) {
		// Dropping the old instance first means a failed parse ends in defaults rather than
		// keeping earlier values.
		instance = null;

		mApp = app;
		CommonInfo info = CommonInfoHelper.getOrCreateCommonInfo("notify_setting");
		String savedSetting = info.value;
		if (!TextUtils.isEmpty(savedSetting)) {
			try {
				instance = (NotifySetting) JsonEngine.parseJson(savedSetting,
						NotifySetting.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (instance == null) {
			instance = new NotifySetting();
		}
	}
	
	public static void save() {
		CommonInfo info = CommonInfoHelper.getOrCreateCommonInfo("notify_setting");
		// Gson skips static fields by default, so only the five boolean flags go into the stored
		// JSON.
		info.value = new Gson().toJson(instance);
		info.update();
	}
	
	public static boolean isSystemMsgNotify() {
		return instance.systemMsgNotify;
	}
	
	public static void setSystemMsgNotify(boolean systemMsgNotify) {
		instance.systemMsgNotify = systemMsgNotify;
		save();
	}
	
	public static boolean isChatMsgNotify() {
		return instance.chatMsgNotify;
	}
	
	public static void setChatMsgNotify(boolean chatMsgNotify) {
		instance.chatMsgNotify = chatMsgNotify;
		save();
	}
	
	public static boolean isSoundNotify() {
		return instance.soundNotify;
	}
	
	public static void setSoundNotify(boolean soundNotify) {
		instance.soundNotify = soundNotify;
		save();
	}
	
	public static boolean isViberationNotify() {
		return instance.viberationNotify;
	}
	
	public static void setViberationNotify(boolean viberationNotify) {
		instance.viberationNotify = viberationNotify;
		save();
	}

	public static boolean isSleepMode() {
		return instance.sleepMode;
	}

	public static void setSleepMode(boolean sleepMode) {
		instance.sleepMode = sleepMode;
		save();
	}
}
