/*
 * An EditText that runs EmojiconHandler.addEmojis over its own text after every change, using an
 * emojicon size, the text size and a system-default flag. The sizes come from XML attributes when
 * they are given, falling back to the current text size; the context-only constructor uses the
 * text size for both. setUseSystemDefault only stores the flag, which takes effect at the next
 * text change.
 */
package com.zenrelix.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenrelix.Attrs;
import com.zenrelix.R;

public class EmojiconEditText extends EditText {
    private int emojiconSize;
    private int textSize;
    private boolean useSystemDefault = false;


    public EmojiconEditText(final Context context) {
        super(context);
        emojiconSize = (int) getTextSize();
        textSize = (int) getTextSize();
    }

    public EmojiconEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(final AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, Attrs.Styleable.Emojicon);
        // The array is recycled once read.
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        textSize = (int) getTextSize();
        // Setting the current text again fires onTextChanged, so the attributes just read are
        // applied to any initial text.
        setText(getText());
    }

    @Override
    protected void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        updateEmojicons();
    }

    /**
     * The new size is applied at once, unlike setUseSystemDefault, which waits for the next
     * change.
     */
    public void setEmojiconSize(final int pixels) {
        emojiconSize = pixels;
        updateEmojicons();
    }

    private void updateEmojicons() {
        EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize, textSize, useSystemDefault);
    }

    public void setUseSystemDefault(final boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
