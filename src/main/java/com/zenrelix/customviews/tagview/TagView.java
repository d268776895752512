/*
 * A toggle button styled as a tag whose text turns white when checked and black when unchecked.
 * setCheckEnable(false) freezes both the checked state and the color, and also disables the
 * button.
 */
package com.zenrelix.customviews.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.zenrelix.R;

public class TagView extends ToggleButton {

    private boolean checkEnabled;

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is ignored, and 0 is passed as the default style.
        super(context, attrs, 0);
        this.checkEnabled = true;
        initStyle();

    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.checkEnabled = true;
        initStyle();
    }

    private void initStyle() {
        // Null on and off texts keep ToggleButton from replacing the text when the checked state
        // changes.
        setTextOn(null);
        setTextOff(null);
        setText("");
        setBackgroundResource(R.drawable.tag_bg);
        setTextColor(getResources().getColor(R.color.black));
    }

    public void setCheckEnable(boolean enabled) {
        checkEnabled = enabled;
        setEnabled(checkEnabled);
    }

    @Override
    public void setChecked(boolean checked) {
        // While checking is disabled the call is ignored entirely, so neither the state nor the
        // color changes.
        if (checkEnabled) {
            super.setChecked(checked);
            if (checked) {
                setTextColor(getResources().getColor(R.color.white));
            }
            else {
                setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

}
