// A ScrollView that tells one listener about every scroll step (the profile page's parallax title
// bar, the "myself" tab).
package com.zenrelix.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrolled();
    }

    private ScrollViewListener scrollViewListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        // Only one listener is kept; a new call replaces it and null detaches it.
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs on every change of scroll position, programmatic scrollTo included; the callback
        // carries no offsets, so a listener needing them must ask the view.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled();
        }
    }
}
