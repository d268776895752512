/*
 * Length filter that also shows a long toast when an edit would exceed the limit; the actual
 * truncation is left to InputFilter.LengthFilter.
 */
package com.zenrelix.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public final class MaxLengthFilter extends InputFilter.LengthFilter {

	private final Context context;
	private final int maxLength;
	private final String message;

	public MaxLengthFilter(Context context, int max, String message) {
		super(max);
		this.context = context;
		this.maxLength = max;
		this.message = message;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// keep is the room left after the replaced range is removed. Example: with max 10, dest
		// length 8 and nothing replaced, keep is 2, so pasting 5 characters shows the message and
		// the superclass keeps the first 2.
		int keep = maxLength - (dest.length() - (dend - dstart));
		if (keep < (end - start)) {
			ToastUtils.showLong(context, message);
		}		
		return super.filter(source, start, end, dest, dstart, dend);

	}

}
