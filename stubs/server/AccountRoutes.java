// Backend replacement routes for accounts: passport (trial, login, register, reset, refresh,
// third-party sign-in, binds, invites, web authorize), SMS codes and captchas, registry, config,
// records, and the image/avatar servers and www profile page.
package server;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

import static server.BackendServer.whole;
import static server.Store.*;

final class AccountRoutes {
    static final Set<String> MODES = Set.of("weibo", "weixin", "linkedin");

    static String hash(String pwd) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("zr:" + pwd).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String password(BackendServer.Req r) throws Fail {
        String p = r.need("pwd");
        if (p.length() < 6) throw new Fail(1, "password must have at least 6 characters");
        return hash(p);
    }

    static void install(BackendServer s) {
        Store db = s.db;

        s.on("POST", "/passport/register/trial", r -> {
            User u = db.newUser();
            u.trial = true;
            u.latitude = r.d("latitude");
            u.longitude = r.d("longitude");
            u.city = city(r.p("currentCity"));
            return s.session(u, r, null);
        });
        s.on("POST", "/passport/auth/login", r -> {
            String m = mobile(r.need("mobile"));
            int fails = db.loginFails.getOrDefault(m, 0);
            if (fails >= 3) s.checkCaptcha(r);
            User u = db.byMobile(m);
            if (u == null || u.pwd == null || !u.pwd.equals(hash(r.p("pwd", "")))) {
                db.loginFails.put(m, fails + 1);
                Fail f = new Fail(1, "wrong mobile number or password");
                if (fails + 1 >= 3) put(f.extra, "captchaRequired", true);
                throw f;
            }
            db.loginFails.remove(m);
            return s.session(u, r, null);
        });
        s.on("POST", "/passport/auth/refresh", r -> {
            String rt = r.p("rt", "");
            Long uid = db.rts.get(rt);
            if (uid == null || !db.users.containsKey(uid)) throw new Fail(1, "refresh token invalid, please sign in again");
            return s.session(db.users.get(uid), r, rt);
        });
        s.on("POST", "/passport/auth/logout", r -> {
            User me = r.me();
            db.tickets.remove(r.hdr("TICKET"));
            db.rts.remove(r.p("rt", ""));
            s.log("logout " + me.uid);
            return null;
        });
        s.on("POST", "/passport/register/mobile", r -> {
            String m = mobile(r.need("mobile")), pwd = password(r);
            if (db.byMobile(m) != null) throw new Fail(4, "this mobile number is already registered");
            s.checkSms(m, r.p("code"), true);
            // A trial or third-party account without a number takes it (binding a phone); else a new account.
            User u = r.meOpt();
            if (u == null || u.mobile != null || !u.trial && u.binds.isEmpty()) u = db.newUser();
            u.mobile = m;
            u.pwd = pwd;
            u.trial = false;
            if (!u.name.isEmpty()) joined(s, u); // else once /registry/info names the user
            return s.session(u, r, null);
        });
        s.on("POST", "/passport/auth/reset", r -> {
            String m = mobile(r.need("mobile")), pwd = password(r);
            User u = db.byMobile(m);
            if (u == null) throw new Fail(2, "this mobile number is not registered");
            s.checkSms(m, r.p("code"), true);
            u.pwd = pwd;
            db.loginFails.remove(m);
            s.dropSessions(u.uid);
            return s.session(u, r, null);
        });
        s.on("POST", "/passport/oauth/{mode}", r -> {
            String mode = mode(r), token = token(r, mode);
            User u = null;
            for (User x : db.users.values()) if (token.equals(x.binds.get(mode))) u = x;
            if (u == null) {
                u = r.meOpt();
                if (u == null || u.binds.containsKey(mode)) u = db.newUser();
                u.binds.put(mode, token);
                u.trial = false;
            }
            return s.session(u, r, null);
        });
        s.on("GET", "/passport/bind/all", r -> {
            User me = r.me();
            return J("mobile", me.mobile, "weixin", me.binds.get("weixin"), "weibo", me.binds.get("weibo"), "linkedin", me.binds.get("linkedin"));
        });
        s.on("POST", "/passport/bind/{mode}", r -> {
            User me = r.me();
            String mode = mode(r), token = token(r, mode);
            for (User x : db.users.values())
                if (x != me && token.equals(x.binds.get(mode))) throw new Fail(4, "this account is bound to another user");
            me.binds.put(mode, token);
            return null;
        });
        s.on("DELETE", "/passport/bind/{mode}", r -> {
            User me = r.me();
            if (me.binds.remove(mode(r)) == null) throw new Fail(2, "not bound");
            return null;
        });

        // invites
        s.on("POST", "/passport/invite/validate", r -> {
            Long by = db.invites.get(r.need("code").toUpperCase());
            if (by == null) throw new Fail(2, "invalid invite code");
            User me = r.meOpt(); // an applicant who already sent the application is let in
            if (me != null && me.trial && !me.name.isEmpty()) me.trial = false;
            return J("inviteType", 1, "friend", owner(db.user(by)), "code", r.need("code").toUpperCase());
        });
        s.on("POST", "/passport/invite/mobile", r -> {
            User me = r.me();
            String m = mobile(r.need("mobile"));
            db.invited.put(m, me.uid);
            s.log("SMS to " + m + ": " + me.name + " invites you, invite code " + me.inviteCode);
            return null;
        });
        s.on("GET", "/passport/invite/check", r -> {
            String m = mobile(r.need("mobile"));
            Long by = db.invited.get(m);
            if (by == null && db.byMobile(m) == null) throw new Fail(2, "this mobile number has not been invited");
            return J("invited", true, "friend", by == null ? null : owner(db.user(by)));
        });
        s.on("POST", "/passport/invite/weixin", r -> {
            User me = r.me();
            return J("code", me.inviteCode, "title", me.name + " invites you", "url", s.httpBase() + "/profile?id=" + me.sn,
                    "desc", "Invite code " + me.inviteCode);
        });

        // SMS codes and captchas
        s.on("POST", "/passport/verifycode/generate", r -> {
            String m = mobile(r.need("mobile")), type = r.q.get("type");
            boolean known = db.byMobile(m) != null;
            if ("register".equals(type) && known) throw new Fail(4, "this mobile number is already registered");
            if ("reset".equals(type) && !known) throw new Fail(2, "this mobile number is not registered");
            List<Integer> times = db.smsTimes.computeIfAbsent(m, k -> new ArrayList<>());
            times.removeIf(t -> t < now() - 600);
            if (times.size() >= 2) s.checkCaptcha(r);
            times.add(now());
            String code = db.rand(6, "0123456789");
            db.codes.put("sms:" + m, new Code(code, System.currentTimeMillis() + 600_000));
            int sid = db.smsSent.size() + 1;
            db.smsSent.put(sid, m);
            s.log("SMS to " + m + ": " + code);
            return J("sid", sid, "expire", 600);
        });
        s.on("GET", "/passport/verifycode/validate", r -> {
            String m = mobile(r.need("mobile"));
            s.checkSms(m, r.p("code"), false);
            boolean known = db.byMobile(m) != null;
            return J("newUser", !known, "registered", known, "invited", db.invited.containsKey(m));
        });
        s.on("GET", "/passport/captcha/{id}/refresh", r -> {
            db.codes.remove("cap:" + r.v[0]);
            String id = s.newCaptcha();
            BackendServer.Raw raw = new BackendServer.Raw(Images.captcha(db.codes.get("cap:" + id).code, db.rnd), "image/png");
            raw.headers.put("CAPTCHA", id);
            return raw;
        });
        s.on("GET", "/sms/check", r -> {
            String m = db.smsSent.get(r.i("sid"));
            if (m == null) throw new Fail(2, "no such message");
            return J("sid", r.i("sid"), "delivered", true);
        });
        s.on("POST", "/passport/auth/authorize", r -> {
            User me = r.me();
            String url = r.hdr("Referer");
            if (url == null || url.isBlank()) throw new Fail(1, "page address missing");
            if (Math.abs(now() - r.l("ts")) > 600) throw new Fail(1, "request out of date");
            r.need("key");
            String token = db.rand(24, "abcdefghijklmnopqrstuvwxyz0123456789");
            db.webTokens.put(token, me.uid);
            return J("token", token, "expire", now() + 600);
        });

        // LinkedIn web login stand-in: a page whose buttons send the browser to redirect_uri with a code
        // (or a refusal); the code's exchange for an access token, which /passport/oauth/linkedin accepts.
        s.on("GET", "/oauth/linkedin/authorize", r -> {
            // Only redirect_uri and state are read, and no sign-in is asked for. LinkedIn's
            // authorize endpoint also requires response_type, client_id and scope. It takes only a
            // redirect_uri registered for the app and has the member sign in before the consent
            // page.
            String code = db.rand(16, "abcdefghijklmnopqrstuvwxyz0123456789"), back = r.need("redirect_uri");
            db.codes.put("li:" + code, new Code(code, System.currentTimeMillis() + 600_000));
            back += (back.contains("?") ? "&" : "?") + "state=" + URLEncoder.encode(r.p("state", ""), StandardCharsets.UTF_8) + "&";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>LinkedIn</title></head><body>"
                    + "<p>Allow the app to sign you in with your LinkedIn profile?</p><a id=\"allow\" href=\"" + h(back + "code=" + code)
                    + "\">Allow</a> <a id=\"deny\" href=\"" + h(back + "error=user_cancelled") + "\">Cancel</a></body></html>";
            return new BackendServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        // Only the code is checked, and GET is accepted too. LinkedIn's token endpoint takes a
        // POST carrying grant_type, redirect_uri, client_id and client_secret, and its access
        // tokens last sixty days rather than the one day given here.
        s.on("GET|POST", "/oauth/linkedin/accessToken", r -> {
            Code c = db.codes.remove("li:" + r.need("code"));
            if (c == null || c.exp < System.currentTimeMillis()) throw new Fail(1, "authorization code invalid or expired");
            String token = "linkedin-member1-" + System.nanoTime();
            db.codes.put("lit:" + token, new Code(token, System.currentTimeMillis() + 86_400_000L));
            return J("access_token", token, "expires_in", 86400);
        });

        // registry (sign-up application of a trial user)
        s.on("PUT", "/registry/info", r -> {
            User me = r.me();
            String name = r.need("name");
            boolean tell = me.name.isEmpty();
            if (r.p("mobile", "").isBlank() == false) {
                String m = mobile(r.p("mobile"));
                if (!m.equals(me.mobile)) {
                    User other = db.byMobile(m);
                    if (other != null && other != me) throw new Fail(4, "this mobile number is already registered");
                    s.checkSms(m, r.p("code"), true);
                    me.mobile = m;
                    tell = true;
                }
            }
            me.name = name;
            me.gender = r.i("gender");
            me.industry = r.p("industry", me.industry);
            me.industryId = db.industryId(me.industry);
            me.city = city(r.p("city", me.city));
            if (r.has("latitude")) { me.latitude = r.d("latitude"); me.longitude = r.d("longitude"); }
            if (tell && me.mobile != null) joined(s, me);
            return db.full(me, me);
        });
        s.on("GET", "/registry/info", r -> {
            User me = r.me(), u = me;
            if (r.has("mobile")) {
                String m = mobile(r.p("mobile"));
                s.checkSms(m, r.p("code"), false);
                u = db.byMobile(m);
                if (u == null) return whole("data", J("mobile", m), "careers", List.of(), "educations", List.of());
            }
            return whole("data", db.full(u, me), "careers", u.careers, "educations", u.educations);
        });
        s.on("GET", "/registry/related", r -> {
            r.me();
            String m = mobile(r.need("mobile"));
            int limit = Math.max(1, r.i("limit")), from = Math.max(0, r.i("step")) * limit;
            List<JsonObject> out = new ArrayList<>();
            for (User u : db.users.values())
                if (u.phonebook != null && u.phonebook.values().stream().anyMatch(e -> Arrays.asList(e).subList(1, e.length).contains(m)))
                    out.add(owner(u));
            return out.subList(Math.min(from, out.size()), Math.min(from + limit, out.size()));
        });

        // config and records
        s.on("GET", "/config/server/get", r -> {
            String base = s.httpBase();
            List<JsonObject> imp = new ArrayList<>();
            for (String x : db.seedList("impressions")) imp.add(J("name", x));
            return whole("env", "local", "maxId", imp.size(), "imageServer", base + "/img/", "backupImageServer", base + "/img/",
                    "avatarServer", base + "/avatar/", "backupAvatarServer", base + "/avatar/", "dns", s.dns,
                    "urlWhiteList", List.of("127.0.0.1"), "urlBlackList", List.of(WebRoutes.BLOCKED), "scanCodeHostWhiteList", List.of("127.0.0.1"),
                    "jsInjectCode", WebRoutes.JS_INJECT, "openRegister", true, "impressions", imp, "partnerUrl", "",
                    "latestApp", WebRoutes.latest(s));
        });
        s.on("GET", "/config/user/get", r -> r.me().config);
        s.on("POST", "/config/user/update", r -> {
            r.me().config.put(r.need("title"), r.p("value", ""));
            return null;
        });
        s.on("GET|POST", "/record", r -> {
            String line = r.has("msg") ? r.p("msg") : r.p("key", "") + "=" + r.p("value", "");
            db.reports.add("record " + line);
            s.log("record " + line);
            return null;
        });

        // image and avatar servers, avatar upload, the www profile page
        s.on("GET", "/img/thumb/{*}", r -> image(db, r.v[0], true));
        s.on("GET", "/img/{*}", r -> image(db, r.v[0], false));
        s.on("GET", "/avatar/{*}", r -> image(db, r.v[0], false));
        s.on("PUT|POST", "/profile/info/avatar", r -> {
            User me = r.me();
            me.avatar = s.saveImage(r.files.get("file"), "a" + me.uid);
            return J("avatar", me.avatar, "url", s.httpBase() + "/avatar/" + me.avatar);
        });
    }

    static BackendServer.Raw image(Store db, String path, boolean thumb) throws Fail {
        byte[] b = db.images.get(path);
        if (b == null) throw new Fail(404, "no such image");
        return new BackendServer.Raw(thumb ? Images.thumb(b, path) : b, Images.type(path));
    }

    // Friends whose address book holds the new mobile number learn that they joined (notice 101),
    // once the user's name is known.
    static void joined(BackendServer s, User u) {
        for (User x : s.db.users.values())
            if (x != u && x.phonebook != null && x.phonebook.values().stream().anyMatch(e -> Arrays.asList(e).contains(u.mobile)))
                s.notice(x, 101, "A friend from your address book joined", "content:///newRelation", u, null);
    }

    static String mode(BackendServer.Req r) throws Fail {
        if (!MODES.contains(r.v[0])) throw new Fail(1, "unknown account type " + r.v[0]);
        return r.v[0];
    }

    // The sign-in stand-ins hand out "<account>-<time>" tokens: the account part is the identity kept.
    static String token(BackendServer.Req r, String mode) throws Fail {
        String t = r.need(mode.equals("weixin") ? "code" : "token");
        if (mode.equals("linkedin") && r.s.db.codes.remove("lit:" + t) == null) throw new Fail(1, "LinkedIn access token invalid");
        return t.replaceFirst("-\\d+$", "");
    }

    static String page(Store db, String id) {
        User u = db.bySn(id == null ? "" : id);
        String body = u == null ? "<p>No such profile.</p>"
                : "<h1>" + h(u.name) + "</h1><p>" + h(jobInfo(u)) + "</p><p>" + h(u.industry) + " " + h(u.city) + "</p><p>" + h(u.intro) + "</p>"
                + (u.avatar.isEmpty() ? "" : "<img src=\"/avatar/" + h(u.avatar) + "\" width=\"96\">");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Profile</title></head><body>" + body + "</body></html>";
    }

    static String h(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
