package com.zenrelix.connection;

import org.jivesoftware.smack.h;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.b_2;

final class MessageListener implements h {
    final XmppConnection connection;

    MessageListener(final XmppConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void a(final b_2 packet) {
        // Other packet types are dropped. Each message gets its own new MessageTask.
        if (packet instanceof Message) {
            new MessageTask(this, packet).execute();
        }
    }
}
