// Push endpoint of the backend replacement server: a TCP server with one stanza per line (UTF-8,
// attribute values XML-escaped).
package server;

//   client: <auth user="UID" password="TICKET" resource="android"/>  -> <success/> | <failure text="..."/>
//   client: <iq type="get" id="ID"><ping/></iq>                      -> <iq type="result" id="ID"/>
//   client: <logout/> then close
//   server: <message id="ID" type="chat" from="F" to="T" NAME="VALUE" ...><body>TEXT</body></message>
// Every attribute of <message>, id included, is a property of the message (Message.g / b(name)).
// kind switches on what it is; all messages also carry seq and ts (Unix seconds):
//   kind="chat"   private message. id=packetId, from=<sender>@acme.example, to=<uid>@acme.example,
//                 uid=sender uid, nick=sender name, avatar, title=sender name, seq=receiver's
//                 inbox seq (as in /msg/list), attr=JSON of the chat attr map (media, ...) if any;
//                 body = text, or the image path for media=image.
//   kind="group"  group message. id=packetId, from=<gid>@group.acme.example, gid, uid=sender,
//                 nick, avatar, title=group name, seq=group seq (as in /group/{gid}/messages), attr.
//   kind="notice" system notice (PushMessage). id=uid the notice is about (decimal, 0 if none),
//                 from=0@acme.example, ntype=MessageType code (1 applicant, 2 accepted, 3 comment,
//                 4 reply, 10 friend's meetup, 11 meetup failed, 21 review, 101 friend joined,
//                 102 friend request, 103 new friend, 201 tag recommended, 202 tag approved,
//                 301 group updated, 401 light meetup applicant, 0 other), uri=deep link (content:///...), title,
//                 sk=stats key "notice_<ntype>", seq=inbox seq, extra=JSON (user fields of the uid,
//                 meetupId/meetupTitle/meetupTime when about a meetup); body = notice text.
// A user who is not connected gets nothing here; everything stays in the inbox for /msg/list.

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Store.*;

final class Push {
    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private final BackendServer s;
    private final ServerSocket ss;
    private final Map<Long, Set<Conn>> online = new ConcurrentHashMap<>();

    Push(BackendServer s, int port) throws IOException {
        this.s = s;
        ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!ss.isClosed())
                try {
                    Conn c = new Conn(ss.accept());
                    Thread ct = new Thread(c, "backend-push");
                    ct.setDaemon(true);
                    ct.start();
                } catch (IOException e) {
                    // closed
                }
        }, "backend-push-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() { return ss.getLocalPort(); }

    void close() {
        try { ss.close(); } catch (IOException ignored) { }
        online.values().forEach(set -> set.forEach(Conn::close));
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\n", "&#10;").replace("\r", "&#13;");
    }

    static String unesc(String v) {
        return v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&#10;", "\n").replace("&#13;", "\r").replace("&amp;", "&");
    }

    // Sends a stanza to every connection of the user; false when none is open.
    boolean send(long uid, String stanza) {
        Set<Conn> set = online.get(uid);
        boolean sent = false;
        if (set != null) for (Conn c : set) sent |= c.write(stanza);
        if (sent) s.log("push to " + uid + ": " + stanza);
        return sent;
    }

    void item(User to, Item it, User from) {
        boolean chat = it.kind.equals("chat");
        Map<String, Object> a = head(chat ? it.packetId : it.from, (chat ? it.from : 0) + "@acme.example", to.uid, it.kind);
        if (chat) sender(a, from, from.name, it.attr);
        else {
            a.put("ntype", it.type);
            a.put("uri", it.uri);
            a.put("title", it.title);
            a.put("sk", "notice_" + it.type);
            a.put("extra", G.toJson(it.extra));
        }
        send(to.uid, message(a, it.seq, it.createTime, it.body));
    }

    void group(long uid, Group g, GMsg m, User from) {
        Map<String, Object> a = head(m.packetId, g.id + "@group.acme.example", uid, "group");
        a.put("gid", g.id);
        sender(a, from, g.name, m.attr);
        send(uid, message(a, m.seq, m.createTime, m.body));
    }

    private static Map<String, Object> head(Object id, String from, long to, String kind) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("type", "chat");
        a.put("from", from);
        a.put("to", to + "@acme.example");
        a.put("kind", kind);
        return a;
    }

    private static void sender(Map<String, Object> a, User from, String title, Map<String, String> attr) {
        a.put("uid", from.uid);
        a.put("nick", from.name);
        a.put("avatar", from.avatar);
        a.put("title", title);
        if (!attr.isEmpty()) a.put("attr", G.toJson(attr));
    }

    static String message(Map<String, Object> attrs, int seq, int ts, String body) {
        attrs.put("seq", seq);
        attrs.put("ts", ts);
        StringBuilder b = new StringBuilder("<message");
        attrs.forEach((k, v) -> { if (v != null) b.append(' ').append(k).append("=\"").append(esc(String.valueOf(v))).append('"'); });
        return b.append("><body>").append(esc(body == null ? "" : body)).append("</body></message>").toString();
    }

    private final class Conn implements Runnable {
        private final Socket so;
        private final Writer w;
        private long uid;

        Conn(Socket so) throws IOException {
            this.so = so;
            w = new BufferedWriter(new OutputStreamWriter(so.getOutputStream(), StandardCharsets.UTF_8));
        }

        synchronized boolean write(String line) {
            try {
                w.write(line);
                w.write('\n');
                w.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            if (uid != 0) { Set<Conn> set = online.get(uid); if (set != null) set.remove(this); }
            try { so.close(); } catch (IOException ignored) { }
        }

        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(so.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    Map<String, String> a = new HashMap<>();
                    for (Matcher m = ATTR.matcher(line); m.find(); ) a.putIfAbsent(m.group(1), unesc(m.group(2)));
                    if (line.startsWith("<auth")) {
                        long u;
                        try { u = Long.parseLong(a.getOrDefault("user", "").replaceAll("@.*", "")); } catch (NumberFormatException e) { u = 0; }
                        if (u != 0 && s.ticketOf(u, a.getOrDefault("password", ""))) {
                            uid = u;
                            online.computeIfAbsent(u, k -> new CopyOnWriteArraySet<>()).add(this);
                            write("<success/>");
                            s.log("push: " + u + " signed in");
                        } else {
                            write("<failure text=\"" + esc(u == 0 ? "bad user" : "ticket invalid or expired") + "\"/>");
                        }
                    } else if (line.startsWith("<iq")) {
                        write("<iq type=\"result\" id=\"" + esc(a.getOrDefault("id", "")) + "\"/>");
                    } else if (line.startsWith("<logout")) {
                        break;
                    }
                }
            } catch (IOException ignored) {
            }
            if (uid != 0) s.log("push: " + uid + " signed out");
            close();
        }
    }
}
