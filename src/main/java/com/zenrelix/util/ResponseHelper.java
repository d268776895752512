/*
 * Shows the response's message as a long toast when its valid message is non-empty. Otherwise it
 * shows the default message if that is non-empty, and with neither it shows nothing.
 */
package com.zenrelix.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenrelix.client.entity.Response;

public final class ResponseHelper {
	public static void showResponseToast(Context context, String defaultMsg,
			Response response) {
		if (!TextUtils.isEmpty(response.getValidMessage())) {
			ToastUtils.showLong(context, response.getMessage());
		} else {
			if (!TextUtils.isEmpty(defaultMsg)) {
				ToastUtils.showLong(context, defaultMsg);
			}
		}
	}
}
