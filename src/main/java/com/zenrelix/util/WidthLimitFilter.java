/*
 * Limits an EditText to a maximum text width in pixels, measured with the field's own Paint. For
 * each edit it measures the kept text before and after the replaced range, gives what remains of
 * maxWidth to the inserted text, and trims the insertion from its end until it fits. The first
 * constructor never shows a toast; the second shows its message whenever trimming happened.
 */
package com.zenrelix.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public final class WidthLimitFilter implements InputFilter {
	private final Context context;
	private final EditText editText;
	private final String toastMessage;
	private final float maxWidth;

	public WidthLimitFilter(EditText editText, float maxWidth) {
		this.editText = editText;
		this.maxWidth = maxWidth;
		this.context = null;
		this.toastMessage = null;
	}

	public WidthLimitFilter(EditText editText, float maxWidth, Context context, String toast) {
		this.editText = editText;
		this.maxWidth = maxWidth;
		this.context = context;
		this.toastMessage = toast;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String keep = source.subSequence(start, end).toString();

		boolean isChanged = false;

		CharSequence text = dest.subSequence(0, dstart);
		float widthText = editText.getPaint().measureText(text.toString());

		text = dest.subSequence(dend, dest.length());
		float widthTextAfter = editText.getPaint().measureText(text.toString());

		// Example: maxWidth 200 with 80 pixels before and 50 after leaves 70, so a 90-pixel
		// insertion loses characters until it measures 70 or less.
		float maxInsertionWidth = maxWidth - widthText - widthTextAfter;

		float keepWidth = editText.getPaint().measureText(keep);
		// A negative budget trims all the way to start, so the insertion becomes empty.
		while (keepWidth > maxInsertionWidth && end > start) {
			// 逐字删除最后一个字符
			end--;
			isChanged = true;
			keep = source.subSequence(start, end).toString();
			keepWidth = editText.getPaint().measureText(keep);
		}
		if (isChanged && context != null) {
			// 当字符串过长时弹出 Toast 消息
			ToastUtils.showShort(context, toastMessage);
		}
		return source.subSequence(start, end);
	}
}
