/*
 * Clickable span over a reviewer's name in a review row. A tap records the event with the NBS
 * tracer and opens that reviewer's profile through the adapter's openProfile.
 */
package com.zenrelix.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class ReviewerNameSpan extends ClickableSpan {

    final long reviewerId;
    final ReviewListAdapter adapter;

    ReviewerNameSpan(ReviewListAdapter adapter, long reviewerId) {
        this.adapter = adapter;
        this.reviewerId = reviewerId;
    }

    @Override
    public void onClick(View widget) {
        NBSEventTrace.onClickEvent(widget);
        adapter.openProfile(reviewerId);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Paints with the TextView's link color and turns off the default underline, so the name
        // shows as coloured text rather than an underlined link.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
