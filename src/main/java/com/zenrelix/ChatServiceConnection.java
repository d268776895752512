package com.zenrelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenrelix.service.XMPPBackgroundService;

/**
 * Publishes the bound service through the static ChatActivity.chatService, which all instances
 * share; null means not connected.
 */
final class ChatServiceConnection implements ServiceConnection {

    final ChatActivity activity;

    ChatServiceConnection(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Assumes the binder is XMPPBackgroundService.LocalBinder; any other binder throws
        // ClassCastException.
        ChatActivity.chatService = ((XMPPBackgroundService.LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ChatActivity.chatService = null;
    }
}
