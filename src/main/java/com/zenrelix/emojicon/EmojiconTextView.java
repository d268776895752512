/*
 * A TextView that passes any non-empty text through EmojiconHandler.addEmojis on a
 * SpannableStringBuilder copy before showing it. It carries an emojicon size, an alignment, a
 * maximum emoji count and a system-default flag. These come from XML attributes when present and
 * otherwise take defaults: the emojicon size equals the text size, alignment is 0 and the maximum
 * is -1.
 */
package com.zenrelix.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrelix.Attrs;
import com.zenrelix.R;

public class EmojiconTextView extends TextView {
    private int emojiconSize;
    private int textSize;
    private int alignment = 0;
    private int maxEmojis = -1;
    private boolean useSystemDefault = false;

    public EmojiconTextView(final Context context) {
        super(context);
        initAttributes(null);
    }

    public EmojiconTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(final AttributeSet attrs) {
        textSize = (int) getTextSize();
        // The context-only constructor passes null, which leaves every setting except the emojicon
        // size at its field default.
        if (attrs == null) {
            emojiconSize = (int) getTextSize();
        } else {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, Attrs.Styleable.Emojicon);
            emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            alignment = a.getInteger(R.styleable.Emojicon_emojiconAlignment, 0);
            maxEmojis = a.getInteger(R.styleable.Emojicon_emojiconMaxEmojis, -1);
            useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }
        // Setting the current text again runs it through the overriding setText below, using the
        // settings just read.
        setText(getText());
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // Empty or null text skips the builder and goes straight to TextView.
        if (!TextUtils.isEmpty(text)) {
            final SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, textSize, alignment, maxEmojis, useSystemDefault);
            super.setText(builder, type);
        } else {
            super.setText(text, type);
        }
    }

    public void setEmojiconSize(final int pixels) {
        emojiconSize = pixels;
        // TextView's one-argument setText still calls the overriding two-argument setText, so the
        // text is rebuilt at the new size.
        super.setText(getText());
    }

    public void setUseSystemDefault(final boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
