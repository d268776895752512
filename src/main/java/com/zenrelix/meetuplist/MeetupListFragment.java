/*
 * Shows a pull-to-refresh list of meetups, optionally as a home page with a city label, a logo and
 * an action menu. onCreateView builds the adapter over MeetupData's normal list. onResume and
 * reloadFromServer ask BaseApplication for the list, and MeetupListLoadListener redraws the list
 * when the request finishes. The header's sort buttons re-sort through MeetupData and keep one
 * button highlighted. Item clicks open a meetup's details or follow a user guide's deep link. The
 * city picker returns its choice through onActivityResult.
 */
package com.zenrelix.meetuplist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrelix.BaseApplication;
import com.zenrelix.InviteWeixinFriendActivity;
import com.zenrelix.LoginPhoneActivity;
import com.zenrelix.MeetupDetailActivity;
import com.zenrelix.MobileContactActivity;
import com.zenrelix.R;
import com.zenrelix.ScanCodeActivity;
import com.zenrelix.SelectCityActivity;
import com.zenrelix.SettingsActivity;
import com.zenrelix.adapter.MeetupAdapter;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.MeetupData;
import com.zenrelix.client.entity.MeetupGuides;
import com.zenrelix.client.entity.UserGuide;
import com.zenrelix.customviews.ListCallbacks;
import com.zenrelix.util.DeepLinkRouter;
import com.zenrelix.util.ErrorReportUtil;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.MenuUtils;
import com.zenrelix.util.UserGuideManager;
import com.zenrelix.util.WeiboAuthUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MeetupListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PopupMenu.OnMenuItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, ListCallbacks {

    /**
     * Shared by refreshMeetups and reloadFromServer. When a list request finishes, it updates this
     * fragment's adapter, empty view and header.
     */
    private final BaseApplication.MeetupListListener loginStateListener = new MeetupListLoadListener(this);
    protected PullToRefreshListView refreshList;
    protected ListView listView;
    protected MeetupAdapter   adapter;
    protected View                                   emptyView;
    protected TextView emptyText;
    protected ImageView emptyImage;
    protected View                                   headerView;

    /**
     * In this class it is assigned only in loadMeetups. The adapter is built over this same
     * reference, and onItemClick indexes into it.
     */
    protected ArrayList<Meetup> meetups;
    private TextView sortIntelligentView;
    private TextView sortDistanceView;
    private TextView sortTimeView;
    private TextView cityView;
    private ImageView actionView;
    private View logoView;
    /**
     * Captured in onCreateView and used as the context for events, intents and the popup menu.
     */
    Activity activity;
    /**
     * Comes from the "isHomePage" argument. When false, the action bar is hidden and cityView,
     * logoView and actionView stay null.
     */
    private boolean isHomePage;

    /**
     * Builds the home-page variant by storing isHomePage=true in the arguments, so the flag
     * survives the fragment being re-created.
     */
    public static MeetupListFragment newInstance() {
        MeetupListFragment fragment = new MeetupListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isHomePage", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The platform needs a public no-argument constructor to re-create fragments. Without
     * arguments, isHomePage stays false.
     */
    public MeetupListFragment() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key or missing arguments both leave isHomePage false.
        Bundle args = getArguments();
        if (args != null) {
            isHomePage = args.getBoolean("isHomePage", false);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        activity = getActivity();
        final View view = inflater.inflate(R.layout.fragment_meetup_list, null);
        if (!isHomePage) {
            // 隐藏 actionbar
            View actionbarView = view.findViewById(R.id.actionbar);
            actionbarView.setVisibility(View.GONE);
        } else {
            // Only the home page wires the city, logo and action views. refreshMeetups guards its
            // cityView use with isHomePage for this reason.
            this.cityView = (TextView) view.findViewById(R.id.tv_city);
            this.cityView.setOnClickListener(this);
            logoView = view.findViewById(R.id.iv_logo);
            logoView.setOnClickListener(this);
            this.actionView = (ImageView) view.findViewById(R.id.iv_action);
            this.actionView.setOnClickListener(new ActionViewClickListener(this));
        }
        this.refreshList = (PullToRefreshListView) view.findViewById(R.id.lv_meetup);
        refreshList.setOnRefreshListener(this);
        // This must run before the adapter is built below, because the adapter wraps this.meetups
        // as it stands at that point.
        this.loadMeetups();

        this.listView = this.refreshList.getRefreshableView();

        // The header holds the three sort buttons. MeetupListLoadListener removes it when the list
        // is empty and adds it back when the list has data.
        this.headerView = inflater.inflate(R.layout.fragment_meetup_list_header, null);
        this.listView.addHeaderView(this.headerView);
        final View footerView = inflater.inflate(R.layout.fragment_footer_padding, null);
        this.listView.addFooterView(footerView);

        this.sortIntelligentView = (TextView) this.headerView.findViewById(R.id.tv_sort_by_intelligent);
        this.sortIntelligentView.setOnClickListener(this);
        this.sortDistanceView = (TextView) this.headerView.findViewById(R.id.tv_sort_by_distance);
        this.sortDistanceView.setOnClickListener(this);
        this.sortTimeView = (TextView) this.headerView.findViewById(R.id.tv_sort_by_time);
        this.sortTimeView.setOnClickListener(this);

        adapter = new MeetupAdapter(this, this.meetups);
        this.adapter.setNotifyOnChange(true);

        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
        // setSelection counts header rows, so passing the header count puts the first meetup at
        // the top and starts the sort header scrolled out of view.
        this.listView.setSelection(this.listView.getHeaderViewsCount());

        this.emptyView = view.findViewById(R.id.ll_content_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_content_empty);
        emptyImage = (ImageView) view.findViewById(R.id.iv_content_empty);

        return view;
    }

    /**
     * Called from ActionViewClickListener. It inflates the main menu into a popup anchored at the
     * given view, lets MenuUtils adjust the items, and routes choices to onMenuItemClick.
     */
    final void showActionMenu(View view) {
        PopupMenu popup = new PopupMenu(activity, view);
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.main, popup.getMenu());
        MenuUtils.prepareMenu(popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    /**
     * Returns true for every id, including unknown ones. Invite, add-contact and settings open
     * only when checkLogin passes. Scan opens with no login check, and logout goes directly to
     * LoginPhoneActivity.logout.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_invite_weixin_contact:
                EventTracker.onEvent(activity, "邀请微信联系人");
                if (BaseApplication.checkLogin(activity)) {
                    Intent intent = new Intent(activity, InviteWeixinFriendActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.action_add_contact:
                EventTracker.onEvent(activity, "添加手机联系人");
                if (BaseApplication.checkLogin(activity)) {
                    Intent intent = new Intent(activity, MobileContactActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.action_scan_code:
                EventTracker.onEvent(activity, "扫一扫");
                Intent intent = new Intent(activity, ScanCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.action_settings:
                if (BaseApplication.checkLogin(activity)) {
                    activity.startActivity(new Intent(activity, SettingsActivity.class));
                }
                break;
            case R.id.action_logout:
                LoginPhoneActivity.logout(activity);
                break;
        }
        return true;
    }

    /**
     * Runs refreshMeetups each time the fragment resumes, so the city label, location, list
     * request and sort highlight are renewed on every return.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.refreshMeetups();
    }

    /**
     * adapter is null until onCreateView has run. Otherwise its maxPosition is sent as an
     * analytics value and as a string report; for example, 12 goes out as the value 12 and the
     * text "12".
     */
    @Override
    public void onPause() {
        if (adapter != null) {
            int maxPosition = adapter.maxPosition;
            Map<String, String> keyValueMap = new HashMap<>();
            keyValueMap.put("MeetupAdapter_maxPosition", String.valueOf(maxPosition));
            MobclickAgent.onEventValue(activity, "maxposition", keyValueMap, maxPosition);
            ErrorReportUtil.report(activity, "maxposition", String.valueOf(maxPosition));
        }
        super.onPause();
    }

    /** 更新UI数据 */
    protected void refreshMeetups() {
        // This is a non-forced request (false), unlike reloadFromServer's true. The sort highlight
        // is set right away from the stored type, and set again by the listener when data arrives.
        if (isHomePage) {
            final String city = BaseApplication.getCity();
            this.cityView.setText(city);
        }
        BaseApplication.updateLocation();
        BaseApplication.requestMeetupList(this.loginStateListener, false);
        this.updateSortSelection();
    }

    /** 更新数据 */
    protected void loadMeetups() {
        // This only reassigns the field, so an adapter that already exists keeps its old list
        // reference.
        this.meetups = MeetupData.getMeetupListForAdapter(MeetupApi.MeetupListType.normal);
    }

    /**
     * position includes header rows, so the header count is subtracted. For example, with 2
     * headers a click at position 2 is index 0, while header and footer taps fall outside
     * 0..size-1 and are ignored. MeetupGuides entries do nothing. Any other entry opens
     * MeetupDetailActivity with its id under "meetupid".
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final int index = position - this.listView.getHeaderViewsCount();
        if (index >= 0 && index < this.meetups.size()) {
            final Meetup meetup = this.meetups.get(index);
            if (meetup instanceof MeetupGuides) {
                return;
            } else if (meetup instanceof UserGuide) {
                EventTracker.onEvent(activity, "用户行为引导");
                UserGuide guide = (UserGuide) meetup;
                UserGuideManager.onGuideClicked(activity, guide);
                Intent intent = DeepLinkRouter.createIntentForUri(activity, guide.getUri());
                if (intent != null) {
                    // For guide type 5 that has a view as its tag, the view is captured as a share
                    // image and stored as WeiboAuthUtil.firstBitmap, after the previous bitmap is
                    // recycled.
                    if (guide.getGuideType() == 5) {
                        View contentView = (View) guide.getTag();
                        if (contentView != null) {
                            Bitmap bitmap = ImageUtils.captureViewAsShareImage(activity, contentView);
                            WeiboAuthUtil.recycleFirstBitmap();
                            WeiboAuthUtil.firstBitmap = bitmap;
                        }
                    }
                    activity.startActivity(intent);
                }
                // Guides return here whether or not an intent was built, so they never reach the
                // detail screen.
                return;
            }
            final long meetupId = meetup.getId();
            EventTracker.onEvent(activity, "邀约详情");
            final Intent intent = new Intent(activity, MeetupDetailActivity.class);
            intent.putExtra("meetupid", meetupId);
            activity.startActivity(intent);
        }
    }

    /**
     * Request 101 is the code onClick uses to start SelectCityActivity. A non-null "city" extra
     * hides the empty view, stores the city, scrolls to the top and updates the label. Unlike
     * setCity, no list request is made here.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (data != null) {
                    final String city = data.getStringExtra("city");
                    if (city != null) {
                        this.emptyView.setVisibility(View.GONE);
                        BaseApplication.setCity(city);
                        this.scrollToTop();
                        this.cityView.setText(city);
                    }
                }
                break;
        }
    }

    /** 设置城市 */
    public final void setCity(final String city) {
        // Null or empty names are ignored. Otherwise this stores the city, jumps to the top and
        // runs refreshMeetups, which also updates the label on the home page.
        if (!TextUtils.isEmpty(city)) {
            BaseApplication.setCity(city);
            this.scrollToTop();
            this.refreshMeetups();
        }
    }

    /**
     * Makes the same request as refreshMeetups but passes true, and it does not touch the city
     * label or sort highlight.
     */
    @Override
    public void reloadFromServer() {
        BaseApplication.updateLocation();
        BaseApplication.requestMeetupList(this.loginStateListener, true);
    }

    /**
     * Does nothing. MeetupListLoadListener ends the pull-to-refresh state instead.
     */
    @Override
    public void onLoadComplete() {
        
    }

    /** 滚动回顶部 */
    @Override
    public final void scrollToTop() {
        // Position 0 is the first header, unlike the starting position set in onCreateView, so the
        // sort header becomes visible again.
        this.listView.setSelection(0);
    }

    /**
     * City and logo clicks act immediately. The three sort buttons only choose a type, and the
     * block below applies it. Distance sorting first asks for a location update. Clicks on other
     * ids leave type null and change nothing.
     */
    @Override
    public void onClick(final View v) {
        NBSEventTrace.onClickEvent(v);
        MeetupData.MeetupListSortType type = null;
        switch (v.getId()) {
            case R.id.tv_city:
                MobclickAgent.onEvent(activity, "select_city");
                final Intent intent = new Intent(activity, SelectCityActivity.class);
                this.startActivityForResult(intent, 101);
                break;
            case R.id.iv_logo:
                scrollToTop();
                break;
            case R.id.tv_sort_by_intelligent:
                type = MeetupData.MeetupListSortType.sortTypeIntelligent;
                break;

            case R.id.tv_sort_by_distance:
                BaseApplication.updateLocation();
                type = MeetupData.MeetupListSortType.sortTypeDistance;
                break;
            case R.id.tv_sort_by_time:
                type = MeetupData.MeetupListSortType.sortTypeTime;
                break;
        }
        // Re-sorts MeetupData's normal list, redraws the list if the adapter exists, then moves
        // the highlight to the chosen button.
        if (type != null) {
            MeetupData.sortNormalMeetupList(type);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateSortSelection();
        }
    }

    /**
     * Reads the stored sort type rather than the last click. Each of the three cases selects
     * exactly one button and clears the other two.
     */
    final void updateSortSelection() {
        final MeetupData.MeetupListSortType type = MeetupData.getNormalMeetupListSortType();
        switch (type) {
            case sortTypeIntelligent:
                this.sortIntelligentView.setSelected(true);
                this.sortDistanceView.setSelected(false);
                this.sortTimeView.setSelected(false);
                break;
            case sortTypeDistance:
                this.sortIntelligentView.setSelected(false);
                this.sortDistanceView.setSelected(true);
                this.sortTimeView.setSelected(false);
                break;
            case sortTypeTime:
                this.sortIntelligentView.setSelected(false);
                this.sortDistanceView.setSelected(false);
                this.sortTimeView.setSelected(true);
                break;
        }
    }

}
