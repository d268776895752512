// Stand-in for the NetworkBench APM SDK: event traces record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public final class NBSEventTrace {
    private NBSEventTrace() { }

    public static void onClickEvent(View view) { }

    public static void onTouchEvent(View view, MotionEvent event) { }
}
