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
        // 2 is MotionEvent.ACTION_MOVE; down and up events are ignored.
        if (event.getAction() == 2) {
            this.activity.onTouchMoved();
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
