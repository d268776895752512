// Push-server stanza telling the client to reconnect to another host (local addition to Smack): a = host.
package org.jivesoftware.smack.packet;

public class RedirectPacket extends b_2 {
    public String a;

    public RedirectPacket(String id, String host) {
        this.id = id;
        this.a = host;
    }

    @Override
    public String toXML() { return "<redirect" + attr("id", id) + attr("host", a) + "/>"; }
}
