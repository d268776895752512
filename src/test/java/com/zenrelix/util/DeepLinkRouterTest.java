/*
 * Table-driven check of DeepLinkRouter.createIntentForUri. Each ROUTES row gives a URI, the
 * expected activity (a Class, or a class name for MainActivity) and then extras as alternating
 * name and value. For every row the intent must exist, target that activity, resolve against the
 * manifest and carry exactly those extras and no others. After the table, the test checks the
 * invite-code route's stored preference and a set of URIs that must give no intent.
 */
package com.zenrelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.zenrelix.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DeepLinkRouterTest {

    /**
     * Held as a class-name String; the loop accepts either a String or a Class in the screen
     * column.
     */
    private static final String MAIN = MainActivity.class.getName();

    /** route, screen, then its extras as name, value pairs */
    private static final Object[][] ROUTES = {
        {"content:///meetups", MAIN, "fragment", 0},
        {"content:///messages", MAIN, "fragment", 1},
        {"content:///contacts", MAIN, "fragment", 2},
        {"content:///profile", MAIN, "fragment", 3},
        {"content:///meetup/5", MeetupDetailActivity.class, "meetupid", 5L},
        {"/meetup/5", MeetupDetailActivity.class, "meetupid", 5L},
        {"content:///meetupAdmin/6", MeetupManageActivity.class, "meetupid", 6L},
        {"content:///chat/7", ChatActivity.class, "uid", 7L},
        {"content:///group/8", ChatActivity.class, "gid", 8L},
        {"content:///profile/9", PersonInfoActivity.class, "uid", 9L},
        {"content:///notification", SystemMessageActivity.class},
        {"content:///addressBook", MobileContactActivity.class},
        {"content:///newRelation", DiscoverContactActivity.class},
        {"content:///entry", YinDaoActivity.class},
        {"content:///inviteCode/AB12", ApplyPassActivity.class},
        {"content:///profileEdit", ProfileEditActivity.class},
        {"content:///shareMeetup/10", ShareActivity.class, "meetupId", 10L, "shareType", 100},
        {"content:///inviteWeixinFriend", InviteWeixinFriendActivity.class},
        {"content:///meetupReview/11", MeetupReviewActivity.class, "meetupId", 11},
        {"content:///meetupReviewRecv/12", MeetupReviewRecvActivity.class, "meetupId", 12},
        {"content:///tagRecommended", TagConfirmActivity.class},
        {"content:///tagApproved", TagDetailActivity.class},
        {"content:///lightMeetupAdmin", LightMeetupManageActivity.class},
        {"content:///lightMeetupList", LightMeetupListActivity.class},
        {"content:///editTags", EditTagsActivity.class},
        {"http://127.0.0.1/web/a?b=1", WebViewActivity.class, "url", "http://127.0.0.1/web/a?b=1"},
        // query parameters become string extras, but never replace the route's own
        {"content:///meetup/5?meetupid=99&from=push", MeetupDetailActivity.class, "meetupid", 5L, "from", "push"},
    };

    @Test
    public void eachRouteOpensItsScreenWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        for (Object[] route : ROUTES) {
            String uri = (String) route[0];
            Intent intent = DeepLinkRouter.createIntentForUri(app, uri);
            // The URI is the assertion message, so a failure names the row it came from.
            assertNotNull(uri, intent);
            // MainActivity rows hold a String and the others a Class; both are reduced to a class
            // name for the comparison.
            String screen = route[1] instanceof Class ? ((Class<?>) route[1]).getName() : (String) route[1];
            assertEquals(uri, screen, intent.getComponent().getClassName());
            // resolveActivity returns null for an activity the manifest does not declare, so a
            // route to an undeclared screen fails here.
            assertNotNull(uri + " is not in the manifest", app.getPackageManager().resolveActivity(intent, 0));
            Map<String, Object> expected = new HashMap<>(), actual = new HashMap<>();
            // Starts at column 2 and steps by two. For the shareMeetup row, i=2 puts meetupId→10L
            // and i=4 puts shareType→100.
            for (int i = 2; i < route.length; i += 2) {
                expected.put((String) route[i], route[i + 1]);
            }
            // An intent without extras returns null from getExtras. It then leaves the actual map
            // empty, which must equal the empty expected map of rows such as notification.
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    actual.put(key, intent.getExtras().get(key));
                }
            }
            // Map equality compares boxed values with equals, so an extra's type counts as well.
            // 5L matches only a long extra, and the meetupReview row's 11 matches only an int.
            assertEquals(uri, expected, actual);
        }
        // a signed-out user's invite code is kept for the sign-up
        assertEquals("AB12", PrefUtil.getString(app, "invite_code", null));
        // Each of these must give null. meetup/0 shows that a zero id is rejected, and chat/x that
        // the id must be numeric.
        for (String uri : new String[] {"", "content:///meetup/0", "content:///chat/x", "content:///nowhere",
                "content:///weixin/someone"}) {
            assertNull(uri, DeepLinkRouter.createIntentForUri(app, uri));
        }
    }
}
