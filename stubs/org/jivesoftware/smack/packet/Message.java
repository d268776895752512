// Stand-in for Smack's Message with the local attribute extension: every stanza attribute other than
// id/type/from/to is kept in attributes (getAttribute(name) reads one); getBody(lang): one body,
// any language.
package org.jivesoftware.smack.packet;

import java.util.LinkedHashMap;
import java.util.Map;

public class Message extends Packet {
    public Map<String, String> attributes = new LinkedHashMap<>();
    private String type, from, to, body;

    public Message() { }

    public Message(String id, String type, String from, String to, String body) {
        this.id = id;
        this.type = type;
        this.from = from;
        this.to = to;
        this.body = body;
    }

    public String getAttribute(String name) { return attributes.get(name); }

    /**
     * The language argument is ignored; Smack's getBody(language) gives only a body in that
     * language, or null.
     */
    public String getBody(String language) { return body; }

    /**
     * This returns a string here; Smack returns a Message.Type.
     */
    public String getType() { return type; }

    public String getFrom() { return from; }

    public String getTo() { return to; }

    @Override
    public String toXML() {
        StringBuilder b = new StringBuilder("<message").append(attr("id", id)).append(attr("type", type))
                .append(attr("from", from)).append(attr("to", to));
        for (Map.Entry<String, String> e : attributes.entrySet()) b.append(attr(e.getKey(), e.getValue()));
        return b.append(body == null ? "/>" : "><body>" + escape(body) + "</body></message>").toString();
    }
}
