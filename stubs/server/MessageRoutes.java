// Backend replacement routes for messages: private chat (/msg/*), the inbox pull, notices, and
// groups (every meetup has one; accepted applicants join it). Text and image messages are stored,
// numbered (per receiver inbox / per group) and pushed to whoever is connected.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;

import static server.BackendServer.whole;
import static server.Store.*;

final class MessageRoutes {
    static void install(BackendServer s) {
        Store db = s.db;

        // Offline messages: inbox entries after seqStart, their senders, and each group's last
        // message newer than ts. A Message: id/seq, kind (chat|notice), type (notice code),
        // sourceId (sender), body, attr {..}, packetId, createTime, title, uri, extra (JSON text).
        s.on("GET", "/msg/list", r -> {
            User me = r.me();
            int from = r.i("seqStart"), max = from;
            JsonArray data = new JsonArray(), last = new JsonArray();
            JsonObject senders = new JsonObject();
            for (Item it : me.inbox) {
                if (it.seq <= from || data.size() >= 200) continue;
                data.add(item(it, me));
                max = it.seq;
                if (it.from != 0) senders.add("" + it.from, db.contact(db.users.get(it.from), me));
            }
            for (Group g : db.groups.values())
                if (g.members.containsKey(me.uid) && !g.msgs.isEmpty() && g.msgs.get(g.msgs.size() - 1).createTime > r.l("ts"))
                    last.add(gmsg(g.msgs.get(g.msgs.size() - 1), g.members.get(me.uid)));
            return whole("data", data, "senders", senders, "groupLast", last, "ts", now(), "maxSeq", max);
        });
        s.on("POST", "/msg/send", r -> {
            User me = r.me();
            long to = r.l("receiverId");
            if (to == 0) { // feedback to the service
                db.reports.add("feedback from " + me.uid + ": " + r.p("body", ""));
                s.log("feedback from " + me.uid + ": " + r.p("body", ""));
                return J("seq", 0, "createTime", now());
            }
            User u = db.user(to);
            if (u == me) throw new Fail(1, "you cannot message yourself");
            if (db.relStatus(u, me.uid) == BLOCKED) throw new Fail(3, "this user does not accept your messages");
            String pid = r.p("packetId", "");
            for (Item it : u.inbox) if (!pid.isEmpty() && pid.equals(it.packetId) && it.from == me.uid) return sent(it.seq, it.createTime, it.packetId, it.body, it.attr);
            Item it = new Item();
            it.kind = "chat";
            it.from = me.uid;
            it.packetId = pid.isEmpty() ? "s" + db.nid() : pid;
            it.attr = BackendServer.attr(r.p("attr", "{}"));
            it.body = body(s, r, it.attr, "c" + me.uid);
            s.deliver(u, it);
            return sent(it.seq, it.createTime, it.packetId, it.body, it.attr);
        });
        s.on("POST", "/msg/mark", r -> {
            User me = r.me();
            me.marks.merge(r.has("sourceId") ? "u" + r.l("sourceId") : r.p("type", "notice"), r.i("maxSeq"), Math::max);
            return null;
        });
        s.on("GET", "/notification", r -> {
            User me = r.me();
            JsonArray a = new JsonArray();
            for (int i = me.inbox.size() - 1; i >= 0; i--) if (me.inbox.get(i).kind.equals("notice")) a.add(item(me.inbox.get(i), me));
            return a;
        });

        // groups
        s.on("GET", "/groups", r -> {
            User me = r.me();
            JsonArray a = new JsonArray();
            for (String id : split(r.p("gids"))) {
                Group g = db.groups.get(Long.parseLong(id));
                if (g != null) a.add(info(db, g, me));
            }
            return a;
        });
        s.on("POST", "/group", r -> {
            User me = r.me();
            Group g = newGroup(s, me, r.need("name"));
            for (String id : split(r.p("uids"))) join(s, g, db.user(Long.parseLong(id)));
            return info(db, g, me);
        });
        s.on("GET", "/group/{gid}", r -> info(db, db.group(r.v(0)), r.me()));
        s.on("DELETE", "/group/{gid}", r -> {
            User me = r.me();
            Group g = db.group(r.v(0));
            member(g, me, false);
            if (g.creator == me.uid) {
                for (long uid : new ArrayList<>(g.members.keySet()))
                    if (uid != me.uid) s.notice(db.users.get(uid), 301, "The group " + g.name + " was dissolved", "content:///messages", me, null);
                g.members.clear();
            } else g.members.remove(me.uid);
            return null;
        });
        s.on("POST", "/group/{gid}/message", r -> {
            User me = r.me();
            Group g = db.group(r.v(0));
            Member mm = member(g, me, true);
            String pid = r.p("packetId", "");
            for (GMsg m : g.msgs) if (!pid.isEmpty() && pid.equals(m.packetId) && m.sourceId == me.uid) return sent(m.seq, m.createTime, m.packetId, m.body, m.attr);
            GMsg m = new GMsg();
            m.ownerId = g.id;
            m.sourceId = me.uid;
            m.packetId = pid.isEmpty() ? "g" + db.nid() : pid;
            m.attr = BackendServer.attr(r.p("attr", "{}"));
            m.body = body(s, r, m.attr, "g" + g.id);
            m.seq = seqEnd(g) + 1;
            m.createTime = now();
            g.msgs.add(m);
            mm.readSeq = m.seq;
            for (Member x : g.members.values()) if (x.uid != me.uid) s.push.group(x.uid, g, m, me);
            return sent(m.seq, m.createTime, m.packetId, m.body, m.attr);
        });
        s.on("GET", "/group/{gid}/messages", r -> {
            User me = r.me();
            Group g = db.group(r.v(0));
            Member mm = member(g, me, false);
            int min = r.i("minSeq"), max = r.i("maxSeq");
            JsonArray a = new JsonArray();
            for (GMsg m : g.msgs) if (m.seq > min && (max <= 0 || m.seq <= max) && a.size() < 100) a.add(gmsg(m, mm));
            return a;
        });
        s.on("GET", "/group/{gid}/members", r -> {
            r.me();
            Group g = db.group(r.v(0));
            JsonArray a = new JsonArray();
            for (Member m : g.members.values()) a.add(memberInfo(db, m));
            return a;
        });
        s.on("PUT", "/group/{gid}/notify", r -> { member(db.group(r.v(0)), r.me(), false).notify = r.i("notify"); return null; });
        s.on("POST", "/group/{gid}/mark", r -> {
            Member m = member(db.group(r.v(0)), r.me(), false);
            m.readSeq = Math.max(m.readSeq, r.i("maxSeq"));
            return J("readSeq", m.readSeq);
        });
        s.on("PUT", "/group/{gid}/{what}", r -> {
            User me = r.me();
            Group g = db.group(r.v(0));
            member(g, me, false);
            String what = r.v[1], v = r.p(what, "");
            if (what.equals("notice")) {
                if (g.creator != me.uid) throw new Fail(3, "only the creator can change the notice");
                g.notice = v;
            } else if (what.equals("name")) {
                if (v.isBlank()) throw new Fail(1, "name is required");
                g.name = v.trim();
            } else throw new Fail(404, "no such endpoint");
            for (long uid : g.members.keySet())
                if (uid != me.uid) s.notice(db.users.get(uid), 301, me.name + " changed the group " + what + ": " + v, "content:///group/" + g.id, me, null);
            return info(db, g, me);
        });
        s.on("PUT", "/group/{gid}/member/{uid}/{what}", r -> {
            User me = r.me();
            Group g = db.group(r.v(0));
            if (g.creator != me.uid) throw new Fail(3, "only the creator can do this");
            Member m = g.members.get(r.v(1));
            if (m == null || m.uid == me.uid) throw new Fail(2, "no such member");
            if (r.v[2].equals("forbid")) m.role = -1;
            else if (r.v[2].equals("recover")) m.role = 0;
            else throw new Fail(404, "no such endpoint");
            return memberInfo(db, m);
        });
        s.on("POST", "/group/{gid}/member/{uid}", r -> {
            User me = r.me();
            Group g = db.group(r.v(0));
            member(g, me, false);
            join(s, g, db.user(r.v(1)));
            return info(db, g, me);
        });
    }

    static JsonObject sent(int seq, int time, String pid, String body, Map<String, String> attr) {
        return J("seq", seq, "createTime", time, "packetId", pid, "body", body, "attr", attr);
    }

    // The message body: the stored image's path when a file came along, else the text.
    static String body(BackendServer s, BackendServer.Req r, Map<String, String> attr, String dir) throws Fail {
        byte[] file = r.files.get("file");
        if (r.has("originImage")) attr.put("originImage", r.p("originImage"));
        if (file != null) {
            attr.put("media", "image");
            return s.saveImage(file, dir);
        }
        if ("image".equals(r.q.get("media"))) throw new Fail(1, "file is required");
        if (!r.q.containsKey("media") && r.p("body", "").isBlank()) throw new Fail(1, "body is required");
        return r.p("body", "");
    }

    static JsonObject item(Item it, User me) {
        boolean chat = it.kind.equals("chat");
        return J("id", it.seq, "seq", it.seq, "kind", it.kind, "type", chat ? null : it.type, "sourceId", it.from, "fromUid", it.from,
                "receiverId", me.uid, "body", it.body, "attr", it.attr, "packetId", it.packetId, "createTime", it.createTime,
                "title", it.title, "uri", it.uri, "extra", it.extra == null ? null : G.toJson(it.extra),
                "read", it.seq <= me.marks.getOrDefault(chat ? "u" + it.from : "meetupnotice", 0));
    }

    static JsonObject gmsg(GMsg m, Member viewer) {
        return put(G.toJsonTree(m).getAsJsonObject(), "gid", m.ownerId, "uid", m.sourceId, "readSeq", viewer == null ? 0 : viewer.readSeq);
    }

    static int seqEnd(Group g) { return g.msgs.isEmpty() ? 0 : g.msgs.get(g.msgs.size() - 1).seq; }

    static Member member(Group g, User u, boolean speak) throws Fail {
        Member m = g.members.get(u.uid);
        if (m == null) throw new Fail(3, "you are not in this group");
        if (speak && m.role < 0) throw new Fail(3, "you are muted in this group");
        return m;
    }

    static Group newGroup(BackendServer s, User creator, String name) {
        Group g = new Group();
        g.id = s.db.nid();
        g.creator = creator.uid;
        g.name = name;
        g.createTime = now();
        s.db.groups.put(g.id, g);
        join(s, g, creator).role = 1;
        return g;
    }

    static Member join(BackendServer s, Group g, User u) {
        Member m = g.members.get(u.uid);
        if (m != null) return m;
        m = new Member();
        m.uid = u.uid;
        m.joinTime = now();
        m.readSeq = m.joinSeq = seqEnd(g);
        g.members.put(u.uid, m);
        return m;
    }

    static JsonObject memberInfo(Store db, Member m) {
        return put(owner(db.users.get(m.uid)), "role", m.role, "nickname", m.nickname, "joinTime", m.joinTime, "forbidden", m.role < 0);
    }

    // GroupInfo as one user sees it (role -100 when not a member).
    static JsonObject info(Store db, Group g, User me) {
        Member mm = g.members.get(me.uid);
        JsonArray members = new JsonArray();
        for (Member m : g.members.values()) members.add(memberInfo(db, m));
        return J("id", g.id, "name", g.name, "creator", g.creator, "createTime", g.createTime, "meetupId", g.meetupId, "capacity", g.capacity,
                "notify", mm == null ? 1 : mm.notify, "seqStart", mm == null ? 0 : mm.joinSeq, "seqEnd", seqEnd(g), "readSeq", mm == null ? 0 : mm.readSeq,
                "role", mm == null ? -100 : mm.role, "memberCount", g.members.values().stream().filter(m -> m.role >= 0).count(),
                "notice", g.notice, "nickname", mm == null ? "" : mm.nickname, "avatar", db.users.get(g.creator).avatar, "members", members);
    }
}
