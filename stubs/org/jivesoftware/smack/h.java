// Stand-in for Smack's PacketListener (obfuscated name): a(packet) = processPacket.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.b_2;

public interface h {
    void a(b_2 packet);
}
