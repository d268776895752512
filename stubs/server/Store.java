// Data of the backend replacement server: in-memory records and ids, the seed data read from
// seed.json, and the JSON views the client parses (Owner, Contact, User, Meetup, Business...).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;

/**
 * Keeps the server's state in in-memory maps and lists, reads the seed JSON once at construction,
 * and turns records into the JSON objects the client reads. The constructor numbers each seeded
 * business from 1 in city order and stamps it with its city's name. Lookups throw Fail code 2 for
 * an unknown id, and rel() creates an empty Rel on first access. The JSON views depend on the
 * viewer: mobile and contacts are filled only for friends or oneself, and the invite code only for
 * its owner. The seed comes from the classpath first, then a system-property path, the working
 * directory and each folder above the code location.
 */
final class Store {
    static final Gson G = new Gson();
    // Relation states, as seen from the owner of the relation entry.
    static final int NONE = 0, FRIEND = 1, APPLIED = 2, RECEIVED = 3, BLOCKED = 5;

    final Random rnd = new SecureRandom();
    final JsonObject seed = loadSeed();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Session> tickets = new HashMap<>();
    final Map<String, Long> rts = new HashMap<>(), invites = new HashMap<>(), invited = new HashMap<>(), webTokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Integer> loginFails = new HashMap<>();
    final Map<String, List<Integer>> smsTimes = new HashMap<>();
    final Map<Integer, String> smsSent = new HashMap<>();
    final Map<Long, Meetup> meetups = new LinkedHashMap<>();
    final Map<Long, Light> lights = new LinkedHashMap<>();
    final Map<Long, Business> businesses = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final List<Review> reviews = new ArrayList<>();
    final List<String> reports = new ArrayList<>();
    private long ids = 1000, uids = 10000;
    long relIds;

    Store() {
        long bid = 1;
        for (JsonElement c : seed.getAsJsonArray("cities"))
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("businesses")) {
                Business b = G.fromJson(e, Business.class);
                b.id = bid++;
                b.city = c.getAsJsonObject().get("name").getAsString();
                businesses.put(b.id, b);
            }
    }

    static final class Session { String at; long uid, exp; }
    static final class Code { String code; long exp; int tries; Code(String c, long e) { code = c; exp = e; } }

    static final class User {
        long uid;
        String name = "", avatar = "", industry = "", company = "", title = "", intro = "", city = "";
        String mobile, pwd, sn, inviteCode, device;
        int gender, industryId, userType, createTime;
        boolean trial;
        double latitude, longitude;
        final Map<String, String> binds = new HashMap<>(), config = new LinkedHashMap<>();
        final List<JsonObject> careers = new ArrayList<>(), educations = new ArrayList<>(), contacts = new ArrayList<>();
        final Map<String, Tag> tags = new LinkedHashMap<>();
        final Map<Long, Rel> rels = new LinkedHashMap<>();
        Map<String, String[]> phonebook; // contactId -> [name, phone...]; null until a full upload
        final List<Item> inbox = new ArrayList<>();
        final Map<String, Integer> marks = new HashMap<>();
    }

    static final class Tag { String name; int flag; final LinkedHashSet<Long> users = new LinkedHashSet<>(); }
    static final class Rel { int status, updateTime, flag = 1; long rid; String note = ""; }

    // One entry of a user's inbox: a chat message or a notice (kind "chat" / "notice").
    static final class Item {
        int seq, type, createTime;
        String kind, body, packetId, title, uri;
        long from;
        Map<String, String> attr = new LinkedHashMap<>();
        JsonObject extra;
    }

    static final class Meetup {
        long id, ownerId, businessId, groupId;
        String title, desc, city, contactMobile, applyUrl;
        int type, payer, capacity, accompany, meetTime, createTime, updateTime, countView, countUpdate, suggest, status;
        int allowReview = 1;
        @SerializedName("private") int isPrivate;
        @SerializedName("spam") int spam;
        List<String> tags = new ArrayList<>();
        transient final LinkedHashMap<Long, Apply> applicants = new LinkedHashMap<>();
        transient final List<Comment> comments = new ArrayList<>();
        transient int shares;
    }

    static final class Apply { long uid; String note, mobile; int status, createTime; }
    static final class Comment { long id, meetupId, ownerId, replyTo; String body; int createTime; }

    static final class Review {
        int mid, createTime, updateTime, reviewed = 1;
        long reviewer, uid;
        String content, reply;
        List<String> impressions = new ArrayList<>();
    }

    static final class Business {
        long id;
        String name, address, city;
        double latitude, longitude;
        int avg_price;
        List<String> categories = new ArrayList<>(), regions = new ArrayList<>();
    }

    static final class Light {
        long id, ownerId, businessId;
        String city, desc;
        int meetTime, createTime, status = 1; // 1 open, 3 matched, -1 deleted
        List<String> tags = new ArrayList<>();
        transient final LinkedHashMap<Long, Apply> applicants = new LinkedHashMap<>();
    }

    static final class Group {
        long id, creator, meetupId;
        String name = "", notice = "";
        int createTime, capacity;
        final LinkedHashMap<Long, Member> members = new LinkedHashMap<>();
        final List<GMsg> msgs = new ArrayList<>();
    }

    // role: 1 creator, 0 member, -1 forbidden (muted); leaving removes the member.
    static final class Member { long uid; int role, notify = 1, readSeq, joinSeq, joinTime; String nickname = ""; }

    static final class GMsg {
        String body, packetId;
        long ownerId, sourceId; // group id and sender uid, the names GroupMessage reads
        int seq, createTime;
        Map<String, String> attr = new LinkedHashMap<>();
    }

    // ---- ids, time, lookups

    long nid() { return ++ids; }
    static int now() { return (int) (System.currentTimeMillis() / 1000); }

    String rand(int n, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
        return b.toString();
    }

    User newUser() {
        User u = new User();
        u.uid = ++uids;
        u.createTime = now();
        u.sn = rand(10, "abcdefghijkmnpqrstuvwxyz23456789");
        do u.inviteCode = rand(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"); while (invites.containsKey(u.inviteCode));
        invites.put(u.inviteCode, u.uid);
        users.put(u.uid, u);
        return u;
    }

    User user(long uid) throws Fail {
        User u = users.get(uid);
        if (u == null) throw new Fail(2, "no such user");
        return u;
    }

    User byMobile(String m) {
        for (User u : users.values()) if (m != null && m.equals(u.mobile)) return u;
        return null;
    }

    User bySn(String sn) {
        for (User u : users.values()) if (u.sn.equals(sn) || String.valueOf(u.uid).equals(sn)) return u;
        return null;
    }

    Meetup meetup(long id) throws Fail {
        Meetup m = meetups.get(id);
        if (m == null) throw new Fail(2, "no such meetup");
        return m;
    }

    Group group(long id) throws Fail {
        Group g = groups.get(id);
        if (g == null) throw new Fail(2, "no such group");
        return g;
    }

    Rel rel(User a, long b) { return a.rels.computeIfAbsent(b, k -> new Rel()); }
    int relStatus(User a, long b) { Rel r = a.rels.get(b); return r == null ? NONE : r.status; }
    boolean friends(User a, User b) { return a == b || relStatus(a, b.uid) == FRIEND; }

    void setRel(User a, long b, int status, String note) {
        Rel r = rel(a, b);
        r.status = status;
        if (note != null) r.note = note;
        r.rid = ++relIds;
        r.updateTime = now();
    }

    int industryId(String name) {
        for (JsonElement e : seed.getAsJsonArray("industries"))
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject().get("id").getAsInt();
        return 0;
    }

    // Strings of seed[key] (or seed[key][sub]); empty when absent.
    List<String> seedList(String key, String... sub) {
        List<String> l = new ArrayList<>();
        JsonElement e = seed.get(key);
        for (String k : sub) e = e == null ? null : e.getAsJsonObject().get(k);
        if (e != null) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
        return l;
    }

    static String mobile(String s) throws Fail {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        if (d.length() < 5) throw new Fail(1, "invalid mobile number");
        return d.length() > 11 ? d.substring(d.length() - 11) : d;
    }

    static String city(String c) {
        c = c == null ? "" : c.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        if (s != null) for (String x : s.split("[\u001f,]")) if (!x.isBlank()) l.add(x.trim());
        return l;
    }

    // ---- JSON views

    static JsonObject J(Object... kv) { return put(new JsonObject(), kv); }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : G.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Collection<?> l) { return G.toJsonTree(l).getAsJsonArray(); }

    static String jobInfo(User u) { return (u.company + " " + u.title).trim(); }

    // Owner / BasicProfile / MeetupSpecialMember fields.
    static JsonObject owner(User u) {
        return J("uid", u.uid, "id", u.uid, "name", u.name, "gender", u.gender, "avatar", u.avatar, "industry", u.industry,
                "industryId", u.industryId, "title", u.title, "company", u.company, "userType", u.userType, "jobInfo", jobInfo(u));
    }

    // db.Contact fields as the viewer sees the user.
    JsonObject contact(User u, User v) {
        Rel r = v.rels.get(u.uid);
        boolean open = friends(v, u);
        return put(owner(u), "relationStatus", r == null ? NONE : r.status, "relationNote", r == null ? "" : r.note,
                "updateTime", r == null ? u.createTime : r.updateTime, "pid", r == null ? 0 : r.rid, "flag", r == null ? 0 : r.flag,
                "applyStatus", r == null ? 0 : r.status, "city", u.city, "intro", u.intro, "mobile", open ? u.mobile : null);
    }

    // The full User the profile calls return.
    JsonObject full(User u, User v) {
        boolean open = friends(v, u);
        return put(contact(u, v), "sn", u.sn, "careers", u.careers, "educations", u.educations, "tags", tags(u, v),
                "contacts", open ? u.contacts : List.of(), "allowApprove", u != v && open, "createTime", u.createTime,
                "inviteCode", u == v ? u.inviteCode : null, "trial", u.trial);
    }

    JsonArray tags(User u, User v) {
        JsonArray a = new JsonArray();
        for (Tag t : u.tags.values())
            if (t.flag > 0 || u == v) a.add(J("name", t.name, "flag", t.flag, "count", t.users.size(), "users", t.users, "endorsed", t.users.contains(v.uid)));
        return a;
    }

    JsonObject business(long id) { Business b = businesses.get(id); return b == null ? null : G.toJsonTree(b).getAsJsonObject(); }

    static int status(Meetup m) {
        if (m.status < 0) return m.status;
        if (m.meetTime < now()) return 2;
        return accepted(m) >= m.capacity ? 1 : 0;
    }

    static int accepted(Meetup m) { return (int) m.applicants.values().stream().filter(a -> a.status == 1).count(); }
    static int applied(Meetup m) { return (int) m.applicants.values().stream().filter(a -> a.status >= 0).count(); }

    boolean visible(Meetup m, User v) {
        if (m.ownerId == v.uid || m.applicants.containsKey(v.uid)) return true;
        if (m.status == -2) return false;
        return m.isPrivate == 0 || friends(v, users.get(m.ownerId));
    }

    // "comments,applicants,accepted,status,views,updates", the six fields MeetupData.updateStats splits.
    static String stats(Meetup m) {
        return m.comments.size() + "," + applied(m) + "," + accepted(m) + "," + status(m) + "," + m.countView + "," + m.countUpdate;
    }

    JsonObject meetup(Meetup m, User v) {
        JsonObject o = G.toJsonTree(m).getAsJsonObject();
        User owner = users.get(m.ownerId);
        long common = 0;
        int commonCount = 0;
        for (Map.Entry<Long, Rel> e : v.rels.entrySet())
            if (e.getValue().status == FRIEND && relStatus(owner, e.getKey()) == FRIEND) { commonCount++; common = e.getKey(); }
        Apply mine = m.applicants.get(v.uid);
        Business b = businesses.get(m.businessId);
        JsonObject bs = new JsonObject();
        if (b != null) bs.add("" + b.id, business(b.id));
        return put(o, "status", status(m), "countApplicant", applied(m), "countAccepted", accepted(m), "countComment", m.comments.size(),
                "friendStatus", friends(v, owner) && owner != v ? 1 : 0, "commonFriend", common, "commonFriendCount", commonCount,
                "applyStatus", mine == null ? -1 : mine.status, "owners", J("" + owner.uid, owner(owner)), "businesses", bs,
                "business", b, "address", b == null ? null : J("name", b.name, "address", b.address, "latitude", b.latitude, "longitude", b.longitude, "city", b.city));
    }

    JsonObject light(Light l, User v) {
        int st = l.status == 1 && l.ownerId == v.uid ? 2 : l.status;
        return put(G.toJsonTree(l).getAsJsonObject(), "uid", l.ownerId, "status", st, "countApplicant", l.applicants.size(),
                "applied", l.applicants.containsKey(v.uid));
    }

    // ---- seed

    static JsonObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception ignored) {
        }
        List<Path> tries = new ArrayList<>();
        if (System.getProperty("zenrelix.seed") != null) tries.add(Paths.get(System.getProperty("zenrelix.seed")));
        tries.add(Paths.get("stubs/server/seed.json"));
        try { // from target/classes (or a jar) up to the project's stubs/server
            Path p = Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) tries.add(p.resolve("stubs/server/seed.json"));
        } catch (Exception ignored) {
        }
        for (Path p : tries)
            if (Files.isRegularFile(p)) {
                try {
                    return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
                } catch (Exception e) {
                    throw new IllegalStateException("bad seed file " + p, e);
                }
            }
        throw new IllegalStateException("seed.json not found (looked at " + tries + ")");
    }
}
