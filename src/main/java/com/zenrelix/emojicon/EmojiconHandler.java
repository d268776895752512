// Puts an image span over every emoji code point of a text (placeholder art: a round badge whose
// colour follows the code point), unless the system's own emoji are wanted.
package com.zenrelix.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

public final class EmojiconHandler {

    /**
     * A private subclass lets addEmojis find and remove only the spans it made, leaving any other
     * ImageSpans in the text alone.
     */
    static final class EmojiSpan extends ImageSpan {
        EmojiSpan(GradientDrawable d, int alignment) {
            super(d, alignment);
        }
    }

    public static boolean isEmoji(int cp) {
        // Only these two code point ranges get a badge; every other character is left as plain
        // text.
        return (cp >= 0x1F300 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF);
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize, boolean useSystemDefault) {
        // Uses bottom alignment and no limit on how many emoji are converted.
        addEmojis(context, text, emojiSize, textSize, DynamicDrawableSpan.ALIGN_BOTTOM, -1, useSystemDefault);
    }

    /** maxEmojis: how many to convert at most (-1: all). */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize, int alignment,
            int maxEmojis, boolean useSystemDefault) {
        // Returning early also leaves any earlier badges in place.
        if (useSystemDefault || text == null) {
            return;
        }
        // Removing old badges first stops repeated calls on the same text from stacking spans.
        for (EmojiSpan old : text.getSpans(0, text.length(), EmojiSpan.class)) {
            text.removeSpan(old);
        }
        // emojiSize wins when it is positive; otherwise textSize is used, with a floor of 1 so a
        // zero size still gives a visible badge.
        int size = emojiSize > 0 ? emojiSize : Math.max(textSize, 1);
        int count = 0;
        // The loop walks whole code points, so a surrogate pair counts as one emoji. It stops as
        // soon as count reaches a non-negative maxEmojis.
        for (int i = 0; i < text.length() && (maxEmojis < 0 || count < maxEmojis); ) {
            int cp = Character.codePointAt(text, i);
            int n = Character.charCount(cp);
            if (isEmoji(cp)) {
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.OVAL);
                // The hue is the code point times 37, taken mod 360. For example, 0x1F600 (128512)
                // gives 4754944 mod 360, which is 64.
                d.setColor(Color.HSVToColor(new float[] { (cp * 37) % 360, 0.55f, 0.95f }));
                d.setBounds(0, 0, size, size);
                // An alignment of 1 selects baseline; any other value falls back to bottom.
                text.setSpan(new EmojiSpan(d, alignment == 1 ? DynamicDrawableSpan.ALIGN_BASELINE
                        : DynamicDrawableSpan.ALIGN_BOTTOM), i, i + n, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                count++;
            }
            i += n;
        }
    }
}
