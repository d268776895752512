/*
 * Reads and writes items of the UserConfig that BaseApplication returns, doing nothing when that
 * config is null.
 */
package com.zenrelix.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenrelix.BaseApplication;
import com.zenrelix.client.entity.UserConfig;

public final class UserConfigUtil {

	public static int getIntConfig(String key) {
		UserConfig userConfig = BaseApplication.getUserConfig();
		if (userConfig != null) {
			String valueString = userConfig.getItem(key);
			if (!TextUtils.isEmpty(valueString)) {
				try {
					return Integer.valueOf(valueString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		// -1 stands for a missing config, an empty value and a non-integer value alike, so a
		// stored "-1" looks the same as an absent one.
		return -1;
	}

	public static void setConfigItem(Context context, String key, Object valueObject) {
		UserConfig userConfig = BaseApplication.getUserConfig();
		if (userConfig != null) {
			userConfig.setItem(context, key, valueObject);
		}
	}
}
