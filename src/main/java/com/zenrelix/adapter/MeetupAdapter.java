/*
 * Builds each row of the meetup list from one item, choosing a layout by the item's class. Plain
 * meetups get an owner card, guide items a dismissible tip card, and the three list-holding items
 * a horizontal pager backed by a fresh MeetupPagerAdapter. Plain and guide rows reuse recycled
 * views. Pager rows are inflated anew every time and restore their page from the static indexes in
 * MeetupPagerAdapter. The adapter is also the click listener for close buttons and the city
 * switch, and from there it calls the owning MeetupListFragment or UserGuideManager.
 */
package com.zenrelix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.R;
import com.zenrelix.client.entity.Business;
import com.zenrelix.client.entity.LightMeetups;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.MeetupData;
import com.zenrelix.client.entity.MeetupGuides;
import com.zenrelix.client.entity.OtherCityMeetups;
import com.zenrelix.client.entity.Owner;
import com.zenrelix.client.entity.UserGuide;
import com.zenrelix.customviews.MyViewPager;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.meetuplist.MeetupListFragment;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.UserGuideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the meetup list: meetups, user-guide cards (UserGuideManager), and pager rows of the
 * guide pages, the light meetups nearby and other cities' meetups (MeetupPagerAdapter).
 */
public final class MeetupAdapter extends ArrayAdapter<Meetup> implements View.OnClickListener {

    /** the furthest row shown, reported when the list is left */
    public int maxPosition;
    /**
     * Receives the chosen city when the switch-city text is tapped.
     */
    private final MeetupListFragment fragment;
    private final LayoutInflater inflater;

    public MeetupAdapter(MeetupListFragment fragment, ArrayList<Meetup> items) {
        super(fragment.getActivity(), R.layout.fragment_meetup_list_item, items);
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getActivity());
    }

    /**
     * Must match the number of distinct values getItemViewType returns (0, 1, 2), so ListView
     * keeps one recycle pool per row kind and never hands a pager row to the meetup layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Meetup meetup = getItem(position);
        // Guides are checked first, and any of the three list-holding items maps to 2. Everything
        // else, including plain Meetup objects, falls to 0.
        return meetup instanceof UserGuide ? 1
                : meetup instanceof MeetupGuides || meetup instanceof LightMeetups || meetup instanceof OtherCityMeetups ? 2 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Records the deepest position ever requested, and scrolling back up never lowers it. For
        // example, showing rows 0 to 12 and then going back to 3 leaves 12.
        maxPosition = Math.max(maxPosition, position);
        Meetup meetup = getItem(position);
        switch (getItemViewType(position)) {
            case 1:
                return guideRow((UserGuide) meetup, view, parent);
            case 2:
                // The recycled view is not passed, so a pager row is always inflated fresh.
                return pagerRow(meetup, parent);
            default:
                return meetupRow(meetup, view, parent);
        }
    }

    private View meetupRow(Meetup meetup, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_meetup_list_item, parent, false);
        }
        // The shared owner cache in MeetupData is tried first, falling back to the owner carried
        // by the meetup. If both are missing, the name and job lines are set to empty text.
        Owner owner = MeetupData.getOwner(meetup.getOwnerId());
        if (owner == null) {
            owner = meetup.getOwner();
        }
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageView frame = (ImageView) view.findViewById(R.id.iv_avatar_frame);
        if (owner != null) {
            // The avatar loads through the shared image loader, and AvatarImageListener receives
            // the owner's gender.
            BaseApplication.imageLoader.displayImage(owner.getAvatar(), avatar, BaseApplication.avatarOptions,
                    new AvatarImageListener(owner.getGender()));
            frame.setImageResource(ImageUtils.getGenderIcon(owner.getGender()));
        }
        text(view, R.id.tv_name, owner == null ? "" : owner.getName());
        text(view, R.id.tv_job_info, owner == null ? "" : owner.getJobInfo());
        text(view, R.id.tv_title, meetup.getTitle());
        text(view, R.id.tv_time, DateUtils.formatWeekDateTime(meetup.getMeetTime()));
        Business business = MeetupData.getBusiness(meetup.getBusinessId());
        // A known business shows its name; otherwise the meetup's city stands in as the place.
        text(view, R.id.tv_place, business != null ? business.getName() : meetup.getCity());
        // An expired meetup shows the ended label. Otherwise the applicant count is shown with the
        // applied suffix after it, so 5 applicants gives 5 followed by that suffix.
        text(view, R.id.tv_count, meetup.isExpired() ? "已结束" : meetup.getCountApplicant() + "人申请");
        return view;
    }

    private View guideRow(UserGuide guide, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_meetup_guide_item, parent, false);
        }
        // The card's view: a guide of type 5 is captured from it as a share image when tapped.
        guide.setTag(view);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(guide.getIconId());
        text(view, R.id.tv_text, guide.getText());
        view.findViewById(R.id.tv_arrow).setVisibility(guide.isShowRightArrow() ? View.VISIBLE : View.GONE);
        View close = view.findViewById(R.id.tv_close);
        close.setVisibility(guide.isShowCloseButton() ? View.VISIBLE : View.GONE);
        // The close button carries its guide, so onClick can tell which card to remove without
        // knowing the row position.
        close.setTag(guide);
        close.setOnClickListener(this);
        return view;
    }

    private View pagerRow(Meetup meetup, ViewGroup parent) {
        // Pager rows ignore view recycling: every call builds a new ViewPager and adapter, so the
        // page position has to come from the static indexes rather than from an old view.
        View view = inflater.inflate(R.layout.fragment_meetup_pager_item, parent, false);
        MyViewPager pager = (MyViewPager) view.findViewById(R.id.vp_cards);
        TextView cityView = (TextView) view.findViewById(R.id.tv_city);
        TextView switchView = (TextView) view.findViewById(R.id.tv_switch_city);
        List<?> items;
        int index;
        if (meetup instanceof OtherCityMeetups) {
            ArrayList<Meetup> others = ((OtherCityMeetups) meetup).getOtherCityMeetups();
            items = others;
            text(view, R.id.tv_title, "其他城市的邀约");
            MeetupPagerAdapter adapter = new MeetupPagerAdapter(getContext(), items);
            pager.setAdapter(adapter);
            // The city listener gets the list and both text views so it can update them for
            // whichever card is showing.
            CityPageChangeListener listener = new CityPageChangeListener(adapter, others, cityView, switchView);
            pager.addOnPageChangeListener(listener);
            // Clamps the saved index into the list. With 3 cities and a saved 7, min(7, 2) gives
            // 2. With an empty list, min gives -1 and max lifts it to 0.
            index = Math.max(0, Math.min(MeetupPagerAdapter.cityPageIndex, items.size() - 1));
            // Called directly so the city labels match the starting card even though no swipe has
            // happened yet.
            listener.onPageSelected(index);
            switchView.setOnClickListener(this);
        } else {
            // Only the other-city row has a city label and a switch button.
            cityView.setVisibility(View.GONE);
            switchView.setVisibility(View.GONE);
            boolean light = meetup instanceof LightMeetups;
            items = light ? ((LightMeetups) meetup).getLightMeetups() : ((MeetupGuides) meetup).getGuidePages();
            text(view, R.id.tv_title, light ? "附近的轻邀约" : "新手指南");
            MeetupPagerAdapter adapter = new MeetupPagerAdapter(getContext(), items);
            pager.setAdapter(adapter);
            // The listener is attached before setCurrentItem below, so later selections write to
            // the matching static index. Light meetups and guide pages each keep their own index.
            pager.addOnPageChangeListener(light ? new LightMeetupPageIndexListener(adapter) : new GuidePageIndexListener(adapter));
            // Only the upper bound is applied here. An empty list makes this -1, which Math.max on
            // the next step turns into 0.
            index = Math.min(light ? MeetupPagerAdapter.lightMeetupPageIndex : MeetupPagerAdapter.guidePageIndex, items.size() - 1);
        }
        // Must follow setAdapter. It runs without animation so the row appears already on its
        // saved page.
        pager.setCurrentItem(Math.max(0, index), false);
        return view;
    }

    /**
     * Casts the found view to TextView, so every id passed here must name a TextView in the row's
     * layout.
     */
    private static void text(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        // Two kinds of views use this adapter as their listener: the city switch, recognised by
        // its id, and the guide close buttons, which take the other branch.
        if (v.getId() == R.id.tv_switch_city) {
            // the city of the card shown, put there by CityPageChangeListener
            fragment.setCity((String) v.getTag());
        } else {
            UserGuide guide = (UserGuide) v.getTag();
            // Tells UserGuideManager to hide this guide type, then drops the card from the list;
            // ArrayAdapter.remove refreshes the ListView.
            UserGuideManager.hideGuide(guide.getGuideType());
            remove(guide);
        }
    }
}
