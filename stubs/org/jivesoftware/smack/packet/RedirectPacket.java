// Push-server stanza telling the client to reconnect to another host (local addition to Smack).
package org.jivesoftware.smack.packet;

public class RedirectPacket extends Packet {
    public String host;

    public RedirectPacket(String id, String host) {
        this.id = id;
        this.host = host;
    }

    @Override
    public String toXML() { return "<redirect" + attr("id", id) + attr("host", host) + "/>"; }
}
