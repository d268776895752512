/*
 * On each content change, refreshes ChatActivity. If a conversation is open but no connected chat
 * service is available, it also asks ChatMessageLookup for the messages between the loader's last
 * index and its total, and hands the results to a RefreshCallback.
 */
package com.zenrelix;

import android.database.ContentObserver;
import android.os.Handler;

import com.zenrelix.util.ChatMessageLookup;
import com.zenrelix.util.MessageHistoryLoader;
import com.zenrelix.util.RefreshCallback;

final class ChatRefreshObserver extends ContentObserver {

    final ChatActivity activity;

    ChatRefreshObserver(ChatActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.refreshChat();
        // The range fetch is only a fallback: if the static chatService exists and reports that it
        // is connected, the fetch is skipped.
        if (activity.conversationId > 0 && (ChatActivity.chatService == null
                || !ChatActivity.chatService.isConnected())) {
            MessageHistoryLoader messageLoader = activity.messageLoader;
            int totalCount = messageLoader.totalCount();
            int lastIndex = messageLoader.lastIndex();
            // Example: lastIndex 40 and totalCount 45 request the range 40 to 46; equal values
            // request nothing.
            if (lastIndex < totalCount) {
                ChatMessageLookup.requestRange(messageLoader.activity,
                        messageLoader.conversationId,
                        lastIndex, totalCount + 1,
                        new RefreshCallback(messageLoader));
            }
        }
    }
}
