package com.zenrelix;

final class ScrollToPositionRunnable implements Runnable {

    final ChatAdapterListener listener;
    final int position;

    ScrollToPositionRunnable(ChatAdapterListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void run() {
        this.listener.activity.pullToRefresh.onRefreshComplete();
        // -1 means no scroll target; only the pull-to-refresh call runs.
        if (this.position != -1) {
            int max = this.listener.activity.messageList.getCount() - 1;
            // Positions past the end go to the last row, e.g. position 12 with 10 rows selects 9.
            if (this.position > max) {
                this.listener.activity.messageList.setSelection(max);
            } else {
                this.listener.activity.messageList.setSelection(this.position);
            }
        }
    }
}
