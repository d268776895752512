// Backend replacement routes for the www pages the in-app browser opens (/web/<name>: a title, an
// allowed link, a black-listed link and JS bridge calls) and for app updates: the version a test
// sets with BackendServer.setLatestApp is offered as latestApp in /config/server/get and its
// package is served at /app/<versionCode>.apk.
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.Store.J;

final class WebRoutes {
    /** Black-list token and JS inject code sent in the server config; JS_NAME is the app's bridge. */
    static final String BLOCKED = "/web/blocked", JS_INJECT = "window.zenrelixInjected=true;", JS_NAME = "zenrelix";

    static final class App {
        final int versionCode;
        final String versionName, desc;
        final byte[] apk;

        // The package: a zip with a manifest note and 64 KiB of filler, so a download has progress.
        App(int versionCode, String versionName, String desc) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.desc = desc;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.txt"));
                zip.write(("package=com.zenrelix versionCode=" + versionCode + " versionName=" + versionName).getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("classes.dex"));
                byte[] filler = new byte[64 * 1024];
                // Seeding with versionCode makes each version's package the same bytes on every
                // run. Unlike a real Android package, this zip has no compiled
                // AndroidManifest.xml, no valid dex and no signature, so Android's package
                // installer would reject it.
                new Random(versionCode).nextBytes(filler);
                zip.write(filler);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            apk = out.toByteArray();
        }
    }

    static void install(BackendServer s) {
        s.on("GET", "/web/{name}", r -> new BackendServer.Raw(page(s, r.v[0]).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
        s.on("GET", "/app/{code}.apk", r -> {
            App app = s.latestApp;
            if (app == null || app.versionCode != r.v(0)) throw new Fail(404, "no such package");
            return new BackendServer.Raw(app.apk, "application/vnd.android.package-archive");
        });
    }

    /** latestApp of the server config, or null while no version is set. */
    static JsonObject latest(BackendServer s) {
        App app = s.latestApp;
        return app == null ? null : J("versionCode", app.versionCode, "versionName", app.versionName, "desc", app.desc,
                "url", s.httpBase() + "/app/" + app.versionCode + ".apk");
    }

    static String page(BackendServer s, String name) {
        String base = s.httpBase(), other = base.replace("127.0.0.1", "localhost");
        String body = name.equals("blocked") ? "<p>这个页面不应被打开。</p>"
                : "<h1>" + AccountRoutes.h(name) + "</h1>"
                + "<p><a id=\"allowed\" href=\"" + base + "/web/next\">下一页</a></p>"
                + "<p><a id=\"blocked\" href=\"" + other + BLOCKED + "\">被屏蔽的链接</a></p>"
                + "<p><button onclick=\"" + JS_NAME + ".alert('来自网页的问候')\">问候</button> "
                + "<button onclick=\"" + JS_NAME + ".route('/meetups')\">查看邀约</button> "
                + "<button onclick=\"" + JS_NAME + ".close()\">关闭</button></p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>网页 " + AccountRoutes.h(name)
                + "</title></head><body>" + body + "</body></html>";
    }
}
