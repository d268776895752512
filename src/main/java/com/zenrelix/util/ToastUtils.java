/*
 * Shows toasts through one cached Toast per duration, so a new message replaces the text of the
 * toast on screen instead of queueing another. Calls from other threads are re-posted to the main
 * looper.
 */
package com.zenrelix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
	private static Toast longToast;
	private static Toast shortToast;

	/** Called off the UI thread (a worker or download thread), it posts itself to the UI thread. */
	private static boolean posted(final Context context, final CharSequence text, final boolean isLong) {
		// On the main thread this returns false and the caller shows the toast. The posted
		// runnable calls back in on the main thread, where this check passes.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (isLong) showLong(context, text); else showShort(context, text);
		});
		return true;
	}

	public static void showShort(Context context, CharSequence text) {
		if (posted(context, text, false)) {
			return;
		}
		if (shortToast == null) {
			// Built from the application context because the Toast lives on in a static field.
			shortToast = Toast.makeText(context.getApplicationContext(), text,
					Toast.LENGTH_SHORT);
		} else {
			shortToast.setText(text);
		}

		shortToast.show();
	}

	public static void showLong(Context context, CharSequence text) {
		if (posted(context, text, true)) {
			return;
		}
		if (longToast == null) {
			longToast = Toast.makeText(context.getApplicationContext(), text,
					Toast.LENGTH_LONG);
		} else {
			longToast.setText(text);
		}

		longToast.show();
	}
}
