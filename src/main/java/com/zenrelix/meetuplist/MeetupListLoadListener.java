/*
 * Callback for when BaseApplication's meetup list request finishes. It redraws
 * MeetupListFragment's adapter, toggles the empty view and sort header depending on whether
 * meetups is empty, and ends the pull-to-refresh state.
 */
package com.zenrelix.meetuplist;

import android.view.View;

import com.zenrelix.BaseApplication;

final class MeetupListLoadListener implements BaseApplication.MeetupListListener {
    final MeetupListFragment fragment;

    MeetupListLoadListener(final MeetupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMeetupListRequestDone() {
        // Before onCreateView builds the adapter, nothing happens here, not even ending the
        // refresh.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();

            if (fragment.meetups.isEmpty()) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                // headerView is treated as any header beyond the first. For example, a non-empty
                // list with 1 header gets it added (count 2), and a later empty result sees 2 > 1
                // and removes it (count 1).
                if (fragment.listView.getHeaderViewsCount() > 1)
                    fragment.listView.removeHeaderView(fragment.headerView);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
                if (fragment.listView.getHeaderViewsCount() == 1)
                    fragment.listView.addHeaderView(fragment.headerView);
                fragment.updateSortSelection(); // 刷新了数据，重新设置排序控件的选择状态
            }
            fragment.refreshList.onRefreshComplete();
        }
    }
}
