/*
 * Pager adapter that builds one page per ReviewData. Each page is a ReviewPageHolder given the
 * activity, this adapter, the data, the position and the container, and its root view is added to
 * the container. The page objects are the views themselves, so destroyItem simply removes the
 * view.
 */
package com.zenrelix.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelix.MeetupReviewActivity;
import com.zenrelix.ReviewPageHolder;
import com.zenrelix.client.entity.ReviewData;

import java.util.ArrayList;

public final class ReviewPagerAdapter extends PagerAdapter {

    private final ArrayList<ReviewData> reviews;
    private final MeetupReviewActivity activity;
    private final int mode;

    public ReviewPagerAdapter(final MeetupReviewActivity activity, final int mode, final ArrayList<ReviewData> reviews) {
        this.activity = activity;
        this.mode = mode;
        this.reviews = reviews;
    }

    @Override
    public final int getCount() {
        // A null review list counts as zero pages.
        return reviews == null ? 0 : reviews.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the added view itself as the
        // page object.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final ReviewData reviewData = reviews.get(position);
        ReviewPageHolder page = new ReviewPageHolder(activity, this, reviewData, position, container);
        View result = page.root;
        container.addView(result);
        return result;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild
        // all pages, so any change to the review list appears after a refresh.
        return POSITION_NONE;
    }

}
