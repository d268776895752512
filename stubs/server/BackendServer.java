// Backend replacement server: JDK httpserver + Gson, data in memory, on 127.0.0.1. One HTTP port
// serves the api, upload and www hosts and the image/avatar servers; Push serves the push channel.
// Client settings: -Dzenrelix.server=httpBase() -Dzenrelix.push=127.0.0.1:pushPort().
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import static server.Store.*;

public final class BackendServer {
    final Store db = new Store();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final List<Object[]> routes = new ArrayList<>(); // {Set<String> methods, Pattern, H}
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-http"); t.setDaemon(true); return t; });
    private HttpServer http;
    Push push;
    private volatile long ticketLifetime = 2 * 3600_000L;
    volatile WebRoutes.App latestApp;
    volatile Map<String, String> dns = Map.of();

    interface H { Object run(Req r) throws Exception; }

    public static BackendServer start(int httpPort, int pushPort) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BackendServer s = new BackendServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(s.pool);
            AccountRoutes.install(s);
            ProfileRoutes.install(s);
            MeetupRoutes.install(s);
            MessageRoutes.install(s);
            WebRoutes.install(s);
            s.push = new Push(s, pushPort);
            s.http.start();
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        }
        s.log("backend on " + s.httpBase() + ", push on 127.0.0.1:" + s.pushPort());
        return s;
    }

    public String httpBase() { return "http://127.0.0.1:" + http.getAddress().getPort(); }
    public int pushPort() { return push.port(); }
    public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }
    public void setTicketLifetimeMillis(long ms) { ticketLifetime = ms; }
    /** Offers this version as the latest app (config latestApp) and serves its package. */
    public void setLatestApp(int versionCode, String versionName, String desc) { latestApp = new WebRoutes.App(versionCode, versionName, desc); }
    /** Hands out this host -> IP map as the config's dns (the client's DNS override). */
    public void setDns(Map<String, String> hostToIp) { dns = Map.copyOf(hostToIp); }

    public void stop() {
        if (http != null) http.stop(0);
        if (push != null) push.close();
        pool.shutdownNow();
    }

    public static void main(String[] a) throws InterruptedException {
        BackendServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 18080, a.length > 1 ? Integer.parseInt(a[1]) : 15222);
        System.out.println("-Dzenrelix.server=" + s.httpBase());
        System.out.println("-Dzenrelix.push=127.0.0.1:" + s.pushPort());
        Thread.currentThread().join();
    }

    void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    // Pattern: "{x}" matches one path segment, "{*}" the rest of the path; methods: "GET|POST".
    void on(String methods, String pattern, H h) {
        String re = pattern.replace("{*}", "(.+)").replaceAll("\\{\\w+}", "([^/]+)");
        routes.add(new Object[]{Set.of(methods.split("\\|")), Pattern.compile(re), h});
    }

    // ---- HTTP

    static final class Raw {
        final byte[] body; final String type; final Map<String, String> headers = new HashMap<>();
        Raw(byte[] body, String type) { this.body = body; this.type = type; }
    }

    private void handle(HttpExchange x) throws IOException {
        int http = 200;
        Object res;
        String st = "0";
        try {
            Req r = new Req(this, x);
            synchronized (db) { res = dispatch(r); }
            if (!(res instanceof Raw)) {
                JsonObject o = res instanceof JsonObject j && j.remove(WHOLE) != null ? j : J("status", 0, "message", "ok", "data", res);
                st = o.get("status").getAsString();
                res = o;
            }
        } catch (Fail f) {
            http = f.status == 401 || f.status == 404 ? f.status : 200;
            res = put(f.extra, "status", f.status, "message", f.getMessage());
            st = f.status + " " + f.getMessage();
        } catch (Exception e) {
            http = 500;
            res = J("status", 500, "message", "server error: " + e);
            st = "500 " + e;
            e.printStackTrace();
        }
        log(x.getRequestMethod() + " " + x.getRequestURI() + " -> " + st);
        byte[] out;
        if (res instanceof Raw raw) {
            out = raw.body;
            x.getResponseHeaders().set("Content-Type", raw.type);
            raw.headers.forEach(x.getResponseHeaders()::set);
        } else {
            out = G.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        x.sendResponseHeaders(http, out.length == 0 ? -1 : out.length);
        if (out.length > 0) x.getResponseBody().write(out);
        x.close();
    }

    private Object dispatch(Req r) throws Exception {
        for (Object[] rt : routes) {
            Matcher m = ((Pattern) rt[1]).matcher(r.path);
            if (((Set<?>) rt[0]).contains(r.method) && m.matches()) {
                r.v = new String[m.groupCount()];
                for (int i = 0; i < r.v.length; i++) r.v[i] = m.group(i + 1);
                try {
                    return ((H) rt[2]).run(r);
                } catch (NumberFormatException | IllegalStateException | com.google.gson.JsonParseException e) {
                    throw new Fail(1, "bad input: " + e.getMessage());
                }
            }
        }
        throw new Fail(404, "no such endpoint: " + r.method + " " + r.path);
    }

    static final class Req {
        final BackendServer s;
        final String method, path;
        final Headers h;
        final Map<String, String> q = new HashMap<>(), f = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String[] v;

        Req(BackendServer s, HttpExchange x) throws IOException {
            this.s = s;
            method = x.getRequestMethod();
            String p = x.getRequestURI().getPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            h = x.getRequestHeaders();
            form(x.getRequestURI().getRawQuery(), q);
            byte[] body = x.getRequestBody().readAllBytes();
            String ct = String.valueOf(h.getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), f);
        }

        private static void form(String s, Map<String, String> into) {
            if (s != null) for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        private void multipart(byte[] b, String boundary) {
            byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            for (int i = find(b, d, 0); i >= 0; ) {
                int s = i + d.length + 2, he = find(b, "\r\n\r\n".getBytes(), s), next = he < 0 ? -1 : find(b, d, he + 4);
                if (next < 0) break;
                String head = new String(b, s, he - s, StandardCharsets.UTF_8);
                String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                byte[] part = Arrays.copyOfRange(b, he + 4, next - 2);
                if (head.contains("filename=")) files.put(name, part);
                else f.put(name, new String(part, StandardCharsets.UTF_8));
                i = next;
            }
        }

        private static int find(byte[] b, byte[] n, int from) {
            outer:
            for (int i = Math.max(0, from); i <= b.length - n.length; i++) {
                for (int j = 0; j < n.length; j++) if (b[i + j] != n[j]) continue outer;
                return i;
            }
            return -1;
        }

        String p(String k) { String x = f.get(k); return x != null ? x : q.get(k); }
        String p(String k, String def) { String x = p(k); return x == null ? def : x; }
        boolean has(String k) { return p(k) != null; }
        String hdr(String k) { return h.getFirst(k); }

        String need(String k) throws Fail {
            String x = p(k);
            if (x == null || x.isBlank()) throw new Fail(1, k + " is required");
            return x.trim();
        }

        long l(String k) { try { return Long.parseLong(p(k).trim()); } catch (Exception e) { return 0; } }
        int i(String k) { return (int) l(k); }
        double d(String k) { try { return Double.parseDouble(p(k).trim()); } catch (Exception e) { return 0; } }
        long v(int i) throws Fail {
            try { return Long.parseLong(v[i]); } catch (Exception e) { throw new Fail(2, "bad id in " + path); }
        }

        User meOpt() {
            Session x = s.db.tickets.get(String.valueOf(hdr("TICKET")));
            return x == null || x.exp < System.currentTimeMillis() ? null : s.db.users.get(x.uid);
        }

        User me() throws Fail {
            User u = meOpt();
            if (u == null) throw new Fail(401, "ticket invalid or expired");
            return u;
        }
    }

    // A reply that is the whole envelope (status 0 and members beside data), not just data.
    static JsonObject whole(Object... kv) { return put(J("status", 0, "message", "ok", WHOLE, true), kv); }

    private static final String WHOLE = "\u0000whole";

    // ---- sessions

    // at = base64(4-byte big-endian expiry in Unix seconds + 8 random bytes), as DeviceUtil reads it.
    JsonObject session(User u, Req r, String rt) {
        Session x = new Session();
        x.uid = u.uid;
        x.exp = System.currentTimeMillis() + ticketLifetime;
        byte[] b = new byte[12];
        db.rnd.nextBytes(b);
        ByteBuffer.wrap(b).putInt((int) (x.exp / 1000));
        x.at = Base64.getEncoder().encodeToString(b);
        db.tickets.put(x.at, x);
        if (rt == null) db.rts.put(rt = db.rand(32, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"), u.uid);
        String dev = r.hdr("DEVICE");
        if (dev != null && !dev.isBlank() && !dev.equals("null")) u.device = dev;
        if (u.device == null) u.device = "d" + db.rand(15, "0123456789abcdef");
        return whole("device", u.device, "data", J("at", x.at, "rt", rt, "id", u.uid, "uid", u.uid,
                "profile", u.name.isEmpty() ? null : owner(u)));
    }

    boolean ticketOf(long uid, String at) {
        synchronized (db) {
            Session x = db.tickets.get(at);
            return x != null && x.uid == uid && x.exp >= System.currentTimeMillis();
        }
    }

    void dropSessions(long uid) {
        db.tickets.values().removeIf(x -> x.uid == uid);
        db.rts.values().removeIf(x -> x == uid);
    }

    // ---- codes: SMS codes and captchas (the server stands for the SMS gateway by logging)

    String newCaptcha() {
        int id;
        do id = 1 + db.rnd.nextInt(999_999); while (db.codes.containsKey("cap:" + id));
        String code = db.rand(4, "0123456789");
        db.codes.put("cap:" + id, new Code(code, System.currentTimeMillis() + 600_000));
        log("Captcha " + id + ": " + code);
        return String.valueOf(id);
    }

    // Throws 202 "captcha required" (with a fresh captchaId) unless a right captcha came along.
    void checkCaptcha(Req r) throws Fail {
        String id = r.p("captchaId", ""), ans = r.p("captcha", "");
        Code c = db.codes.remove("cap:" + id);
        if (c != null && c.exp > System.currentTimeMillis() && c.code.equalsIgnoreCase(ans.trim())) return;
        Fail f = new Fail(202, id.isEmpty() ? "captcha required" : "wrong captcha");
        String nid = newCaptcha();
        put(f.extra, "captchaId", Integer.parseInt(nid), "data", J("captchaId", Integer.parseInt(nid)));
        throw f;
    }

    void checkSms(String mobile, String code, boolean consume) throws Fail {
        Code c = db.codes.get("sms:" + mobile);
        if (c == null || c.exp < System.currentTimeMillis()) throw new Fail(7, "verification code expired, request a new one");
        if (!c.code.equals(code == null ? "" : code.trim())) {
            if (++c.tries >= 5) db.codes.remove("sms:" + mobile);
            throw new Fail(8, "wrong verification code");
        }
        if (consume) db.codes.remove("sms:" + mobile);
    }

    // ---- inbox, notices and images

    Item deliver(User to, Item it) {
        it.seq = to.inbox.isEmpty() ? 1 : to.inbox.get(to.inbox.size() - 1).seq + 1;
        it.createTime = now();
        to.inbox.add(it);
        push.item(to, it, db.users.get(it.from));
        return it;
    }

    // A system notice (MessageType code) for one user: stored for /msg/list and /notification, pushed.
    void notice(User to, int type, String text, String uri, User about, Meetup m) {
        Item it = new Item();
        it.kind = "notice";
        it.type = type;
        it.body = text;
        it.uri = uri;
        it.title = "Acme";
        it.from = about == null ? 0 : about.uid;
        it.extra = about == null ? new JsonObject() : owner(about);
        if (m != null) put(it.extra, "meetupId", m.id, "meetupTitle", m.title, "meetupTime", m.meetTime);
        deliver(to, it);
    }

    String saveImage(byte[] data, String dir) throws Fail {
        if (data == null || data.length == 0) throw new Fail(1, "file is required");
        String ext = Images.ext(data);
        if (ext == null) throw new Fail(1, "not an image");
        String path = dir + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + db.nid() + "." + ext;
        db.images.put(path, data);
        return path;
    }

    static Map<String, String> attr(String json) {
        Map<String, String> m = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet())
                m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } catch (Exception ignored) {
        }
        return m;
    }

    static String gunzip(byte[] b) throws Fail {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(b))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new Fail(1, "data is not gzip");
        }
    }
}
