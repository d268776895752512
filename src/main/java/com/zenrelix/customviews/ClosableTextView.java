// A text chip that closes itself: a tap hides nothing by itself but tells its OnCloseListener.
package com.zenrelix.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ClosableTextView extends TextView {

    public interface OnCloseListener {
        void onClose(View v);
    }

    private OnCloseListener closeListener;

    public ClosableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The close callback rides on the click listener, so a later setOnClickListener call
        // replaces it and taps stop reaching the OnCloseListener. With no listener set, a tap does
        // nothing.
        setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClose(v);
            }
        });
    }

    public void setOnCloseListener(OnCloseListener listener) {
        // Only one listener is kept; null detaches it.
        closeListener = listener;
    }
}
