// The light meetups around (LightMeetupApi.searchLightMeetups), page by page as the list scrolls;
// a tap applies (MeetupInviteDialog) or opens my own; "我的轻邀约" opens its management. Meetups
// whose time has passed are hidden from the filter's timestamp on; a hint offers to clear them.
package com.zenrelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.adapter.MeetupInviteDialog;
import com.zenrelix.client.api.LightMeetupApi;
import com.zenrelix.client.entity.Business;
import com.zenrelix.client.entity.LightMeetup;
import com.zenrelix.client.entity.LightMeetupList;
import com.zenrelix.client.entity.Owner;
import com.zenrelix.client.entity.Response;
import com.zenrelix.customviews.ClosableTextView;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.BottomDialogUtil;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.JsonEngine;

import java.util.ArrayList;

public class LightMeetupListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    /**
     * A page shorter than this is taken as the last one.
     */
    static final int PAGE_SIZE = 20;

    final Filter filter = new Filter();
    final Header header = new Header();
    /**
     * This is set while a request is out, so scrolling does not start another; each loader clears
     * it when it finishes.
     */
    boolean loading;
    private boolean hasMore;
    /**
     * meetups accumulates every loaded page with its owners and businesses; shown is the
     * time-filtered part, and the adapter reads that list itself.
     */
    private final LightMeetupList meetups = new LightMeetupList();
    private final ArrayList<LightMeetup> shown = new ArrayList<LightMeetup>();
    private ArrayAdapter<LightMeetup> adapter;
    private TextView emptyView;

    /** What the list shows: the page to load, and meetups meeting at or after timestamp. */
    final class Filter {
        /**
         * Set once when the screen is created; a meetup that passes after that still meets the
         * filter, which is what onResume's hint looks for.
         */
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        int page = 1;

        void reload() {
            // Back to the first page, whose result replaces everything loaded so far.
            page = 1;
            loading = true;
            new LightMeetupLoader().execute();
        }
    }

    static final class Header {
        View hintLayout;
        View hintText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_meetup_list);
        ActionBarHelper.setupActionBar(this, "轻邀约");
        header.hintLayout = findViewById(R.id.ll_hint);
        header.hintText = findViewById(R.id.tv_hint);
        ((ClosableTextView) findViewById(R.id.tv_close)).setOnCloseListener(new LightMeetupCloseListener(this));
        findViewById(R.id.tv_mine).setOnClickListener(v -> startActivity(new Intent(this, LightMeetupManageActivity.class)));
        emptyView = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_light_meetup);
        adapter = new LightMeetupAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        filter.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int now = (int) (System.currentTimeMillis() / 1000);
        boolean expired = false;
        // Any shown meetup whose time has passed turns the hint on: opened at 10:00, a 10:30
        // meetup is still listed when the user returns at 10:45.
        for (LightMeetup m : shown) {
            expired |= m.getMeetTime() < now;
        }
        header.hintLayout.setVisibility(expired ? View.VISIBLE : View.GONE);
        header.hintText.setVisibility(expired ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // The next page loads once the last row is visible: 20 rows with first visible index 14
        // and 6 visible give 14 + 6 >= 20. total > 0 keeps an empty list from paging.
        if (!loading && hasMore && total > 0 && first + visible >= total) {
            // The page is raised before the loader is built, since the loader copies filter.page
            // when constructed.
            filter.page++;
            loading = true;
            new LightMeetupLoader().execute();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LightMeetup meetup = shown.get(position);
        // Status 2 is the row shown as 我的轻邀约; it opens management instead of the apply dialog.
        if (meetup.getStatus() == 2) {
            startActivity(new Intent(this, LightMeetupManageActivity.class));
            return;
        }
        new MeetupInviteDialog(this, meetup);
    }

    /** Loads the filter's page; page 1 replaces the list. A failure offers to retry. */
    final class LightMeetupLoader extends AsyncTask<Void, Void, Response> {
        /**
         * The page is copied at construction, so page 1 replaces the list even if filter.page
         * changes meanwhile.
         */
        private final int page = filter.page;

        @Override
        protected Response doInBackground(Void... params) {
            return LightMeetupApi.searchLightMeetups(LightMeetupListActivity.this, page);
        }

        @Override
        protected void onPostExecute(Response response) {
            // Cleared whether the request failed or not.
            loading = false;
            if (response.getStatus() != 0) {
                if (BaseApplication.getLocation() == null) {
                    // The list of the home city needs a position: ask again before a retry.
                    BaseApplication.updateLocation();
                }
                // The empty-list text shows the failure until a later success resets it.
                emptyView.setText("加载失败");
                BottomDialogUtil.showBottomDialog(LightMeetupListActivity.this, "加载失败", response.getValidMessage(),
                        "取消", "重试", new LightMeetupLoadListener(LightMeetupListActivity.this));
                return;
            }
            LightMeetupList result = (LightMeetupList) JsonEngine.parseJson(response.getResult(), LightMeetupList.class);
            if (page == 1) {
                meetups.clear();
            }
            meetups.addAll(result);
            // Exactly 20 results still count as more, so one more request may come back empty.
            hasMore = result.getLightMeetups().size() >= PAGE_SIZE;
            // shown is rebuilt from all loaded pages each time, dropping meetups that meet before
            // filter.timestamp.
            shown.clear();
            for (LightMeetup m : meetups.getLightMeetups()) {
                if (m.getMeetTime() >= filter.timestamp) {
                    shown.add(m);
                }
            }
            emptyView.setText("附近还没有轻邀约");
            adapter.notifyDataSetChanged();
        }
    }

    /** Rows: who, when, where, and the invitation text. */
    private final class LightMeetupAdapter extends ArrayAdapter<LightMeetup> {
        LightMeetupAdapter() {
            // The adapter is backed by shown itself, so rebuilding shown and notifying is enough
            // to update the rows.
            super(LightMeetupListActivity.this, R.layout.light_meetup_list_item, shown);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list offers one.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.light_meetup_list_item, parent, false);
            LightMeetup m = getItem(position);
            // Owner and business are looked up in the loaded data; an unknown one leaves its text
            // blank.
            Owner owner = meetups.getOwner(m.getOwnerId());
            Business place = meetups.getBusiness(m.getBusinessId());
            ((TextView) view.findViewById(R.id.tv_name)).setText(m.getStatus() == 2 ? "我的轻邀约" : owner == null ? "" : owner.getName());
            ((TextView) view.findViewById(R.id.tv_time)).setText(DateUtils.formatWeekDateTime(m.getMeetTime()));
            ((TextView) view.findViewById(R.id.tv_address)).setText(place == null ? "" : place.getName());
            ((TextView) view.findViewById(R.id.tv_desc)).setText(m.getDesc());
            return view;
        }
    }
}
