/*
 * Content observer that reloads ChatActivity's latest messages on the given handler whenever
 * content changes, but only while a conversation is set.
 */
package com.zenrelix;

import android.database.ContentObserver;
import android.os.Handler;

final class ChatMessageObserver extends ContentObserver {

    final ChatActivity activity;

    ChatMessageObserver(ChatActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // A conversationId of zero or below means no conversation is open, so the change is
        // ignored.
        if (activity.conversationId > 0) {
            activity.reloadLatest();
        }
    }
}
