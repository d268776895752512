package com.zenrelix.adapter;

import android.support.v4.view.p;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelix.MeetupReviewActivity;
import com.zenrelix.ReviewPageHolder;
import com.zenrelix.client.entity.ReviewData;

import java.util.ArrayList;

/**
 * One page per review. Each page is a view built by ReviewPageHolder.
 */
public final class ReviewPagerAdapter extends p {

    private final ArrayList<ReviewData> reviews;
    private final MeetupReviewActivity activity;
    private final int mode;

    public ReviewPagerAdapter(final MeetupReviewActivity activity, final int mode, final ArrayList<ReviewData> reviews) {
        this.activity = activity;
        this.mode = mode;
        this.reviews = reviews;
    }

    @Override
    public final int c() {
        // A null list counts as zero pages.
        return reviews == null ? 0 : reviews.size();
    }

    @Override
    public final boolean a(View arg0, Object arg1) {
        // The key returned when a page is created is the page view itself, so identity is enough
        // here.
        return arg0 == arg1;
    }

    @Override
    public final Object a(ViewGroup container, int position) {
        // position must be within reviews.
        final ReviewData reviewData = reviews.get(position);
        ReviewPageHolder page = new ReviewPageHolder(activity, this, reviewData, position, container);
        View result = page.root;
        // The view is added to the container before it is returned, and the removal below takes
        // the same object out.
        container.addView(result);
        return result;
    }

    @Override
    public final void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int d() {
        return -2;
    }

}
