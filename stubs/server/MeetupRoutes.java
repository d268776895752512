// Backend replacement routes for meetups: feed and lists, create/apply/accept/cancel/delete,
// comments, reviews, light meetups and businesses. Meetup status: 0 open, 1 full, 2 past,
// -2 deleted; applicant status: 0 applied, 1 accepted, -1 cancelled.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.stream.Collectors;

import static server.BackendServer.whole;
import static server.Store.*;

final class MeetupRoutes {
    static final int PAGE = 20;

    static void install(BackendServer s) {
        Store db = s.db;

        s.on("GET", "/meetup/list", r -> r.has("lastMid") ? list(db, r, "normal") : feed(db, r));
        s.on("GET", "/meetup/list/{type}", r -> list(db, r, r.v[0]));
        s.on("GET", "/meetup/detail", r -> {
            Meetup m = seen(db, r, "id");
            if (m.ownerId != r.me().uid) m.countView++;
            return db.meetup(m, r.me());
        });
        s.on("GET", "/meetup/basic", r -> {
            User me = r.me();
            JsonArray a = new JsonArray();
            for (String id : split(r.p("ids"))) {
                Meetup m = db.meetups.get(Long.parseLong(id));
                if (m != null && db.visible(m, me)) a.add(db.meetup(m, me));
            }
            return a;
        });
        s.on("GET", "/meetup/create/check", r -> { canCreate(r.me()); return J("allowed", true); });
        s.on("POST", "/meetup/create", r -> {
            User me = r.me();
            canCreate(me);
            Meetup m = new Meetup();
            m.title = r.need("title");
            m.desc = r.p("desc", "");
            m.meetTime = r.i("meetTime");
            if (m.meetTime < now() - 60) throw new Fail(1, "the meeting time must be in the future");
            m.capacity = r.i("capacity");
            if (m.capacity < 1) throw new Fail(1, "capacity must be at least 1");
            m.accompany = r.i("accompany");
            m.type = r.i("type");
            m.payer = r.i("payer");
            m.isPrivate = r.i("private");
            m.city = city(or(r.p("city"), me.city));
            m.contactMobile = or(r.p("mobile"), me.mobile);
            m.businessId = business(s, r, m.city);
            m.id = db.nid();
            m.ownerId = me.uid;
            m.createTime = m.updateTime = now();
            Group g = MessageRoutes.newGroup(s, me, m.title);
            g.meetupId = m.id;
            g.capacity = m.capacity + 1;
            m.groupId = g.id;
            m.applyUrl = s.httpBase() + "/profile?id=" + me.sn;
            db.meetups.put(m.id, m);
            for (Map.Entry<Long, Rel> e : me.rels.entrySet())
                if (e.getValue().status == FRIEND)
                    s.notice(db.users.get(e.getKey()), 10, me.name + " posted a meetup: " + m.title, "content:///meetup/" + m.id, me, m);
            return db.meetup(m, me);
        });
        s.on("POST", "/meetup/apply", r -> {
            User me = r.me();
            Meetup m = seen(db, r, "id");
            Apply a = m.applicants.get(me.uid);
            if (a != null && a.status >= 0) throw new Fail(4, "you have already applied");
            if (status(m) != 0) throw new Fail(5, status(m) == 1 ? "this meetup is full" : "this meetup is closed");
            a = apply(r, m.ownerId, m.applicants);
            s.notice(db.users.get(m.ownerId), 1, me.name + " applied to " + m.title + ": " + a.note, "content:///meetupAdmin/" + m.id, me, m);
            return applicant(db, a, m);
        });
        s.on("GET", "/meetup/apply", r -> {
            User me = r.me();
            Apply a = db.meetup(r.l("mid")).applicants.get(me.uid);
            return a == null ? J("applied", false, "status", -1) : put(applicant(db, a, db.meetup(r.l("mid"))), "applied", a.status >= 0);
        });
        s.on("GET", "/meetup/applicant", r -> {
            Meetup m = own(db, r);
            return m.applicants.values().stream().map(a -> applicant(db, a, m)).collect(Collectors.toList());
        });
        s.on("POST", "/meetup/accept", r -> {
            Meetup m = own(db, r);
            Apply a = m.applicants.get(r.l("uid"));
            if (a == null || a.status < 0) throw new Fail(2, "no such applicant");
            if (a.status == 1) throw new Fail(4, "already accepted");
            if (accepted(m) >= m.capacity) throw new Fail(5, "this meetup is full");
            a.status = 1;
            m.updateTime = now();
            User u = db.users.get(a.uid);
            MessageRoutes.join(s, db.groups.get(m.groupId), u);
            s.notice(u, 2, "Your application to " + m.title + " was accepted", "content:///meetup/" + m.id, db.users.get(m.ownerId), m);
            return applicant(db, a, m);
        });
        s.on("POST", "/meetup/cancel", r -> {
            User me = r.me();
            Meetup m = db.meetup(r.l("id"));
            Apply a = m.applicants.get(me.uid);
            if (a == null || a.status < 0) throw new Fail(2, "you have not applied to this meetup");
            Group g = db.groups.get(m.groupId);
            if (a.status == 1 && g != null) g.members.remove(me.uid);
            a.status = -1;
            m.updateTime = now();
            return null;
        });
        s.on("POST", "/meetup/delete", r -> {
            Meetup m = own(db, r);
            m.status = -2;
            m.updateTime = now();
            for (Apply a : m.applicants.values())
                if (a.status >= 0) s.notice(db.users.get(a.uid), 11, m.title + " was cancelled by its owner", "content:///meetup/" + m.id, db.users.get(m.ownerId), m);
            return null;
        });
        s.on("POST", "/meetup/complain", r -> {
            User me = r.me();
            Meetup m = db.meetup(r.l("id"));
            db.reports.add("complain meetup " + m.id + " by " + me.uid + ": " + r.p("type") + " / " + r.p("note"));
            return null;
        });
        s.on("GET", "/meetup/share", r -> {
            Meetup m = seen(db, r, "id");
            m.shares++;
            return J("title", m.title, "desc", m.desc, "url", m.applyUrl, "to", r.i("to"), "shares", m.shares, "poster", poster(s, m));
        });
        s.on("GET", "/meetup/{id}/specialMembers", r -> {
            r.me();
            User o = db.users.get(db.meetup(r.v(0)).ownerId);
            return J("" + o.uid, put(owner(o), "role", "owner"));
        });
        s.on("PUT", "/meetup/{id}/basic", r -> {
            Meetup m = own(db, r);
            m.desc = r.p("desc", m.desc);
            m.countUpdate++;
            m.updateTime = now();
            return db.meetup(m, r.me());
        });

        // comments
        s.on("POST", "/meetup/comment/publish", r -> {
            User me = r.me();
            Meetup m = seen(db, r, "meetupId");
            Comment c = new Comment();
            c.id = db.nid();
            c.meetupId = m.id;
            c.ownerId = me.uid;
            c.body = r.need("body");
            c.replyTo = r.l("replyTo");
            c.createTime = now();
            m.comments.add(c);
            if (m.ownerId != me.uid) s.notice(db.users.get(m.ownerId), 3, me.name + " commented on " + m.title + ": " + c.body, "content:///meetup/" + m.id, me, m);
            User to = db.users.get(c.replyTo);
            if (to != null && to != me) s.notice(to, 4, me.name + " replied to you: " + c.body, "content:///meetup/" + m.id, me, m);
            return c;
        });
        s.on("GET", "/meetup/comment/get", r -> {
            Meetup m = seen(db, r, "meetupId");
            List<Comment> l = new ArrayList<>(m.comments);
            Collections.reverse(l);
            l = page(l, r);
            JsonObject owners = new JsonObject();
            for (Comment c : l) owners.add("" + c.ownerId, owner(db.users.get(c.ownerId)));
            return whole("data", l, "owners", owners, "total", m.comments.size());
        });
        s.on("POST", "/meetup/comment/delete", r -> {
            User me = r.me();
            Meetup m = db.meetup(r.l("meetupId"));
            Comment c = m.comments.stream().filter(x -> x.id == r.l("id")).findFirst().orElseThrow(() -> new Fail(2, "no such comment"));
            if (c.ownerId != me.uid && m.ownerId != me.uid) throw new Fail(3, "you can only delete your own comments");
            m.comments.remove(c);
            return null;
        });

        // reviews between the people of one meetup (owner and accepted applicants)
        s.on("GET", "/meetup/{mid}/reviews/sent", r -> {
            User me = r.me();
            Meetup m = db.meetup(r.v(0));
            List<Long> people = people(m);
            if (!people.contains(me.uid)) throw new Fail(3, "you did not take part in this meetup");
            JsonArray a = new JsonArray();
            for (long uid : people) {
                if (uid == me.uid) continue;
                User u = db.users.get(uid);
                Review rv = review(db, m.id, me.uid, uid);
                a.add(J("sent", rv != null ? rv : J("mid", m.id, "reviewer", me.uid, "uid", uid, "reviewed", 0, "impressions", List.of()),
                        "tags", db.tags(u, me), "showTags", db.friends(me, u), "user", db.full(u, me)));
            }
            return a;
        });
        s.on("POST", "/meetup/{mid}/review/{uid}", r -> {
            User me = r.me(), u = db.user(r.v(1));
            Meetup m = db.meetup(r.v(0));
            List<Long> people = people(m);
            if (u == me || !people.contains(me.uid) || !people.contains(u.uid)) throw new Fail(3, "you can only review people you met at this meetup");
            Review rv = review(db, m.id, me.uid, u.uid);
            if (rv == null) {
                db.reviews.add(rv = new Review());
                rv.mid = (int) m.id;
                rv.reviewer = me.uid;
                rv.uid = u.uid;
                rv.createTime = now();
            }
            rv.updateTime = now();
            rv.content = r.p("content", "");
            rv.impressions = split(r.p("impressions"));
            for (String t : split(r.p("tags"))) ProfileRoutes.endorse(u, me, t);
            s.notice(u, 21, me.name + " reviewed you after " + m.title, "content:///meetupReviewRecv/" + m.id, me, m);
            return rv;
        });
        s.on("GET", "/meetup/reviews/recv", r -> {
            User me = r.me();
            long mid = r.l("id");
            List<Review> l = db.reviews.stream().filter(x -> x.uid == me.uid && (mid <= 0 || x.mid == mid)).collect(Collectors.toList());
            JsonArray data = new JsonArray();
            JsonObject reviewers = new JsonObject();
            Map<String, List<Long>> imp = new LinkedHashMap<>();
            for (Review x : l) {
                reviewers.add("" + x.reviewer, owner(db.users.get(x.reviewer)));
                // "reviewed": whether the user has reviewed this reviewer back
                data.add(put(G.toJsonTree(x).getAsJsonObject(), "reviewed", review(db, x.mid, me.uid, x.reviewer) != null ? 1 : 0));
                for (String i : x.impressions) imp.computeIfAbsent(i, k -> new ArrayList<>()).add(x.reviewer);
            }
            JsonArray stats = new JsonArray();
            imp.forEach((k, v) -> stats.add(J("name", k, "count", v.size(), "users", v, "flag", 0)));
            return whole("data", data, "reviewers", reviewers, "stats", stats, "nextMaxId", 0);
        });

        // light meetups: one open light meetup per user; posting again edits it
        s.on("GET", "/meetup/light/list", r -> {
            User me = r.me();
            String city = city(r.p("city"));
            List<Light> l = db.lights.values().stream().filter(x -> x.status == 1 && x.meetTime >= now() && (city.isEmpty() || city.equals(x.city)))
                    .sorted((a, b) -> Long.compare(b.id, a.id)).collect(Collectors.toList());
            return lights(db, page(l, r), me);
        });
        s.on("GET", "/meetup/light", r -> {
            User me = r.me();
            Light l = db.lights.values().stream().filter(x -> x.ownerId == me.uid && x.status > 0).reduce((a, b) -> b).orElse(null);
            JsonObject o = lights(db, l == null ? List.of() : List.of(l), me);
            if (l == null) return o;
            return put(o, "data", db.light(l, me), "owner", owner(me), "business", db.business(l.businessId));
        });
        s.on("GET", "/meetup/light/applicants", r -> {
            User me = r.me();
            List<JsonObject> data = new ArrayList<>();
            JsonObject users = new JsonObject(), ls = new JsonObject(), bs = new JsonObject();
            for (Light l : db.lights.values()) {
                if (l.ownerId != me.uid || l.status < 0) continue;
                for (Apply a : l.applicants.values()) {
                    data.add(J("uid", a.uid, "lightMeetupId", l.id, "note", a.note, "status", a.status, "createTime", a.createTime));
                    users.add("" + a.uid, db.full(db.users.get(a.uid), me));
                }
                ls.add("" + l.id, db.light(l, me));
                biz(db, bs, l.businessId);
            }
            return whole("data", page(data, r), "users", users, "lightMeetups", ls, "businesses", bs);
        });
        s.on("POST", "/meetup/light", r -> {
            User me = r.me();
            canCreate(me);
            int meetTime = r.i("meetTime");
            if (meetTime < now() - 60) throw new Fail(1, "the meeting time must be in the future");
            String city = city(r.p("city", me.city));
            long businessId = business(s, r, city);
            Light l = ownLight(db, me); // a second post edits the open one, applicants kept
            if (l == null) { l = new Light(); l.id = db.nid(); l.ownerId = me.uid; l.createTime = now(); }
            l.meetTime = meetTime;
            l.city = city;
            l.businessId = businessId;
            l.desc = r.p("desc", "");
            l.tags = split(r.p("tags"));
            db.lights.put(l.id, l);
            return db.light(l, me);
        });
        s.on("DELETE", "/meetup/light", r -> {
            Light l = ownLight(db, r.me());
            if (l == null) throw new Fail(2, "you have no open light meetup");
            l.status = -1;
            return null;
        });
        s.on("POST", "/meetup/light/{id}/apply", r -> {
            User me = r.me();
            Light l = db.lights.get(r.v(0));
            if (l == null || l.status < 0) throw new Fail(2, "no such light meetup");
            if (l.status != 1) throw new Fail(5, "this light meetup is closed");
            if (l.applicants.containsKey(me.uid)) throw new Fail(4, "you have already applied");
            Apply a = apply(r, l.ownerId, l.applicants);
            s.notice(db.users.get(l.ownerId), 401, me.name + " wants to join your light meetup: " + a.note, "content:///lightMeetupAdmin", me, null);
            return null;
        });
        s.on("POST", "/meetup/light/{id}/accept", r -> {
            User me = r.me();
            Light l = db.lights.get(r.v(0));
            if (l == null || l.ownerId != me.uid) throw new Fail(3, "not your light meetup");
            Apply a = l.applicants.get(r.l("uid"));
            if (a == null) throw new Fail(2, "no such applicant");
            a.status = 1;
            l.status = 3;
            s.notice(db.users.get(a.uid), 0, me.name + " accepted your light meetup request", "content:///chat/" + me.uid, me, null);
            return null;
        });

        // businesses
        s.on("GET", "/meetup/business/search", r -> {
            r.me();
            String key = r.p("keyword", "").trim().toLowerCase(), type = r.p("type", "").trim(), city = city(r.p("city"));
            double lat = r.d("latitude"), lng = r.d("longitude");
            return db.businesses.values().stream()
                    .filter(b -> city.isEmpty() || city.equals(b.city))
                    .filter(b -> type.isEmpty() || type.matches("-?\\d+") || b.categories.contains(type))
                    .filter(b -> key.isEmpty() || (b.name + " " + b.address + " " + b.categories + " " + b.regions).toLowerCase().contains(key))
                    .sorted(Comparator.comparingDouble(b -> lat == 0 && lng == 0 ? 0 : Math.hypot(b.latitude - lat, (b.longitude - lng) * Math.cos(Math.toRadians(lat)))))
                    .limit(50).collect(Collectors.toList());
        });
        s.on("GET", "/meetup/business/region", r -> {
            r.me();
            String city = city(r.need("city"));
            Map<String, List<Business>> by = new TreeMap<>();
            for (Business b : db.businesses.values()) if (city.equals(b.city)) for (String g : b.regions) by.computeIfAbsent(g, k -> new ArrayList<>()).add(b);
            JsonArray a = new JsonArray();
            by.forEach((g, l) -> a.add(J("id", 0, "name", g, "address", city, "regions", List.of(g), "categories", List.of(), "count", l.size(),
                    "latitude", l.stream().mapToDouble(b -> b.latitude).average().orElse(0), "longitude", l.stream().mapToDouble(b -> b.longitude).average().orElse(0))));
            return a;
        });
    }

    static String or(String value, String def) {
        return value == null || value.isBlank() ? def : value;
    }

    // The meetup's share poster: a PNG kept with the images (served under /img/), and its MD5.
    static JsonObject poster(BackendServer s, Meetup m) throws Exception {
        String path = "poster/" + m.id + ".png";
        if (!s.db.images.containsKey(path)) {
            java.awt.image.BufferedImage im = new java.awt.image.BufferedImage(360, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = im.createGraphics();
            g.setColor(new java.awt.Color(0x1E88E5));
            g.fillRect(0, 0, 360, 160);
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(20, 100, 320, 8 + (int) (m.id % 32));
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(im, "png", out);
            s.db.images.put(path, out.toByteArray());
        }
        String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(s.db.images.get(path))));
        return J("url", s.httpBase() + "/img/" + path, "md5", md5);
    }

    static Meetup seen(Store db, BackendServer.Req r, String key) throws Fail {
        Meetup m = db.meetup(r.l(key));
        if (!db.visible(m, r.me())) throw new Fail(3, m.status == -2 ? "this meetup was deleted" : "this meetup is only open to the owner's friends");
        return m;
    }

    static Apply apply(BackendServer.Req r, long owner, Map<Long, Apply> to) throws Fail {
        Apply a = new Apply();
        a.uid = r.me().uid;
        if (a.uid == owner) throw new Fail(3, "you cannot apply to your own meetup");
        a.note = r.p("note", "");
        a.mobile = r.p("mobile", r.me().mobile);
        a.createTime = now();
        to.put(a.uid, a);
        return a;
    }

    static <T> List<T> page(List<T> l, BackendServer.Req r) {
        int p = Math.max(1, r.i("page"));
        return l.subList(Math.min(l.size(), (p - 1) * PAGE), Math.min(l.size(), p * PAGE));
    }

    static void biz(Store db, JsonObject into, long id) {
        if (db.businesses.containsKey(id)) into.add("" + id, db.business(id));
    }

    static void canCreate(User me) throws Fail {
        if (me.name.isEmpty()) throw new Fail(1, "please complete your profile first");
    }

    static Meetup own(Store db, BackendServer.Req r) throws Fail {
        Meetup m = db.meetup(r.l("id") != 0 ? r.l("id") : r.v(0));
        if (m.ownerId != r.me().uid) throw new Fail(3, "only the owner can do this");
        return m;
    }

    static Light ownLight(Store db, User me) {
        for (Light l : db.lights.values()) if (l.ownerId == me.uid && l.status == 1) return l;
        return null;
    }

    static List<Long> people(Meetup m) {
        List<Long> l = new ArrayList<>(List.of(m.ownerId));
        m.applicants.values().forEach(a -> { if (a.status == 1) l.add(a.uid); });
        return l;
    }

    static Review review(Store db, long mid, long from, long to) {
        for (Review x : db.reviews) if (x.mid == mid && x.reviewer == from && x.uid == to) return x;
        return null;
    }

    // businessId, or a new business from business.name/address/longitude/latitude.
    static long business(BackendServer s, BackendServer.Req r, String city) throws Fail {
        long id = r.l("businessId");
        if (id > 0) {
            if (!s.db.businesses.containsKey(id)) throw new Fail(2, "no such business");
            return id;
        }
        if (r.p("business.name", "").isBlank()) return 0;
        Business b = new Business();
        b.id = s.db.nid();
        b.name = r.p("business.name");
        b.address = r.p("business.address", "");
        b.latitude = r.d("business.latitude");
        b.longitude = r.d("business.longitude");
        b.city = city;
        s.db.businesses.put(b.id, b);
        return b.id;
    }

    static JsonObject applicant(Store db, Apply a, Meetup m) {
        User u = db.users.get(a.uid);
        return put(owner(u), "meetupId", m.id, "note", a.note, "mobile", a.mobile, "status", a.status, "applyStatus", a.status,
                "createTime", a.createTime, "relationStatus", db.relStatus(db.users.get(m.ownerId), a.uid));
    }

    static JsonObject lights(Store db, List<Light> l, User me) {
        JsonArray data = new JsonArray();
        JsonObject owners = new JsonObject(), bs = new JsonObject();
        for (Light x : l) {
            data.add(db.light(x, me));
            owners.add("" + x.ownerId, owner(db.users.get(x.ownerId)));
            biz(db, bs, x.businessId);
        }
        return whole("data", data, "owners", owners, "businesses", bs);
    }

    // A MeetupList: data, owners, businesses, stats ("comments,applicants,accepted,status,views,updates").
    static JsonObject meetupList(Store db, List<Meetup> page, User me, Collection<Meetup> statsToo) {
        JsonArray data = new JsonArray();
        JsonObject owners = new JsonObject(), bs = new JsonObject(), stats = new JsonObject();
        for (Meetup m : page) {
            data.add(db.meetup(m, me));
            owners.add("" + m.ownerId, owner(db.users.get(m.ownerId)));
            biz(db, bs, m.businessId);
        }
        for (Meetup m : statsToo) stats.addProperty("" + m.id, stats(m));
        for (Meetup m : page) stats.addProperty("" + m.id, stats(m));
        return whole("data", data, "owners", owners, "businesses", bs, "stats", stats, "ts", now());
    }

    static List<Meetup> sorted(Store db, User me, java.util.function.Predicate<Meetup> p) {
        return db.meetups.values().stream().filter(m -> db.visible(m, me) && p.test(m))
                .sorted((a, b) -> Long.compare(b.id, a.id)).collect(Collectors.toList());
    }

    // Feed of one city, paged by seq (= meetup id): first page (no seqs), newer than maxSeq, or older than minSeq.
    static JsonObject feed(Store db, BackendServer.Req r) throws Fail {
        User me = r.me();
        String city = "null".equals(r.p("city")) ? "" : city(r.p("city")); // no city chosen: all
        int minSeq = r.i("minSeq"), maxSeq = r.i("maxSeq"), since = r.i("updateTime");
        List<Meetup> all = sorted(db, me, m -> m.status != -2 && (city.isEmpty() || city.equals(m.city)));
        List<Meetup> page;
        int outMin, outMax;
        if (maxSeq > 0) {
            List<Meetup> newer = all.stream().filter(m -> m.id > maxSeq).collect(Collectors.toList());
            page = newer.size() > PAGE ? newer.subList(0, PAGE) : newer;
            outMax = page.isEmpty() ? maxSeq : (int) page.get(0).id;
            outMin = page.isEmpty() ? minSeq : newer.size() > PAGE ? (int) page.get(page.size() - 1).id : 0;
        } else {
            List<Meetup> older = all.stream().filter(m -> minSeq <= 0 || m.id < minSeq).limit(PAGE).collect(Collectors.toList());
            page = older;
            outMax = page.isEmpty() ? 0 : (int) page.get(0).id;
            outMin = page.isEmpty() ? minSeq : (int) page.get(page.size() - 1).id;
        }
        List<Meetup> updated = all.stream().filter(m -> m.updateTime >= since).collect(Collectors.toList());
        JsonObject o = meetupList(db, page, me, updated);
        List<Light> near = db.lights.values().stream().filter(l -> l.status == 1 && l.meetTime >= now() && (city.isEmpty() || city.equals(l.city)))
                .limit(10).collect(Collectors.toList());
        Light mine = ownLight(db, me);
        JsonArray nearBy = new JsonArray();
        near.forEach(l -> nearBy.add(db.light(l, me)));
        JsonArray other = new JsonArray();
        if (all.isEmpty()) sorted(db, me, m -> m.status != -2 && status(m) == 0).stream().limit(5).forEach(m -> other.add(db.meetup(m, me)));
        List<JsonObject> guides = all.isEmpty() && minSeq <= 0
                ? List.of(J("id", 1, "type", 1, "title", (city.isEmpty() ? "这里" : city) + "还没有邀约", "text", "发第一个邀约吧", "uri", "content:///createMeetup"))
                : List.of();
        return put(o, "minSeq", outMin, "maxSeq", outMax, "lightMeetupId", mine == null ? 0 : mine.id,
                "state", mine != null || !near.isEmpty() ? 1 : 0, "nearBy", nearBy, "otherCityMeetups", other, "guidePages", guides);
    }

    // normal (all, or of uid), owned (by uid, default the caller) or participant (applied by uid); paged by lastMid.
    static JsonObject list(Store db, BackendServer.Req r, String type) throws Fail {
        User me = r.me();
        long uid = r.l("uid") > 0 ? r.l("uid") : type.equals("normal") ? 0 : me.uid, last = r.l("lastMid");
        if (!Set.of("normal", "owned", "participant").contains(type)) throw new Fail(404, "no such list");
        List<Meetup> l = sorted(db, me, m -> (last <= 0 || m.id < last) && (type.equals("participant")
                ? m.applicants.containsKey(uid) && m.applicants.get(uid).status >= 0
                : (uid == 0 || m.ownerId == uid) && (m.status != -2 || type.equals("owned") && uid == me.uid)));
        l = l.subList(0, Math.min(PAGE, l.size()));
        return put(meetupList(db, l, me, List.of()), "lastMid", l.isEmpty() ? 0 : l.get(l.size() - 1).id, "hasMore", l.size() == PAGE);
    }
}
