/*
 * Tells content observers that the chat list, or one chat under the Chats provider, changed.
 */
package com.zenrelix.util;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

public final class ChatNotifier {
    public static final Uri CHATS_URI = Uri.parse("content://com.zenrelix.provider.Chats/chats");

    public static final void notifyChatsChanged(Context context) {
        context.getContentResolver().notifyChange(CHATS_URI, null);
    }

    public static final void notifyChatChanged(Context context, Long chatId) {
        // chatId 7 notifies .../chats/7; a null chatId throws when unboxed.
        context.getContentResolver().notifyChange(ContentUris.withAppendedId(CHATS_URI, chatId), null);
    }
}
