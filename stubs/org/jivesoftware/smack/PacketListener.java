// Stand-in for Smack's PacketListener.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

public interface PacketListener {
    void processPacket(Packet packet);
}
