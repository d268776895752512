/*
 * Builds the profile tab from cached data and refreshes it through LoadTask. onCreateView finds
 * the views, then bind() fills the header and both meetup lists from BaseApplication's current
 * user and MeetupData. refresh() starts a LoadTask that fetches the profile and the first pages in
 * the background, and its onPostExecute calls bind() again. The two pagers, owned and joined, keep
 * their cursors across tasks, so load-more and refresh share that state. Each row carries its
 * Meetup as its tag, which the click, long-click and removal handlers read back.
 */
package com.zenrelix.meetuplist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.R;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.api.ProfileApi;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.MeetupData;
import com.zenrelix.client.entity.User;
import com.zenrelix.customviews.CustomScrollView;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.DeepLinkRouter;
import com.zenrelix.util.ToastUtils;

import java.util.List;

/**
 * The "myself" tab: the user's profile header over the meetups they started and the ones they
 * applied to, in a scroll view whose title fades in as the header scrolls away. A long press on a
 * meetup offers to delete it (or withdraw the application) and to manage (or open) it.
 */
public class ScrollListFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    CustomScrollView scrollView;
    private Activity context;
    private LayoutInflater inflater;
    private View header;
    private View titleView;
    private View loadMoreView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView jobView;
    private TextView editView;
    private LinearLayout ownedList;
    private LinearLayout joinedList;
    /**
     * Made with the fragment, not its view, so the cursors and hasMore flags outlive a recreated
     * view.
     */
    private final MeetupTabFragment.LoadMeetupListTask owned = new MeetupTabFragment.LoadMeetupListTask(MeetupApi.MeetupListType.owned);
    private final MeetupTabFragment.LoadMeetupListTask joined = new MeetupTabFragment.LoadMeetupListTask(MeetupApi.MeetupListType.participant);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_scroll_list, container, false);
        scrollView = (CustomScrollView) view.findViewById(R.id.sv_scroll);
        scrollView.setScrollViewListener(new ScrollListener(this));
        header = view.findViewById(R.id.ll_header);
        titleView = view.findViewById(R.id.tv_title);
        avatarView = (ImageView) view.findViewById(R.id.iv_head);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        jobView = (TextView) view.findViewById(R.id.tv_job_info);
        editView = (TextView) view.findViewById(R.id.tv_edit);
        editView.setOnClickListener(this);
        ownedList = (LinearLayout) view.findViewById(R.id.ll_owned);
        joinedList = (LinearLayout) view.findViewById(R.id.ll_joined);
        loadMoreView = view.findViewById(R.id.tv_load_more);
        loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
        view.findViewById(R.id.tv_refresh).setOnClickListener(new RefreshClickListener(this));
        // Cached data shows at once; the refresh that follows replaces it when the server answers.
        bind();
        refresh();
        return view;
    }

    /** Loads the profile and both lists from the start. */
    public void refresh() {
        LoadTask task = new LoadTask();
        // With reload set, both cursors go back to the first page and the profile is fetched
        // again.
        task.reload = true;
        task.execute();
    }

    /** The title shows as the header scrolls out of sight. */
    void handleScroll() {
        int height = header.getHeight();
        // The alpha is the scroll offset over the header height, capped at 1. For example, with a
        // 400 px header, scrollY 100 gives 0.25 and scrollY 600 gives 1. Before layout the height
        // is 0, and the check keeps the title hidden instead of dividing by zero.
        titleView.setAlpha(height == 0 ? 0f : Math.min(1f, scrollView.getScrollY() / (float) height));
    }

    private void bind() {
        User user = BaseApplication.getCurrentUser();
        boolean loggedIn = BaseApplication.isLoggedIn();
        // Uses the user's name when one is set. Otherwise a signed-in user gets an empty name and
        // a visitor gets the guest label.
        nameView.setText(user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : loggedIn ? "" : "游客");
        // Shows the title alone when the company is empty, otherwise "title • company", and shows
        // nothing without a user.
        jobView.setText(user == null ? "" : TextUtils.isEmpty(user.getCompany()) ? user.getTitle()
                : user.getTitle() + " • " + user.getCompany());
        if (user != null) {
            BaseApplication.imageLoader.displayImage(user.getAvatar(), avatarView, BaseApplication.avatarOptions,
                    new AvatarImageListener(user.getGender()));
        }
        editView.setText(loggedIn ? "编辑资料" : "登录");
        fill(ownedList, MeetupData.getMeetupListForAdapter(MeetupApi.MeetupListType.owned), "还没有发起过邀约");
        fill(joinedList, MeetupData.getMeetupListForAdapter(MeetupApi.MeetupListType.participant), "还没有申请过邀约");
        // The button stays while either list has pages left.
        loadMoreView.setVisibility(owned.hasMore || joined.hasMore ? View.VISIBLE : View.GONE);
        // The runnable waits for a later turn of the main thread, after the rows just added.
        scrollView.post(new ScrollRunnable(this));
    }

    private void fill(LinearLayout list, List<Meetup> meetups, String emptyText) {
        // bind runs after every load, so the rows are rebuilt from MeetupData rather than
        // appended.
        list.removeAllViews();
        for (Meetup meetup : meetups) {
            // Passing the list with attachToRoot false gives the row the list's layout params
            // without adding it yet.
            ViewGroup item = (ViewGroup) inflater.inflate(R.layout.fragment_scroll_list_item, list, false);
            ((TextView) item.findViewById(R.id.tv_title)).setText(meetup.getTitle());
            ((TextView) item.findViewById(R.id.tv_time)).setText(DateUtils.formatWeekDateTime(meetup.getMeetTime()));
            ((TextView) item.findViewById(R.id.tv_status)).setText(meetup.isExpired() ? "已结束"
                    : isMine(meetup) ? meetup.getCountApplicant() + "人申请" : "已申请");
            // onClick, onLongClick, onItemRemoved and onItemOptionSelected all read the Meetup
            // back from this tag.
            item.setTag(meetup);
            item.setOnClickListener(this);
            item.setOnLongClickListener(this);
            list.addView(item);
        }
        // The placeholder row is added only when the list has no meetup.
        if (meetups.isEmpty()) {
            TextView empty = (TextView) inflater.inflate(R.layout.fragment_scroll_list_empty, list, false);
            empty.setText(emptyText);
            list.addView(empty);
        }
    }

    private static boolean isMine(Meetup meetup) {
        return meetup.getOwnerId() == BaseApplication.getCurrentUid();
    }

    private void open(String uri) {
        Intent intent = DeepLinkRouter.createIntentForUri(context, uri);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The edit view is the only other view with this listener; every other click comes from a
        // meetup row.
        if (v == editView) {
            if (BaseApplication.checkLogin(context)) {
                open(DeepLinkRouter.profileEditUri());
            }
        } else {
            open(DeepLinkRouter.meetupUri(((Meetup) v.getTag()).getId()));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The owner gets the delete and manage labels, and anyone else gets the withdraw and
        // details labels; ViewRemoveDialogListener acts on the picked one for this row.
        String[] items = isMine((Meetup) v.getTag()) ? new String[] { "删除邀约", "管理邀约" }
                : new String[] { "取消申请", "查看详情" };
        new AlertDialog.Builder(context).setItems(items, new ViewRemoveDialogListener(this, v)).show();
        return true;
    }

    /** The item is already off the list: delete the meetup (or withdraw), then reload. */
    void onItemRemoved(ViewGroup item) {
        LoadTask task = new LoadTask();
        task.removed = (Meetup) item.getTag();
        // The removal runs first, then both lists reload from the first page, so the rows match
        // the server.
        task.reload = true;
        task.execute();
    }

    void onItemOptionSelected(ViewGroup item) {
        Meetup meetup = (Meetup) item.getTag();
        open(isMine(meetup) ? DeepLinkRouter.meetupAdminUri(meetup.getId()) : DeepLinkRouter.meetupUri(meetup.getId()));
    }

    /** Loads the next pages of both lists (or, with reload, the profile and the first pages). */
    final class LoadTask extends AsyncTask<Void, Void, String> {
        boolean reload;
        Meetup removed;

        @Override
        protected String doInBackground(Void... params) {
            if (removed != null) {
                boolean mine = isMine(removed);
                int status = (mine ? MeetupApi.deleteMeetup(context, removed.getId())
                        : MeetupApi.cancelMeetup(context, removed.getId())).getStatus();
                // When the delete or withdraw fails, nothing is loaded. onPostExecute still binds,
                // so the rows are rebuilt from MeetupData as it stands.
                if (status != 0) {
                    return mine ? "删除失败" : "取消失败";
                }
            }
            if (reload) {
                // The result is not checked; bind reads the user from BaseApplication afterwards.
                ProfileApi.fetchSelfProfile(context);
            }
            // A list is fetched when reloading or when it has more pages; a skipped list counts as
            // success. For example, on load-more with owned.hasMore false and joined.hasMore true,
            // only joined is fetched.
            boolean ok = !(reload || owned.hasMore) || owned.load(context, reload);
            // &= does not short-circuit, so joined is still tried after owned fails.
            ok &= !(reload || joined.hasMore) || joined.load(context, reload);
            return ok ? null : "加载失败，请稍后再试";
        }

        @Override
        protected void onPostExecute(String error) {
            if (error != null) {
                ToastUtils.showShort(context, error);
            }
            // A null view means the view was destroyed while the task ran; the toast still shows,
            // but binding is skipped.
            if (getView() != null) {
                bind();
            }
        }
    }
}
