/*
 * Touch listener that records the event with the NBS tracer and forwards it to MainActivity's
 * contentView. It returns that view's result to say whether the touch was consumed.
 */
package com.zenrelix;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class MainTouchListener implements View.OnTouchListener {

    final MainActivity activity;

    MainTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        return activity.contentView.onTouchEvent(event);
    }
}
