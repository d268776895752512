/*
 * Runnable that sets the layout's auto view to the height captured when the task was created; the
 * layout is read only when the task runs.
 */
package com.zenrelix.customviews;

final class SetHeightPostTask implements Runnable {

    final AutoHeightLayout layout;
    final int mHeight;

    /* package */SetHeightPostTask(AutoHeightLayout layout, int height) {
        this.layout = layout;
        mHeight = height;
    }

    @Override
    public final void run() {
        layout.setAutoViewHeight(mHeight);
    }
}
