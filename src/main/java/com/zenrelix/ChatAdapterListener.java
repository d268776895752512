package com.zenrelix;

final class ChatAdapterListener implements ChatActivity.ChatMessageListener {

    final ChatActivity activity;

    ChatAdapterListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessageInserted(int position) {
        this.activity.refreshMessages();
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
        // The scroll runs 100 ms later, after the data change has been handed to the list.
        this.activity.pullToRefresh.postDelayed(new ScrollToPositionRunnable(this, position), 100);
    }

}
