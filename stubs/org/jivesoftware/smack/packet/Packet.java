// Stand-in for Smack's Packet: getPacketID() is generated when the stanza had none.
package org.jivesoftware.smack.packet;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Only the packet id is kept here; Smack's Packet also carries from, to, an error and extensions.
 */
public abstract class Packet {
    private static final AtomicLong NEXT = new AtomicLong();
    private static final String PREFIX = Long.toString(System.nanoTime() & 0xFFFFF, 36) + "-";
    String id;

    public static String nextID() { return PREFIX + NEXT.incrementAndGet(); }

    public String getPacketID() {
        if (id == null) id = nextID();
        return id;
    }

    public void setPacketID(String id) { this.id = id; }

    /** One-line wire form (see XMPPConnection). */
    public abstract String toXML();

    @Override
    public String toString() { return toXML(); }

    static String attr(String name, String value) {
        return value == null ? "" : " " + name + "=\"" + escape(value) + "\"";
    }

    public static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                case '\n': b.append("&#10;"); break;
                case '\r': b.append("&#13;"); break;
                default: b.append(ch);
            }
        }
        return b.toString();
    }
}
