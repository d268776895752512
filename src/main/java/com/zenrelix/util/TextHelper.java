/*
 * Holds a link span, built from an existing URLSpan's URL, that keeps the paint's link color but
 * draws no underline.
 */
package com.zenrelix.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

import com.zenrelix.customclasses.MyURLSpan;

public final class TextHelper {

	public static class NoUnderLineURLSpan extends MyURLSpan {
		public NoUnderLineURLSpan(URLSpan urlSpan) {
			super(urlSpan.getURL());
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// This override replaces the default link styling, so only the color and underline are
			// set here.
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}
}
