/*
 * Tests the user guide cards that the meetup list mixes in with meetups. The test creates a
 * meetup, then opens the list and finds the type 1 card. Its close button stays hidden until the
 * card has been tapped once. Once closed, the card stays gone even after the cached guide state is
 * dropped, so the state must come back from storage. meetups() opens the main screen and waits
 * until the created meetup is listed.
 */
package com.zenrelix;

import static com.zenrelix.AppUsers.*;
import static com.zenrelix.SessionFixture.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.*;
import com.zenrelix.util.UserGuideManager;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Issue 13: a user guide card of the meetup list shows until its close button (offered once tapped) hides it. */
@RunWith(AppTestRunner.class)
public class UserGuideTest {

    /** Position of the shown guide card of this type in the list (type 0: the meetup), or -1. */
    static int guide(ListView list, int type) {
        // Walks the adapter positions; a UserGuide matches on its type, and any other item matches
        // only for type 0 when it is the test's meetup. The first match wins.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof UserGuide ? ((UserGuide) item).getGuideType() == type
                    : type == 0 && item instanceof Meetup && "周末跑步".equals(((Meetup) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    static ListView meetups() {
        MainActivity main = open(MainActivity.class, "content:///meetups");
        // The pull-to-refresh widget wraps the real ListView; positions and items are read from
        // the inner one.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_meetup)).getRefreshableView();
        waitFor(() -> guide(list, 0) >= 0); // the list is in, with the meetup
        return list;
    }

    @Test
    public void profileGuideShowsUntilClosed() throws Exception {
        signUp("韩一");
        Meetup meetup = new Meetup();
        meetup.setTitle("周末跑步");
        meetup.setCity("北京");
        meetup.setBusinessId(1);
        meetup.setCapacity(3);
        // Meet time is in epoch seconds cast to int, one day (86400 s) ahead so the meetup is
        // upcoming.
        meetup.setMeetTime((int) (System.currentTimeMillis() / 1000) + 86400);
        assertEquals(0, MeetupApi.createMeetup(app(), meetup, null, new DateTime(System.currentTimeMillis())).getStatus());

        ListView list = meetups();
        int at = guide(list, 1);
        UserGuide card = (UserGuide) list.getItemAtPosition(at);
        assertEquals("填写工作经历、教育经历，将有机会看见更多优质邀约", card.getText());
        assertEquals(View.GONE, list.getAdapter().getView(at, null, list).findViewById(R.id.tv_close).getVisibility());
        // Tapping the card starts MainActivity, which counts as tapping it for the close-button
        // rule.
        list.performItemClick(null, at, 0);
        assertEquals(MainActivity.class.getName(), shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity().getComponent().getClassName());

        list = meetups(); // back on the list: the card now offers to close it
        at = guide(list, 1);
        View close = list.getAdapter().getView(at, null, list).findViewById(R.id.tv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing removes the card from the list at once, without reopening the screen.
        close.performClick();
        assertEquals(-1, guide(list, 1));

        // a restart: the guides' state is read back from the database
        java.lang.reflect.Field state = UserGuideManager.class.getDeclaredField("showConfigs");
        // Clears the static showConfigs cache by reflection so the next list build has to load the
        // guide state again.
        state.setAccessible(true);
        state.set(null, null);
        assertEquals(-1, guide(meetups(), 1));
    }
}
