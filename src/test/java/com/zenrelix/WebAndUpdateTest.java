/*
 * Tests the web screen and the update offer. webPageFromADeepLink feeds the demo page's title,
 * links and script calls through the shadowed WebView's clients and checks which URLs get loaded,
 * the injected script and what the JavaScript bridge starts. The Weixin test checks that both the
 * deep link route and the bridge send a request to open an account profile. The update tests point
 * the shared backend at a newer version and check the offer dialog, download and install intent.
 * They also cover the forced, ignored and offline cases, and always reset the server to version 1
 * afterwards.
 */
package com.zenrelix;

import static com.zenrelix.AppUsers.*;
import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zenrelix.client.api.ConfigApi;
import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.util.WebInterface;
import com.zenrelix.wxapi.WXEntryActivity;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.regex.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.*;

import server.BackendServer;

/** Issue 13: a web page of the www host opened by a deep link; the offered app update. */
@RunWith(AppTestRunner.class)
public class WebAndUpdateTest {
    static final BackendServer server = AppTestRunner.server;

    /**
     * Reads the whole body of a URL; used both to get the demo page's HTML and to compare the
     * served APK byte for byte.
     */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Returns group 1 of the first match and fails the test, with the regex as message, when
     * nothing matches.
     */
    static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex, m.find());
        return m.group(1);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void webPageFromADeepLink() throws Exception {
        // The inject code arrives with the server config fetch, and the onPageFinished check below
        // compares against it.
        waitFor(() -> ServerConfig.getJsInjectCode() != null);
        String url = server.httpBase() + "/web/demo";
        String html = new String(fetch(url), StandardCharsets.UTF_8);
        WebViewActivity web = open(WebViewActivity.class, url);
        WebView view = (WebView) web.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(url, shadow.getLastLoadedUrl());
        // The shadow does not render the page, so the page's own title is handed to the chrome
        // client by hand.
        shadow.getWebChromeClient().onReceivedTitle(view, find(html, "<title>(.*?)</title>"));
        assertEquals("网页 demo", ((TextView) web.getActionBar().getCustomView().findViewById(R.id.title)).getText().toString());

        String allowed = find(html, "id=\"allowed\" href=\"(.*?)\"");
        // The client claims every URL. An allowed one is loaded into the view, so the last loaded
        // URL changes, while a blocked one leaves it unchanged.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, allowed));
        assertEquals(allowed, shadow.getLastLoadedUrl());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, find(html, "id=\"blocked\" href=\"(.*?)\"")));
        assertEquals(allowed, shadow.getLastLoadedUrl());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "mailto:team@example.com")); // no host: not opened
        assertEquals(allowed, shadow.getLastLoadedUrl());
        String back = allowed + "?from=" + UrlFilter.authorizeUrls.get(0); // the authorize address only in the query
        // Allowed, because the check goes by the URL's host and not by a match anywhere in the
        // string; it is loaded without extra headers.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, back));
        assertEquals(back, shadow.getLastLoadedUrl());
        assertNull(shadow.getLastAdditionalHttpHeaders()); // no ticket header
        shadow.getWebViewClient().onPageFinished(view, allowed);
        // Finishing a page loads the config's inject code as a javascript: URL.
        assertEquals("javascript:" + ServerConfig.getJsInjectCode(), shadow.getLastLoadedUrl());

        WebInterface bridge = (WebInterface) shadow.getJavascriptInterface(WebViewActivity.JS_NAME);
        bridge.alert(find(html, "alert\\('(.*?)'\\)"));
        assertEquals("来自网页的问候", ShadowToast.getTextOfLatestToast());
        // route reports success and posts its work to the main looper; idling runs it, which
        // starts MainActivity and finishes the web screen.
        assertTrue(bridge.route(find(html, "route\\('(.*?)'\\)")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());

        // a bare address off the white list is not opened
        assertTrue(open(WebViewActivity.class, "http://127.0.0.2/x").isFinishing());
        assertEquals("无法打开此链接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void officialAccountOpensInWeixinFromRouteAndWebPage() {
        // sent collects the requests handed to the Weixin API; clearing it makes indexes 0 and 1
        // belong to this test.
        IWXAPI.sent.clear();
        assertTrue(open(WXEntryActivity.class, "content:///weixin/demo-team").isFinishing());
        WebViewActivity web = open(WebViewActivity.class, server.httpBase() + "/web/demo");
        ((WebInterface) shadowOf(web.webView).getJavascriptInterface(WebViewActivity.JS_NAME)).jumpToWeixin("acme-official");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next(web, WXEntryActivity.class).isFinishing());
        assertEquals("demo-team", ((JumpToBizProfile.Req) IWXAPI.sent.get(0)).toUserName);
        assertEquals("acme-official", ((JumpToBizProfile.Req) IWXAPI.sent.get(1)).toUserName);
    }

    /** Wi-Fi up, or no network at all (NetworkUtils reads each type's state). */
    static void wifi(boolean on) {
        // Both Wi-Fi and mobile get the same state: connected when on, disconnected but still
        // available when off.
        for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
            shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type,
                    ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, on));
        }
    }

    @Test
    public void newerVersionOfferedDownloadedAndInstalled() throws Exception {
        // The finally block puts the server back to version 1 so other tests are not offered this
        // update.
        server.setLatestApp(2, "2.0", "新功能");
        try {
            assertEquals(0, ConfigApi.fetchServerConfig(app()).getStatus());
            wifi(true);
            // The activity manager reports WebViewActivity as the top of the running task.
            ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
            top.topActivity = new ComponentName(app(), WebViewActivity.class);
            shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
            WebViewActivity screen = start(WebViewActivity.class, new Intent().putExtra("url", server.httpBase() + "/web/x"));
            // Moves the main looper clock six seconds so delayed work posted by the screen runs
            // and starts the update screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            UpdateAppActivity update = next(screen, UpdateAppActivity.class);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 2.0 新功能", text(offer, R.id.update_title) + " " + text(offer, R.id.update_desc));
            offer.findViewById(R.id.update_download).performClick();
            ProgressBar bar = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.progressBar);
            waitFor(update::isFinishing);
            // The progress bar reaches 100 before the update screen finishes and starts the
            // install.
            assertEquals(100, bar.getProgress());
            Intent install = shadowOf(update).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file the install intent points at must hold exactly the APK the server serves
            // for version 2.
            assertArrayEquals(fetch(server.httpBase() + "/app/2.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            server.setLatestApp(1, "1.0", "");
        }
    }

    @Test
    public void ignoredForcedAndOfflineUpdates() {
        server.setLatestApp(3, "3.0", "修复");
        try {
            assertEquals(0, ConfigApi.fetchServerConfig(app()).getStatus());
            // The base offer is reused: the forced start gets a copy with forceUpdate, and the
            // later starts get the plain offer.
            Intent offer = new Intent(app(), UpdateAppActivity.class).putExtra("downloadInfo", ServerConfig.getLatestAppDownloadInfo());
            start(UpdateAppActivity.class, new Intent(offer).putExtra("forceUpdate", true));
            Dialog forced = ShadowDialog.getLatestDialog();
            // A forced offer hides both ways out and cannot be cancelled.
            assertEquals(View.GONE, forced.findViewById(R.id.update_later).getVisibility());
            assertEquals(View.GONE, forced.findViewById(R.id.update_ignore).getVisibility());
            assertFalse(shadowOf(forced).isCancelable());

            // Offered before the ignore box is checked, which shows the ignore below is what stops
            // it.
            assertTrue(ServerConfig.newVersionAvailable(app(), false));
            UpdateAppActivity later = start(UpdateAppActivity.class, offer);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(R.id.update_ignore)).setChecked(true);
            dialog.findViewById(R.id.update_later).performClick();
            assertTrue(later.isFinishing());
            // a day later the reminder's pause is over, but this version stays ignored
            app().getSharedPreferences("server_config", Context.MODE_PRIVATE).edit().remove("notifyTime").commit();
            assertFalse(ServerConfig.newVersionAvailable(app(), false));

            wifi(false);
            UpdateAppActivity offline = start(UpdateAppActivity.class, offer);
            // With no network, the download shows a notice and the screen finishes instead of
            // downloading.
            ShadowDialog.getLatestDialog().findViewById(R.id.update_download).performClick();
            assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
            assertTrue(offline.isFinishing());
        } finally {
            server.setLatestApp(1, "1.0", "");
        }
    }
}
