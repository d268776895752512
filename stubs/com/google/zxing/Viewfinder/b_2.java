// Touch listener of the viewfinder (obfuscated client name): a tap released on the label calls e_3.a().
package com.google.zxing.Viewfinder;

import android.view.MotionEvent;
import android.view.View;

public final class b_2 implements View.OnTouchListener {
    private final ViewfinderView view;

    public b_2(ViewfinderView view) { this.view = view; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && view.e_3 != null && view.onLabel(event.getX(), event.getY())) {
            view.e_3.a();
        }
        return true;
    }
}
