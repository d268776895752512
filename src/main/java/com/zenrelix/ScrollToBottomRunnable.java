package com.zenrelix;

final class ScrollToBottomRunnable implements Runnable {
    final ChatActivity activity;

    ScrollToBottomRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Selects the last row. An empty list passes -1.
        this.activity.messageList.setSelection(this.activity.messageList.getCount() - 1);
    }
}
