package com.zenrelix.connection;

import com.zenrelix.util.LogUtils;

import org.jivesoftware.smack.SmackException;

/**
 * Runs disconnect() on its own thread. An exception is only printed, and the finished line is logged either
 * way.
 */
final class ShutdownThread extends Thread {
    final XmppConnection connection;

    ShutdownThread(final XmppConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        LogUtils.logDebug("shutDown thread started");
        try {
            this.connection.smackConnection.disconnect();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        LogUtils.logDebug("shutDown thread finished");
    }
}
