/*
 * Runnable that resets the layout's auto view height to WRAP_CONTENT and then, unless keepAutoView
 * is set, hides autoView with GONE; the null check skips hiding when there is no auto view.
 */
package com.zenrelix.customviews;

import android.view.View;
import android.view.ViewGroup;

final class ResetHeightTask implements Runnable {

    final AutoHeightLayout layout;

    /* package */ResetHeightTask(AutoHeightLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.setAutoViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!layout.keepAutoView && layout.autoView != null) {
            layout.autoView.setVisibility(View.GONE);
        }
    }
}
