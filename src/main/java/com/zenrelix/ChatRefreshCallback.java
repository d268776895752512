package com.zenrelix;

import com.zenrelix.util.ChatEventManager;
import com.zenrelix.util.MessageHistoryLoader;

/*
 * activity 删除及刷新数据的回调
 */
final class ChatRefreshCallback implements ChatEventManager.ChatEventListener {

    final ChatActivity activity;

    ChatRefreshCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClear() {
        // With a positive chatId the loaded messages are cleared in place. Otherwise messages are
        // loaded again.
        if (this.activity.chatId > 0) {
            MessageHistoryLoader loader = this.activity.historyLoader;
            // Clear, then reload from the store, then refresh, so the adapter redraws from it.
            loader.messages.clear();
            loader.loadMore();
            this.activity.refreshMessages();
            if (this.activity.adapter != null) {
                this.activity.adapter.notifyDataSetChanged();
            }
        } else {
            this.activity.loadMessages();
        }
    }
}
