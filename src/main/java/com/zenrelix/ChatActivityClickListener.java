/*
 * Click listener that logs the click with the NBS event tracer and then asks ChatActivity to hide
 * its input panel.
 */
package com.zenrelix;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class ChatActivityClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatActivityClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.hideInputPanel();
    }
}
