// Vertical layout that gives its "auto view" (a panel under an input bar) the soft keyboard's
// height while the keyboard is up, and hides it again when the keyboard goes (unless kept).
package com.zenrelix.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.zenrelix.util.KeyboardUtils;

public class AutoHeightLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public View autoView;
    /** true while the panel is opened on purpose, so closing the keyboard leaves it shown */
    public boolean keepAutoView;
    /**
     * Last keyboard height seen, 0 while hidden; lets onGlobalLayout act only on changes.
     */
    private int keyboardHeight;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Registered for the layout's lifetime; onGlobalLayout then runs after every layout pass
        // of the window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setAutoView(View view) {
        autoView = view;
    }

    public void setAutoViewHeight(int height) {
        if (autoView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = autoView.getLayoutParams();
        // autoView must already have layout params, or this throws; a height of 0 or less resizes
        // it but does not hide it.
        lp.height = height;
        autoView.setLayoutParams(lp);
        if (height > 0) {
            autoView.setVisibility(VISIBLE);
        }
    }

    /** Opens the panel at the last known keyboard height. */
    public void showAutoView() {
        keepAutoView = true;
        // Posting defers the resize until after the current layout pass, using the height
        // onGlobalLayout last saved through KeyboardUtils.
        post(new SetHeightPostTask(this, KeyboardUtils.getKeyboardHeight(getContext())));
    }

    public void hideAutoView() {
        keepAutoView = false;
        post(new ResetHeightTask(this));
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        // Space below the visible frame. Example: a root 1920 px tall and a frame bottom of 1100
        // give 820 px; at density 3 the 100 dp threshold is 300 px, so this counts as a keyboard.
        int height = getRootView().getHeight() - frame.bottom;
        // Up to 100 dp is a navigation or status bar, not a keyboard.
        int bar = KeyboardUtils.dpToPx(getContext(), 100);
        // Equal heights are ignored so repeated layout passes do not repost, and resizes are
        // posted instead of applied inside this callback; the reset runs once per hide because
        // keyboardHeight drops to 0.
        if (height > bar && height != keyboardHeight) {
            keyboardHeight = height;
            KeyboardUtils.setKeyboardHeight(getContext(), height);
            post(new SetHeightTask(this, height));
        } else if (height <= bar && keyboardHeight > 0) {
            keyboardHeight = 0;
            post(new ResetHeightTask(this));
        }
    }
}
