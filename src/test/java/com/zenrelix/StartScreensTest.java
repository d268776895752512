/*
 * Tests the start path and the main screen against a running server: the guide screen and its
 * version check, each tab of MainActivity, deep links through DeepLinkRouter, notification taps
 * through RedirectActivity, and reloads of the meetup list. Data is first made on the server by
 * signing users in and calling the APIs directly. The screens are then built and polled with
 * waitUntil until they show that data. The Config qualifiers fix the screen size for every test.
 */
package com.zenrelix;

import static com.zenrelix.MeetupFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelix.client.api.MessageApi;
import com.zenrelix.client.api.RelationApi;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.Contact;
import com.zenrelix.db.RecentMessage;
import com.zenrelix.util.DeepLinkRouter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Issue 6: the start (guide, main screen and its tabs), deep links, notification taps, the meetup list's reloads. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartScreensTest {

    /**
     * Sends a chat message to the user with uid to, in the session that is current. The text goes
     * in attr, msg gets a unique value, and the call must return status 0.
     */
    static void sendChat(long to, String text) {
        ChatMessage m = new ChatMessage();
        m.contactIdRef = to;
        m.attr = text;
        m.msg = unique("p");
        assertEquals(0, MessageApi.sendMessage(app(), m).getStatus());
    }

    @Test
    public void firstStartShowsTheGuideAndEnterShowsTheServersMeetups() {
        signUp("首启发起人");
        String title = unique("首启邀约");
        createMeetup(title, 3600, null);
        AccountFixture.signOutHere(); // a fresh install: no session

        YinDaoActivity guide = Robolectric.buildActivity(YinDaoActivity.class).setup().get();
        // The guide has four pages.
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.pager)).getAdapter().getCount());
        guide.findViewById(R.id.btn_enter).performClick();
        MainActivity main = next(guide, MainActivity.class);
        // Entering finishes the guide and opens the main screen.
        assertTrue(guide.isFinishing());
        assertNotEquals(0, BaseApplication.getCurrentUid()); // the trial session
        ListView meetups = list(main, R.id.lv_meetup);
        // The meetup created before signing out is listed for the trial session.
        waitUntil(() -> titles(meetups).contains(title));

        // the next start skips the guide
        YinDaoActivity again = Robolectric.buildActivity(YinDaoActivity.class).setup().get();
        // Without a pager, the guide was skipped.
        assertNull(again.findViewById(R.id.pager));
        next(again, MainActivity.class);

        // an update shows it again
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode++;
        assertNotNull(Robolectric.buildActivity(YinDaoActivity.class).setup().get().findViewById(R.id.pager));
    }

    @Test
    public void eachTabShowsItsData() {
        long friend = signUp("朋友甲");
        long me = signUp("我自己");
        String owned = unique("我的邀约");
        createMeetup(owned, 3600, null);
        // In the friend's session, a relation request and a chat message are sent to this user.
        signIn(friend);
        assertEquals(0, RelationApi.applyRelation(app(), me, "认识一下").getStatus());
        sendChat(me, "周末见");
        signIn(me);
        MainActivity main = start(MainActivity.class, new Intent());
        // Accepting the request makes the friend a contact.
        assertEquals(0, RelationApi.acceptRelation(main, friend).getStatus());

        waitUntil(() -> titles(list(main, R.id.lv_meetup)).contains(owned));
        main.findViewById(R.id.tab_message).performClick();
        idle();
        // The recent list holds RecentMessage items, and one must come from the friend with the
        // chat text.
        waitUntil(() -> items(list(main, R.id.lv_recent)).stream().anyMatch(o ->
                Long.valueOf(friend).equals(((RecentMessage) o).contactId) && "周末见".equals(((RecentMessage) o).content)));
        main.findViewById(R.id.tab_contact).performClick();
        idle();
        // The contact list can hold rows that are not Contact objects, hence the instanceof check.
        waitUntil(() -> items((ListView) main.findViewById(R.id.lv_contact)).stream().anyMatch(o -> o instanceof Contact && "朋友甲".equals(((Contact) o).getName())));
        main.findViewById(R.id.tab_myself).performClick();
        idle();
        View myself = main.getFragmentManager().findFragmentByTag("myself").getView();
        waitUntil(() -> ((TextView) myself.findViewById(R.id.tv_name)).getText().toString().equals("我自己")
                && texts(myself.findViewById(R.id.ll_owned)).contains(owned));
        // Showing the myself tab hides the meetups fragment.
        assertFalse(main.getFragmentManager().findFragmentByTag("meetups").isVisible());
    }

    /**
     * Collects the text of every TextView under the view, depth first in child order. Views that
     * are neither TextViews nor groups add nothing.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void deepLinkFromTheStartOpensItsScreen() {
        signUp("链接发起人");
        String title = unique("链接邀约");
        long id = createMeetup(title, 3600, null);
        YinDaoActivity launcher = Robolectric.buildActivity(YinDaoActivity.class).setup().get();

        // The content URI of a meetup becomes an intent for its detail screen.
        Intent detail = DeepLinkRouter.createIntentForUri(launcher, "content:///meetup/" + id);
        MeetupDetailActivity d = start(MeetupDetailActivity.class, detail);
        // The detail header shows the meetup's title once it has loaded.
        waitUntil(() -> ((TextView) d.header.findViewById(R.id.tv_title)).getText().toString().equals(title));

        // The contacts link opens the main screen straight on the contacts tab, so the meetups
        // fragment is never created.
        MainActivity main = start(MainActivity.class, DeepLinkRouter.createIntentForUri(launcher, "content:///contacts"));
        assertTrue(main.getFragmentManager().findFragmentByTag("contacts").isVisible());
        assertNull(main.getFragmentManager().findFragmentByTag("meetups"));
    }

    @Test
    public void tappingANotificationOpensItsConversation() {
        long friend = signUp("发消息的人");
        long me = signUp("收消息的人");
        signIn(friend);
        sendChat(me, "通知里的消息");
        signIn(me);
        com.zenrelix.util.ChatEventManager.sync(app()); // what the push service does before it notifies

        // a chat notification carries the chat's uri; a push notice may carry only the sender
        for (Intent tap : new Intent[] {
                new Intent().putExtra("uri", DeepLinkRouter.chatOrGroupUri(friend, 0)).putExtra("tag", "notification"),
                new Intent().putExtra("contactUid", friend).putExtra("statsKey", "notice_0") }) {
            RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, tap).setup().get();
            // The redirect screen finishes at once after starting two activities.
            assertTrue(redirect.isFinishing());
            // The two started activities can come in either order, so the chat screen is found by
            // class name and the other must be MainActivity.
            Intent a = shadowOf(redirect).getNextStartedActivity(), b = shadowOf(redirect).getNextStartedActivity();
            Intent open = ChatActivity.class.getName().equals(a.getComponent().getClassName()) ? a : b;
            assertEquals(MainActivity.class.getName(), (open == a ? b : a).getComponent().getClassName()); // under it
            ChatActivity chat = start(ChatActivity.class, open);
            // The chat screen loads the message sent above.
            waitUntil(() -> chat.messages.stream().anyMatch(m -> "通知里的消息".equals(m.attr)));
        }
    }

    @Test
    public void pullSortAndCityChangeReloadTheMeetupList() {
        signUp("刷新发起人");
        String sooner = unique("早些的邀约");
        createMeetup(sooner, 3600, null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView meetups = list(main, R.id.lv_meetup);
        waitUntil(() -> titles(meetups).contains(sooner));

        String later = unique("晚些的邀约");
        // Created after the first meetup, so a refresh must pick it up.
        createMeetup(later, 7200, null);
        ((PullToRefreshListView) main.findViewById(R.id.lv_meetup)).setRefreshing();
        waitUntil(() -> titles(meetups).contains(later));
        assertTrue(titles(meetups).indexOf(later) < titles(meetups).indexOf(sooner)); // newest first

        // Sorting by time reverses the default order of the two meetups, and selects the time tab
        // instead of the intelligent one.
        main.findViewById(R.id.tv_sort_by_time).performClick();
        assertTrue(titles(meetups).indexOf(sooner) < titles(meetups).indexOf(later));
        assertTrue(main.findViewById(R.id.tv_sort_by_time).isSelected());
        assertFalse(main.findViewById(R.id.tv_sort_by_intelligent).isSelected());

        String shanghai = unique("上海的邀约");
        createMeetup(shanghai, 3600, "上海");
        main.findViewById(R.id.tv_city).performClick();
        // The pick request is kept so the chosen city can be delivered back to it.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        SelectCityActivity cities = next(main, SelectCityActivity.class);
        ListView cityList = (ListView) cities.findViewById(R.id.lv_city);
        List<String> names = ((com.zenrelix.adapter.CityListAdapter) cityList.getAdapter()).cities;
        assertEquals(14, names.size()); // raw/cities
        // The city list is already in pinyin order.
        assertEquals(com.zenrelix.util.PinyinUtils.sortByPinyin(names), names);
        int position = names.indexOf("上海");
        // Taps 上海 at its position in the list.
        cityList.performItemClick(cityList.getChildAt(position), position, position);
        assertTrue(cities.isFinishing());

        // The result is delivered between pause and resume, as when coming back from another
        // screen, and the resume reloads the list for the new city.
        controller.pause();
        shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        controller.resume();
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        waitUntil(() -> titles(meetups).contains(shanghai));
        // Only meetups of the chosen city remain.
        assertFalse(titles(meetups).contains(sooner));
    }
}
