/*
 * Keeps the soft-keyboard height in a static field backed by default SharedPreferences under
 * "DEF_KEYBOARDHEIGHT", and also offers dp/px conversion and a keyboard-hide helper.
 */
package com.zenrelix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

	/**
	 * Starts at 300 and is returned as is until a positive height has been stored.
	 */
	private static int keyboardHeight = 300;
	private static int pendingHeight = 0;
	private static int lastHeight = 0;

	public static int getKeyboardHeight(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int storedHeight = sp.getInt("DEF_KEYBOARDHEIGHT", 0);
		// Each read checks preferences, so a height saved earlier, even by a previous process,
		// replaces the in-memory value.
		if (storedHeight > 0 && keyboardHeight != storedHeight) {
			setKeyboardHeight(context, storedHeight);
		}
		return keyboardHeight;
	}

	@SuppressLint("CommitPrefEdits")
	public static void setKeyboardHeight(Context context, int newKeyboardHeight) {
		if (keyboardHeight != newKeyboardHeight) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			// Writes only when the value changes; commit blocks until the write finishes.
			sp.edit().putInt("DEF_KEYBOARDHEIGHT", newKeyboardHeight).commit();
		}
		keyboardHeight = newKeyboardHeight;
	}

	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) ((dp * scale) + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) ((px / scale) + 0.5f);
	}

	public static void hideKeyboard(Context context) {
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// context must be an Activity or the cast throws. With no focused view there is no window
		// token, and nothing is hidden.
		if (manager != null
				&& ((Activity) context).getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(((Activity) context)
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
