package com.zenrelix.customviews.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.zenrelix.R;

public class TagView extends ToggleButton {

    private boolean checkEnabled;

    public TagView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        // paramInt is ignored, and 0 is passed as the default style.
        super(paramContext, paramAttributeSet, 0);
        this.checkEnabled = true;
        initStyle();

    }

    public TagView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.checkEnabled = true;
        initStyle();
    }

    private void initStyle() {
        // Null on and off texts stop toggling from replacing the label.
        setTextOn(null);
        setTextOff(null);
        setText("");
        setBackgroundResource(R.drawable.tag_bg);
        setTextColor(getResources().getColor(R.color.black));
    }

    public void setCheckEnable(boolean paramBoolean) {
        checkEnabled = paramBoolean;
        setEnabled(checkEnabled);
    }

    /**
     * When checkEnabled is false the call is ignored, including clicks. A call from the superclass
     * constructor comes before checkEnabled is set, so it is dropped too.
     */
    @Override
    public void setChecked(boolean paramBoolean) {
        if (checkEnabled) {
            super.setChecked(paramBoolean);
            if (paramBoolean) {
                setTextColor(getResources().getColor(R.color.white));
            }
            else {
                setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

}
