package com.zenrelix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One Toast is reused per duration, so new text replaces the one showing instead of queuing behind
 * it.
 */
public final class ToastUtils {
	private static Toast longToast;
	private static Toast shortToast;

	public static void showShort(Context context, CharSequence text) {
		if (shortToast == null) {
			// Uses the application context so the cached Toast does not hold on to an Activity.
			shortToast = Toast.makeText(context.getApplicationContext(), text,
					Toast.LENGTH_SHORT);
		} else {
			shortToast.setText(text);
		}

		shortToast.show();
	}

	public static void showLong(Context context, CharSequence text) {
		if (longToast == null) {
			longToast = Toast.makeText(context.getApplicationContext(), text,
					Toast.LENGTH_LONG);
		} else {
			longToast.setText(text);
		}

		longToast.show();
	}
}
