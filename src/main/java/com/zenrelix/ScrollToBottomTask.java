/*
 * Runnable that selects the last row of ChatActivity's messageList, which brings the newest
 * message into view.
 */
package com.zenrelix;

final class ScrollToBottomTask implements Runnable {

    final ChatActivity activity;

    ScrollToBottomTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageList.setSelection(
                activity.messageList.getCount() - 1);
    }
}
