package com.zenrelix.connection;

import org.jivesoftware.smack.d_2;

final class ConnectionListener implements d_2 {
    final XmppConnection connection;

    ConnectionListener(final XmppConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void a() { }

    @Override
    public final void a(final Exception e) {
        // Passes the exception message on to the service. That message may be null.
        connection.service.onDisconnected(e.getMessage());
    }

    @Override
    public final void a(final int i) { }

    @Override
    public final void b() { }

    @Override
    public final void c() { }

    @Override
    public final void d() { }
}
