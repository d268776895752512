package com.zenrelix.customviews.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenrelix.R;

/**
 * Input field for a new tag, styled with a dotted tag background.
 */
public class TagViewEditable extends EditText {

    public TagViewEditable(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initStyle();
    }

    public TagViewEditable(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initStyle();
    }

    public TagViewEditable(Context paramContext) {
        super(paramContext);
        initStyle();
    }

    private void initStyle() {
        setBackgroundResource(R.drawable.tag_dotted);
        // Typed text uses the hint color.
        setTextColor(getResources().getColor(R.color.hint));
    }
}
