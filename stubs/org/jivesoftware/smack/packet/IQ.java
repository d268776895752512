// Stand-in for Smack's IQ, reduced to type, id and an optional empty child element (e.g. ping).
package org.jivesoftware.smack.packet;

public class IQ extends Packet {
    private final String type, child;

    public IQ(String type, String id, String child) {
        this.type = type;
        this.id = id;
        this.child = child;
    }

    /**
     * This returns a raw string here; Smack's IQ returns an IQ.Type.
     */
    public String getType() { return type; }

    public String getChild() { return child; }

    @Override
    public String toXML() {
        String head = "<iq" + attr("type", type) + attr("id", getPacketID());
        return child == null ? head + "/>" : head + "><" + child + "/></iq>";
    }
}
