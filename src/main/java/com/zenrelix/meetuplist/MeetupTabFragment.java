/*
 * Hosts the meetup list as a child fragment and holds the pager that ScrollListFragment uses for
 * the user's own lists. onCreateView wires the send button and attaches the list once, and
 * refresh() scrolls that child to the top and starts its pull-to-refresh. LoadMeetupListTask keeps
 * a cursor and a hasMore flag between calls to load(). Each call fetches one page, hands it to
 * MeetupData and advances the cursor from the response's extra fields.
 */
package com.zenrelix.meetuplist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenrelix.R;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.MeetupData;
import com.zenrelix.client.entity.MeetupList;
import com.zenrelix.client.entity.Response;

/**
 * The meetups tab: hosts the home-page meetup list (MeetupListFragment.newInstance()) under a
 * button that opens the send-meetup screen.
 */
public class MeetupTabFragment extends BaseFragment {

    Activity context;
    MeetupListFragment list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_meetup_tab, container, false);
        view.findViewById(R.id.btn_send_meetup).setOnClickListener(new SendMeetupClickListener(this));
        // After the fragment is recreated, the child manager has already restored the list under
        // the tag "list", so it is looked up first and added only when absent; otherwise a second
        // list would be stacked in the container.
        list = (MeetupListFragment) getChildFragmentManager().findFragmentByTag("list");
        if (list == null) {
            list = MeetupListFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.fl_meetup_list, list, "list").commit();
        }
        return view;
    }

    /** Double tap on the tab: back to the top and pull the list afresh. */
    public void refresh() {
        // refreshList stays null until the child has built its view, so an early double tap does
        // nothing.
        if (list != null && list.refreshList != null) {
            list.scrollToTop();
            list.refreshList.setRefreshing();
        }
    }

    /**
     * Loads one of the user's own meetup lists (owned or participant) page by page into
     * MeetupData; run from a worker thread (ScrollListFragment.LoadTask).
     */
    static final class LoadMeetupListTask {
        final MeetupApi.MeetupListType type;
        /** the cursor of the next page; 0: the first */
        long lastMid;
        boolean hasMore = true;

        LoadMeetupListTask(MeetupApi.MeetupListType type) {
            this.type = type;
        }

        /** false when the request failed */
        boolean load(Context context, boolean reload) {
            // A reload starts from the first page, whatever earlier calls reached.
            if (reload) {
                lastMid = 0;
            }
            Response response = MeetupApi.getList(context, type, lastMid, 0);
            // On failure lastMid and hasMore keep their old values, so the same page is asked for
            // next time.
            if (response.getStatus() != 0 || response.getResult() == null) {
                return false;
            }
            MeetupList meetupList = new Gson().fromJson(response.getResult(), new MeetupListTypeToken(this).getType());
            // Gets the cursor this request used, before it is replaced below.
            MeetupData.updateSpecifiedMeetupList(meetupList, lastMid, type);
            JsonElement next = response.getExtraElement("lastMid");
            JsonElement more = response.getExtraElement("hasMore");
            lastMid = next == null ? 0 : next.getAsLong();
            // More pages exist only if the server says so and also gives a positive cursor. For
            // example, {"lastMid": 57, "hasMore": true} gives 57 and true. {"hasMore": true} with
            // no lastMid gives 0 and false, which keeps a later load from restarting at the first
            // page.
            hasMore = more != null && more.getAsBoolean() && lastMid > 0;
            return true;
        }
    }
}
