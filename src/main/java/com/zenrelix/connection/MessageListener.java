/*
 * Receives packets from Smack for an XmppConnection and hands each Message to a new MessageTask
 * started with execute(), while packets of any other kind are dropped.
 */
package com.zenrelix.connection;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class MessageListener implements PacketListener {
    final XmppConnection connection;

    MessageListener(final XmppConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void processPacket(final Packet packet) {
        if (packet instanceof Message) {
            new MessageTask(this, packet).execute();
        }
    }
}
