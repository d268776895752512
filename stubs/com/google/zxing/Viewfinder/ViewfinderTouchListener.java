// Touch listener of the viewfinder: a tap released on the label calls its onLabelClickListener.
package com.google.zxing.Viewfinder;

import android.view.MotionEvent;
import android.view.View;

public final class ViewfinderTouchListener implements View.OnTouchListener {
    private final ViewfinderView view;

    public ViewfinderTouchListener(ViewfinderView view) { this.view = view; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && view.onLabelClickListener != null && view.onLabel(event.getX(), event.getY())) {
            view.onLabelClickListener.onLabelClick();
        }
        return true;
    }
}
