/*
 * Keeps the city labels in step with a meetup pager. On each page selection it stores the index in
 * the static MeetupPagerAdapter.cityPageIndex and shows the selected meetup's city as one view's
 * text and another view's tag. Scroll events are ignored.
 */
package com.zenrelix.adapter;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenrelix.client.entity.Meetup;

import java.util.ArrayList;

final class CityPageChangeListener implements ViewPager.OnPageChangeListener {

    final MeetupPagerAdapter owner;
    final TextView cityView, cityTagView;
    final ArrayList meetups;

    CityPageChangeListener(MeetupPagerAdapter owner, ArrayList meetups, TextView cityView, TextView cityTagView) {
        this.owner = owner;
        this.meetups = meetups;
        this.cityView = cityView;
        this.cityTagView = cityTagView;
    }

    @Override
    public void onPageSelected(int position) {
        // The index is static, so it is shared by every MeetupPagerAdapter instead of being held
        // per adapter.
        MeetupPagerAdapter.cityPageIndex = position;
        // position must be a valid index into meetups, and each element must be a Meetup.
        String city = ((Meetup) meetups.get(position)).getCity();
        cityView.setText(city);
        cityTagView.setTag(city);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
