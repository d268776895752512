// Backend replacement routes for people: profiles, tags, careers, educations, contact info,
// dictionaries (industries, suggestions, tag lists), relations and the address-book match.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;

import static server.BackendServer.whole;
import static server.Store.*;

final class ProfileRoutes {
    static void install(BackendServer s) {
        Store db = s.db;

        s.on("GET", "/profile", r -> r.has("id")
                ? new BackendServer.Raw(AccountRoutes.page(db, r.p("id")).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8")
                : db.full(r.me(), r.me()));
        s.on("PUT", "/profile/info", r -> {
            User me = r.me();
            me.name = r.need("name");
            if (r.has("avatar") && !r.p("avatar").isBlank()) me.avatar = r.p("avatar");
            me.gender = r.i("gender");
            me.industry = r.p("industry", me.industry);
            me.industryId = db.industryId(me.industry);
            me.company = r.p("company", me.company);
            me.title = r.p("title", me.title);
            return db.full(me, me);
        });
        s.on("PUT", "/profile/info/intro", r -> { r.me().intro = r.p("intro", ""); return null; });
        s.on("PUT|POST", "/profile/info/tags", r -> {
            User me = r.me();
            List<String> names = split(r.p("tags"));
            me.tags.values().removeIf(t -> t.flag > 0 && !names.contains(t.name)); // recommended ones wait for approval
            for (String n : names) endorse(me, me, n);
            return db.tags(me, me);
        });
        s.on("DELETE", "/profile/info/tags", r -> {
            User me = r.me();
            for (String n : split(r.p("tags"))) me.tags.remove(n);
            return db.tags(me, me);
        });
        // Tags of friends the caller may endorse: [{uid, tags}] with the contacts beside them.
        s.on("GET", "/profile/tags", r -> {
            User me = r.me();
            JsonArray data = new JsonArray();
            JsonObject contacts = new JsonObject();
            for (Map.Entry<Long, Rel> e : me.rels.entrySet()) {
                User u = db.users.get(e.getKey());
                if (e.getValue().status != FRIEND || u == null) continue;
                JsonArray tags = new JsonArray();
                for (Tag t : u.tags.values())
                    if (t.flag > 0 && !(r.i("exApt") == 1 && t.users.contains(me.uid)))
                        tags.add(J("name", t.name, "flag", t.flag, "count", t.users.size(), "users", t.users));
                if (tags.isEmpty()) continue;
                data.add(J("uid", u.uid, "tags", tags));
                contacts.add("" + u.uid, db.contact(u, me));
            }
            // Recommended tags waiting for the caller's approval, and who recommended them.
            JsonArray mine = new JsonArray();
            for (Tag t : me.tags.values()) if (t.flag == 0) {
                mine.add(J("name", t.name, "flag", 0, "count", t.users.size(), "users", t.users));
                for (long by : t.users) if (db.users.containsKey(by)) contacts.add("" + by, db.contact(db.users.get(by), me));
            }
            return whole("data", data, "contacts", contacts, "users", contacts, "recommended", mine);
        });
        items(s, "career", "careers", u -> u.careers, "company", "department", "title", "startYear", "endYear");
        items(s, "education", "educations", u -> u.educations, "school", "major", "#degree", "startYear", "endYear");
        items(s, "contact", "contacts", u -> u.contacts, "value", "title", "#type");
        s.on("GET", "/profile/basic", r -> db.contact(r.me(), r.me()));
        s.on("GET", "/profile/{uid}/basic", r -> db.contact(db.user(r.v(0)), r.me()));
        s.on("GET", "/profile/{uid}/tags", r -> tagReply(db, db.user(r.v(0)), r.me()));
        s.on("POST|PUT|DELETE", "/profile/{uid}/tags", r -> {
            User me = r.me(), u = db.user(r.v(0));
            List<String> names = split(r.p("tags"));
            if (names.isEmpty() && !r.method.equals("PUT")) throw new Fail(1, "tags is required");
            if (u != me && !db.friends(me, u)) throw new Fail(3, "only friends can tag each other");
            if (!r.method.equals("POST"))
                for (Tag t : new ArrayList<>(u.tags.values()))
                    if (r.method.equals("PUT") ? !names.contains(t.name) : names.contains(t.name)) {
                        t.users.remove(me.uid);
                        if (t.users.isEmpty() || u == me) u.tags.remove(t.name);
                    }
            if (!r.method.equals("DELETE")) for (String n : names) { // on one's own profile this approves recommended tags
                Tag t = u.tags.get(n);
                if (t == null && u != me) s.notice(u, 201, me.name + " recommended a tag for you: " + n, "content:///tagRecommended", me, null);
                if (t != null && t.flag == 0 && u == me)
                    for (long by : t.users) s.notice(db.users.get(by), 202, me.name + " approved your tag: " + n, "content:///tagApproved", me, null);
                endorse(u, me, n);
            }
            return tagReply(db, u, me);
        });
        s.on("POST", "/profile/{uid}/complain", r -> {
            User me = r.me(), u = db.user(r.v(0));
            db.reports.add("complain user " + u.uid + " by " + me.uid + ": " + r.p("type") + " / " + r.p("note"));
            return null;
        });
        s.on("GET", "/profile/{uid}", r -> {
            User me = r.me();
            return db.full(r.v(0) == 0 ? me : db.user(r.v(0)), me);
        });
        s.on("GET", "/profiles", r -> {
            User me = r.me();
            JsonObject o = new JsonObject();
            for (String id : split(r.p("uids"))) {
                try {
                    User u = db.users.get(Long.parseLong(id));
                    if (u != null) o.add("" + u.uid, db.contact(u, me));
                } catch (NumberFormatException ignored) {
                }
            }
            return whole("key", "uid", "data", o);
        });

        // dictionaries
        s.on("GET", "/common/industry/all", r -> db.seed.get("industries"));
        s.on("GET", "/common/tag/all", r -> {
            Set<String> out = new LinkedHashSet<>();
            if (r.i("forMeetup") == 1) out.addAll(db.seedList("meetupTags"));
            out.addAll(db.seedList("tags", r.p("industry", "")));
            for (User u : db.users.values()) if (u.industry.equals(r.p("industry", ""))) out.addAll(u.tags.keySet());
            if (out.isEmpty()) out.addAll(db.seedList("meetupTags"));
            return out;
        });
        s.on("GET", "/common/{type}/suggest", r -> {
            String type = r.v[0], key = r.p("key", "").trim().toLowerCase();
            Set<String> pool = new LinkedHashSet<>(db.seedList("suggest", type));
            for (User u : db.users.values()) {
                if (type.equals("company")) { pool.add(u.company); u.careers.forEach(c -> pool.add(str(c, "company"))); }
                if (type.equals("title")) { pool.add(u.title); u.careers.forEach(c -> pool.add(str(c, "title"))); }
                if (type.equals("school")) u.educations.forEach(c -> pool.add(str(c, "school")));
                if (type.equals("major")) u.educations.forEach(c -> pool.add(str(c, "major")));
                if (type.equals("tag")) pool.addAll(u.tags.keySet());
            }
            List<String> out = new ArrayList<>();
            for (String x : pool) if (x != null && !x.isBlank() && x.toLowerCase().contains(key) && out.size() < 20) out.add(x);
            return out;
        });
        s.on("GET", "/common", r -> List.of());

        // relations
        s.on("GET", "/relation/list", r -> {
            User me = r.me();
            long start = r.l("idStart"), max = start;
            JsonArray data = new JsonArray();
            for (Map.Entry<Long, Rel> e : me.rels.entrySet()) {
                Rel rel = e.getValue();
                if (rel.rid <= start || !db.users.containsKey(e.getKey())) continue;
                data.add(db.contact(db.users.get(e.getKey()), me));
                max = Math.max(max, rel.rid);
            }
            return whole("data", data, "maxId", max);
        });
        s.on("POST", "/relation/{action}", r -> {
            User me = r.me(), u = db.user(r.l("targetId"));
            if (u == me) throw new Fail(1, "that is yourself");
            int mine = db.relStatus(me, u.uid);
            switch (r.v[0]) {
                case "apply" -> {
                    if (mine == FRIEND) throw new Fail(4, "you are already friends");
                    if (db.relStatus(u, me.uid) == BLOCKED) throw new Fail(3, "this user does not accept requests from you");
                    if (mine == RECEIVED) befriend(s, me, u);
                    else {
                        db.setRel(me, u.uid, APPLIED, r.p("note", ""));
                        db.setRel(u, me.uid, RECEIVED, r.p("note", ""));
                        s.notice(u, 102, me.name + " wants to be your friend: " + r.p("note", ""), "content:///newRelation", me, null);
                    }
                }
                case "accept" -> {
                    if (mine != RECEIVED) throw new Fail(2, "no friend request from this user");
                    befriend(s, me, u);
                }
                case "reject", "delete" -> {
                    if (r.v[0].equals("reject") ? mine != RECEIVED : mine != FRIEND && mine != APPLIED && mine != RECEIVED)
                        throw new Fail(2, "no such relation");
                    db.setRel(me, u.uid, NONE, null);
                    if (db.relStatus(u, me.uid) != BLOCKED) db.setRel(u, me.uid, NONE, null);
                }
                case "block" -> {
                    db.setRel(me, u.uid, BLOCKED, null);
                    if (db.relStatus(u, me.uid) != BLOCKED) db.setRel(u, me.uid, NONE, null);
                }
                default -> throw new Fail(404, "no such endpoint");
            }
            return db.contact(u, me);
        });

        // Address-book match. Lines: "<id>\t<version>\t<name>\t<phone>\u001f<phone>...\t" or "<id>" (removed).
        s.on("POST", "/contacts/match", r -> {
            User me = r.me();
            boolean init = r.i("init") == 1;
            if (!init && me.phonebook == null) throw new Fail(-1, "a full upload is needed");
            if (init) me.phonebook = new LinkedHashMap<>();
            byte[] data = r.files.get("data");
            for (String line : (data == null ? "" : BackendServer.gunzip(data)).split("\n")) {
                String[] p = line.split("\t");
                if (p[0].isBlank()) continue;
                if (p.length < 3) { me.phonebook.remove(p[0]); continue; }
                List<String> e = new ArrayList<>(List.of(p[2]));
                if (p.length > 3) for (String ph : p[3].split("\u001f")) {
                    String d = ph.replaceAll("\\D", "");
                    if (d.length() >= 5) e.add(d.length() > 11 ? d.substring(d.length() - 11) : d);
                }
                me.phonebook.put(p[0], e.toArray(new String[0]));
            }
            Map<Long, List<String>> hits = new LinkedHashMap<>();
            me.phonebook.forEach((id, e) -> {
                for (int i = 1; i < e.length; i++) {
                    User u = db.byMobile(e[i]);
                    if (u != null && !hits.computeIfAbsent(u.uid, k -> new ArrayList<>()).contains(id)) hits.get(u.uid).add(id);
                }
            });
            JsonObject out = J("-1", new JsonArray(), "0", new JsonArray(), "1", new JsonArray(), "2", new JsonArray(), "3", new JsonArray());
            hits.forEach((uid, ids) -> {
                User u = db.users.get(uid);
                int st = db.relStatus(me, uid);
                String group = u == me || st == BLOCKED ? "-1" : st >= FRIEND && st <= RECEIVED ? "" + st : "0";
                out.getAsJsonArray(group).add(put(db.contact(u, me), "id", String.join(",", ids), "uid", uid,
                        "pname", me.phonebook.get(ids.get(0))[0], "mobile", u.mobile));
            });
            return out;
        });
    }

    static void befriend(BackendServer s, User a, User b) {
        s.db.setRel(a, b.uid, FRIEND, null);
        s.db.setRel(b, a.uid, FRIEND, null);
        s.notice(b, 103, a.name + " and you are now friends", "content:///profile/" + a.uid, a, null);
    }

    static void endorse(User u, User by, String name) {
        Tag t = u.tags.computeIfAbsent(name, k -> { Tag x = new Tag(); x.name = k; return x; });
        if (u == by) t.flag = 1;
        t.users.add(by.uid);
    }

    static JsonObject tagReply(Store db, User u, User me) {
        JsonObject users = new JsonObject();
        for (Tag t : u.tags.values()) for (long id : t.users) if (db.users.containsKey(id)) users.add("" + id, db.contact(db.users.get(id), me));
        return whole("data", db.tags(u, me), "users", users, "contacts", users);
    }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    // Careers, educations and contact info: create (form or data=JSON list), update, delete, list.
    // A field name starting with '#' is an int; the first field is required.
    static void items(BackendServer s, String one, String many, Function<User, List<JsonObject>> list, String... fields) {
        s.on("GET", "/profile/" + many, r -> list.apply(r.me()));
        s.on("POST", "/profile/" + many + "/create", r -> {
            List<JsonObject> l = list.apply(r.me()), made = new ArrayList<>();
            if (r.has("data")) {
                for (JsonElement e : JsonParser.parseString(r.p("data")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject(), item = J("id", (int) s.db.nid());
                    for (String f : fields) { String k = f.replace("#", ""); if (o.has(k)) item.add(k, o.get(k)); }
                    made.add(item);
                }
            } else made.add(fill(J("id", (int) s.db.nid()), r, fields));
            for (JsonObject o : made) if (str(o, fields[0].replace("#", "")) == null || str(o, fields[0].replace("#", "")).isBlank())
                throw new Fail(1, fields[0].replace("#", "") + " is required");
            l.addAll(made);
            return made;
        });
        BackendServer.H save = r -> {
            List<JsonObject> l = list.apply(r.me());
            long id = r.v(0);
            for (JsonObject o : l) if (o.get("id").getAsLong() == id) return fill(o, r, fields);
            if (id > 0 && r.path.startsWith("/profile")) throw new Fail(2, "no such " + one);
            JsonObject o = fill(J("id", (int) s.db.nid()), r, fields);
            l.add(o);
            return o;
        };
        s.on("PUT", "/profile/" + one + "/{id}", save);
        if (!one.equals("contact")) s.on("PUT", "/registry/" + one + "/{id}", save);
        s.on("DELETE", "/profile/" + one + "/{id}", r -> {
            long id = r.v(0);
            if (!list.apply(r.me()).removeIf(o -> o.get("id").getAsLong() == id)) throw new Fail(2, "no such " + one);
            return null;
        });
    }

    static JsonObject fill(JsonObject o, BackendServer.Req r, String... fields) throws Fail {
        String first = fields[0].replace("#", "");
        if (r.has(first) ? r.p(first).isBlank() : str(o, first) == null) throw new Fail(1, first + " is required");
        for (String f : fields) {
            String k = f.replace("#", "");
            if (!r.has(k)) continue;
            if (f.startsWith("#")) o.addProperty(k, r.i(k)); else o.addProperty(k, r.p(k));
        }
        return o;
    }
}
