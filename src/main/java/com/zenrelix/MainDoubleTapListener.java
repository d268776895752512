/*
 * Gesture listener that triggers MainActivity's refresh on a double tap and returns false, so the
 * event is not reported as consumed.
 */
package com.zenrelix;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MainDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final MainActivity activity;

    MainDoubleTapListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        activity.triggerRefresh();
        return false;
    }
}
