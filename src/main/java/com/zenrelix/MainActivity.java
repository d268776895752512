/*
 * Keeps one fragment per tab, created the first time its tab opens and found again by tag after
 * the activity is recreated. Switching hides the old fragment and shows or adds the new one, so
 * each tab keeps its state. The tab comes from the launch extra, from onNewIntent and from tab
 * clicks, all through showTab, which keeps current. Touches on the tabs go to MainTouchListener,
 * and a double tap reaches triggerRefresh through MainDoubleTapListener, which refreshes only the
 * tab in current. The chat service starts only for a logged-in user.
 */
package com.zenrelix;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenrelix.meetuplist.ContactListFragment;
import com.zenrelix.meetuplist.MeetupTabFragment;
import com.zenrelix.meetuplist.RecentMessageFragment;
import com.zenrelix.meetuplist.ScrollListFragment;
import com.zenrelix.service.XMPPBackgroundService;

/**
 * The main screen: four tabs (0 meetups, 1 messages, 2 contacts, 3 myself), picked by the int
 * extra "fragment" and the tab bar. A double tap on the tab of the open page refreshes it: the
 * tab bar's touches go to contentView, whose gesture detector reports the double tap.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * TAB_IDS and TAGS are parallel arrays indexed by tab.
     */
    private static final int[] TAB_IDS = { R.id.tab_meetup, R.id.tab_message, R.id.tab_contact, R.id.tab_myself };
    private static final String[] TAGS = { "meetups", "messages", "contacts", "myself" };

    /** receives the touches of the tab bar and detects the double tap */
    View contentView;
    /**
     * Null until a tab is first shown or found again by tag.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab is open yet, so the first showTab always switches.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.activity_main);
        final GestureDetector detector = new GestureDetector(this, new MainDoubleTapListener(this));
        // A plain view created in code whose touch events all go to the gesture detector.
        contentView = new View(this) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        };
        for (int i = 0; i < TAB_IDS.length; i++) {
            View tab = findViewById(TAB_IDS[i]);
            tab.setOnClickListener(this);
            tab.setOnTouchListener(new MainTouchListener(this));
            // After recreation the fragment manager brings back the added fragments; finding them
            // by tag keeps them from being added twice.
            fragments[i] = getFragmentManager().findFragmentByTag(TAGS[i]);
        }
        // Tab 0 when no extra is given.
        showTab(getIntent().getIntExtra("fragment", 0));
        if (BaseApplication.isLoggedIn()) {
            startService(new Intent(this, XMPPBackgroundService.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without an extra the fallback is current, which showTab ignores.
        showTab(intent.getIntExtra("fragment", current));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    void showTab(int index) {
        // An out-of-range or already open tab changes nothing; e.g. an extra of 7 at start leaves
        // no tab shown.
        if (index < 0 || index >= TAB_IDS.length || index == current) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            // Tab 3 gets a ScrollListFragment.
            fragments[index] = index == 0 ? new MeetupTabFragment() : index == 1 ? new RecentMessageFragment()
                    : index == 2 ? new ContactListFragment() : new ScrollListFragment();
            // Added with its tag so it can be found after recreation.
            transaction.add(R.id.fl_content, fragments[index], TAGS[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Only the new tab is marked selected.
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        current = index;
    }

    /** Refreshes the open tab (double tap on the tab bar). */
    void triggerRefresh() {
        // Each tab type has its own reload method; a fragment of any other type is left alone.
        Fragment fragment = fragments[current];
        if (fragment instanceof MeetupTabFragment) {
            ((MeetupTabFragment) fragment).refresh();
        } else if (fragment instanceof RecentMessageFragment) {
            ((RecentMessageFragment) fragment).reloadFromServer();
        } else if (fragment instanceof ContactListFragment) {
            ((ContactListFragment) fragment).reloadFromServer();
        } else if (fragment instanceof ScrollListFragment) {
            ((ScrollListFragment) fragment).refresh();
        }
    }
}
