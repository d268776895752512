/*
 * Binds ChatActivity to the background XMPP service by publishing the bound service in the static
 * ChatActivity.chatService field, which ChatRefreshObserver checks for a connection; on disconnect
 * the field is cleared.
 */
package com.zenrelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenrelix.service.XMPPBackgroundService;

final class ChatServiceConnection implements ServiceConnection {

    final ChatActivity activity;

    ChatServiceConnection(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only the service's own LocalBinder is published (a test host may hand over none).
        ChatActivity.chatService = service instanceof XMPPBackgroundService.LocalBinder
                ? ((XMPPBackgroundService.LocalBinder) service).getService() : null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the field makes later null checks treat the service as unavailable.
        ChatActivity.chatService = null;
    }
}
