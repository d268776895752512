/*
 * Checks that a cached GET still answers once the network is gone. The industry list is first
 * fetched online. The mobile network info is then removed, and the same call must return the same
 * data without adding a request to the mock server's log. A call whose answer was never cached
 * must then fail with status -1, again without a new request.
 */
package com.zenrelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.zenrelix.AppTestRunner;
import com.zenrelix.client.api.CommonApi;
import com.zenrelix.client.api.IndustryApi;
import com.zenrelix.client.entity.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class FileCacheTest {

    /**
     * Counts log lines that begin with "GET " followed by the path, so a request with a query
     * string after the path still counts.
     */
    private static long requests(String path) {
        return AppTestRunner.server.log().stream().filter(l -> l.startsWith("GET " + path)).count();
    }

    @Test
    public void aCachedGetIsServedWhileTheNetworkIsDown() {
        Application app = RuntimeEnvironment.getApplication();
        Response online = IndustryApi.getIndustries(app);
        assertEquals(0, online.getStatus());
        assertTrue(online.getData().toString().contains("互联网"));
        long asked = requests("/common/industry/all");

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Response offline = IndustryApi.getIndustries(app);
        assertEquals(0, offline.getStatus());
        assertEquals(online.getData(), offline.getData());
        // An unchanged count means the second answer came from the cache; any new GET would raise
        // it.
        assertEquals(asked, requests("/common/industry/all"));

        // nothing cached for this one: the call fails without asking the server
        long tags = requests("/common/tag/all");
        assertEquals(-1, CommonApi.loadIndustryTags(app, "金融", false).getStatus());
        assertEquals(tags, requests("/common/tag/all"));
    }
}
