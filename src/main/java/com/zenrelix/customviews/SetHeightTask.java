/*
 * Runnable holding a layout and a height; running it applies that height to the layout's auto
 * view, the same work SetHeightPostTask does.
 */
package com.zenrelix.customviews;

/* package */final class SetHeightTask implements Runnable {

    final AutoHeightLayout layout;
    final int mHeight;

    /* package */SetHeightTask(AutoHeightLayout layout, int height) {
        this.layout = layout;
        mHeight = height;
    }

    @Override
    public final void run() {
        layout.setAutoViewHeight(mHeight);
    }
}
