/*
 * Tests how ServerConfig takes in a server answer: partial answers merge into the stored config,
 * and a DNS override rewrites hosts. They also check that a host name reaches the server through
 * the server's own map, and the rules for offering a newer app version. Before each test the
 * config is fetched again, and any background fetch still running is waited for, so it cannot
 * overwrite the config mid-test. Every test restores the server's config in a finally block.
 */
package com.zenrelix.client.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import com.zenrelix.AppTestRunner;
import com.zenrelix.SessionFixture;
import com.zenrelix.client.ServerHosts;
import com.zenrelix.client.api.ConfigApi;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.JsonEngine;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ServerConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String base = AppTestRunner.server.httpBase();

    /** The config as the server gives it, after the fetch BaseApplication.onCreate started has ended too. */
    @Before
    public void fetchFromTheServer() throws InterruptedException {
        assertEquals(0, ConfigApi.fetchServerConfig(app).getStatus());
        // Scans every live thread's stack for a running fetchServerConfig and joins each for up to
        // 10 seconds; the fetch above has returned, so the current thread does not match.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(t.getValue()).contains("fetchServerConfig")) {
                t.getKey().join(10_000);
            }
        }
    }

    /** An answer of /config/server/get, read as ConfigApi reads it. */
    private static ServerConfig answer(String json) {
        // Parses JSON into a ServerConfig the same way ConfigApi parses the reply, so a test can
        // apply hand-written answers through update.
        return (ServerConfig) JsonEngine.parseJson(json, ServerConfig.class);
    }

    @Test
    public void anAnswerChangesTheImageServerAndTheDnsOverride() {
        assertEquals(base + "/img/", ServerConfig.getImageServer());
        assertEquals("127.0.0.1", ServerHosts.getXmppHost());
        // Without an override, resolveUrl leaves the URL untouched.
        assertEquals(base + "/img/a.jpg", ServerConfig.resolveUrl(base + "/img/a.jpg").first);
        try {
            ServerConfig.update(app, answer("{\"imageServer\":\"http://img2.example/\",\"dns\":{\"127.0.0.1\":\"127.0.0.2\"}}"));
            assertEquals("http://img2.example/", ServerConfig.getImageServer());
            // what the answer left out stays as the server last sent it
            assertEquals(base + "/avatar/", ServerConfig.getAvatarServer());
            assertEquals("127.0.0.2", ServerHosts.getXmppHost());
            Pair<String, String> url = ServerConfig.resolveUrl(base + "/img/a.jpg");
            assertEquals(base.replace("127.0.0.1", "127.0.0.2") + "/img/a.jpg", url.first);
            assertEquals("127.0.0.1", url.second);
            // A host missing from the map comes back unchanged, with a null second.
            url = ServerConfig.resolveUrl("http://other.example/x");
            assertEquals("http://other.example/x", url.first);
            assertNull(url.second);
        } finally {
            // the server answers with an empty override; other tests reach it at 127.0.0.1
            ServerConfig.update(app, answer("{\"dns\":{}}"));
            ConfigApi.fetchServerConfig(app);
        }
        assertEquals("127.0.0.1", ServerHosts.getXmppHost());
        assertEquals(base + "/img/", ServerConfig.getImageServer());
    }

    @Test
    public void aHostNameTheServersDnsMapResolvesReachesTheServer() {
        // Kept so the finally block can restore the API address for the other tests.
        String api = ServerHosts.apiUrl;
        // The server's answer now carries this name-to-address map, which the fetch hands to the
        // client.
        AppTestRunner.server.setDns(Map.of("api.zenrelix.test", "127.0.0.1"));
        try {
            ConfigApi.fetchServerConfig(app);
            ServerHosts.apiUrl = api.replace("127.0.0.1", "api.zenrelix.test"); // a name no DNS knows
            SessionFixture.signUp("改道的人"); // code, sign-up, registration and log-in, all through the map
        } finally {
            ServerHosts.apiUrl = api;
            AppTestRunner.server.setDns(Map.of());
            ConfigApi.fetchServerConfig(app);
        }
    }

    /**
     * Builds an answer with only latestApp set, with the versionName formed from the code, e.g. 7
     * gives "v7".
     */
    private static ServerConfig latest(int versionCode) {
        return answer("{\"latestApp\":{\"versionCode\":" + versionCode + ",\"versionName\":\"v" + versionCode
                + "\",\"url\":\"http://127.0.0.1/app.apk\"}}");
    }

    @Test
    public void onlyANewerVersionIsOfferedAndAnIgnoredOneOnlyWhenAsked() {
        // The installed version code is the baseline: an equal version is not offered even when
        // the user asks.
        int mine = DeviceUtil.getVersionCode(app);
        try {
            ServerConfig.update(app, latest(mine));
            assertFalse(ServerConfig.newVersionAvailable(app, true));
            ServerConfig.update(app, latest(mine + 1));
            assertTrue(ServerConfig.newVersionAvailable(app, false));
            // Ignoring hides the current latest version from automatic checks but not from an
            // explicit request.
            ServerConfig.setIgnoreLatestVersion(app);
            assertFalse(ServerConfig.newVersionAvailable(app, false));
            assertTrue(ServerConfig.newVersionAvailable(app, true));
            // only that version was ignored
            ServerConfig.update(app, latest(mine + 2));
            assertTrue(ServerConfig.newVersionAvailable(app, false));
            // offered once a day unless the user asks
            ServerConfig.refreshUpdateNotifyTime();
            assertFalse(ServerConfig.newVersionAvailable(app, false));
            assertTrue(ServerConfig.newVersionAvailable(app, true));
        } finally {
            // back to what the server offers (a new env starts from an empty config)
            ServerConfig.setEnv("");
            ConfigApi.fetchServerConfig(app);
        }
    }
}
