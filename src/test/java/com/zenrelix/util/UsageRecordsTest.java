/*
 * Signs up a user, opens two screens and reads the mock server's log for records. Opening the
 * first screen must add one UserActive record, and the second must add none. One run of
 * StatisticTimerTask must upload a single NetworkStatistic record keyed by the user's id.
 */
package com.zenrelix.util;

import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;

import com.zenrelix.AppTestRunner;
import com.zenrelix.SessionFixture;
import com.zenrelix.TagDetailActivity;
import com.zenrelix.TagConfirmActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Issue 13: usage events and the network statistic go to the server's records endpoint. */
@RunWith(AppTestRunner.class)
public class UsageRecordsTest {

    static List<String> records(String prefix) {
        return AppTestRunner.server.log().stream().filter(l -> l.startsWith("record " + prefix)).collect(Collectors.toList());
    }

    @Test
    public void usageAndNetworkStatisticUploaded() {
        long uid = SessionFixture.signUp("秦一");
        int active = records("UserActive").size();
        Robolectric.buildActivity(TagDetailActivity.class).setup();
        // The count taken before opening the screen lets the wait expect exactly one new record.
        waitFor(() -> records("UserActive").size() == active + 1);
        Robolectric.buildActivity(TagConfirmActivity.class).setup();

        new StatisticTimerTask().run(); // the five-minute tick
        String key = "NetworkStatistic_" + uid + "_";
        waitFor(() -> records(key).size() == 1);
        // Splits the record line at "=" and then its value at "_"; the first part is the request
        // count checked next.
        String[] counts = records(key).get(0).split("=")[1].split("_");
        assertTrue(counts[0], Integer.parseInt(counts[0]) >= 4); // the sign-up's requests at least
        assertEquals(active + 1, records("UserActive").size()); // once a day only
    }
}
