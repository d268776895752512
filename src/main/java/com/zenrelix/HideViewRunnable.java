package com.zenrelix;

import android.view.View;

// 隐藏显示框
final class HideViewRunnable implements Runnable {
    final ChatActivity activity;

    HideViewRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // GONE rather than INVISIBLE, so the hint no longer takes layout space.
        this.activity.hintView.setVisibility(View.GONE);
    }
}
