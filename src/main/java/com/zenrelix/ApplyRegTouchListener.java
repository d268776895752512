/*
 * Passes only move gestures on the registration page to ApplyRegActivity.onTouchMoved, after every
 * touch is first reported to NBSEventTrace.
 */
package com.zenrelix;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/******************************************
    滑动页面时
******************************************/
final class ApplyRegTouchListener implements View.OnTouchListener {
    final ApplyRegActivity activity;

    ApplyRegTouchListener(ApplyRegActivity applyRegActivity) {
        this.activity = applyRegActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        // Down and up events are ignored.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.activity.onTouchMoved();
        }
        // Returning false leaves the event unconsumed, so the touched view still scrolls or
        // handles it as usual.
        return false;
    }
}
