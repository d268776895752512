/*
 * An EditText given a dotted tag background and the hint color for its text; every constructor
 * applies this style after the superclass constructor.
 */
package com.zenrelix.customviews.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenrelix.R;

public class TagViewEditable extends EditText {

    public TagViewEditable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    public TagViewEditable(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public TagViewEditable(Context context) {
        super(context);
        initStyle();
    }

    private void initStyle() {
        setBackgroundResource(R.drawable.tag_dotted);
        setTextColor(getResources().getColor(R.color.hint));
    }
}
