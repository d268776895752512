/*
 * Passes Smack connection events on for an XmppConnection. Only a connection closed on error is
 * forwarded, as a disconnect carrying the exception's message to the connection's service, and
 * every other event is ignored.
 */
package com.zenrelix.connection;

final class ConnectionListener implements org.jivesoftware.smack.ConnectionListener {
    final XmppConnection connection;

    ConnectionListener(final XmppConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void connected() { }

    @Override
    public final void connectionClosedOnError(final Exception e) {
        connection.service.onDisconnected(e.getMessage());
    }

    @Override
    public final void reconnectingIn(final int seconds) { }

    @Override
    public final void authenticated() { }

    @Override
    public final void connectionClosed() { }

    @Override
    public final void reconnectionSuccessful() { }
}
