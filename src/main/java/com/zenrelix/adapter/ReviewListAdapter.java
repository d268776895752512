/*
 * Renders the reviews in a ReviewRecvData, one row each. A row shows the reviewer's avatar and
 * gender frame, a body of reviewer name, grey separator and review text, impression tags, a
 * relative time and a status action. The adapter is also the click listener for the avatar and
 * status views and tells them apart by view id, with each view's tag carrying the reviewer id or
 * the Review. Taps on the reviewer name go through ReviewerNameSpan to openProfile, the same path
 * used by avatar taps.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.BaseApplication;
import com.zenrelix.MeetupReviewActivity;
import com.zenrelix.PersonInfoActivity;
import com.zenrelix.R;
import com.zenrelix.client.entity.Owner;
import com.zenrelix.client.entity.Review;
import com.zenrelix.client.entity.ReviewRecvData;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.customviews.tagview.CustomTagView;
import com.zenrelix.customviews.tagview.TagListView;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.DateUtils;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public final class ReviewListAdapter extends ArrayAdapter<Review> implements View.OnClickListener {

    private final ArrayList<Review> reviews;
    private final LayoutInflater inflater;
    private final ReviewRecvData receivedData;
    private final Context context;

    public ReviewListAdapter(final Context context, final ReviewRecvData receivedData) {
        super(context, R.layout.activity_comment_list_item, receivedData.getReviews());
        this.receivedData = receivedData;
        this.reviews = receivedData.getReviews();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        ReviewViewHolder holder;
        View result = convertView;
        if (convertView == null) {
            holder = new ReviewViewHolder();
            // Rows use activity_review_recv_item; this override does not use the layout id given
            // to the super constructor.
            result = inflater.inflate(R.layout.activity_review_recv_item, null);
            holder.bodyText = (TextView) result.findViewById(R.id.tv_body);
            holder.timeText = (TextView) result.findViewById(R.id.tv_time);
            holder.headImage = (ImageView) result.findViewById(R.id.iv_head);
            holder.avatarFrame = (ImageView) result.findViewById(R.id.iv_avatar_frame);
            holder.statusText = (TextView) result.findViewById(R.id.tv_review_status);
            holder.impressionsView = (TagListView) result.findViewById(R.id.tlv_impressions);
            result.setTag(holder);
        } else {
            holder = (ReviewViewHolder) convertView.getTag();
        }
        Review review = reviews.get(position);
        // A null review returns the row without binding it, so a recycled view keeps whatever
        // content it showed before.
        if (review == null) {
            return result;
        }

        long reviewer = review.getReviewer();
        // reviewer
        Owner owner = receivedData.getReviewer(reviewer);
        BaseApplication.imageLoader.displayImage(
                owner.getAvatar(), holder.headImage, BaseApplication.avatarOptions,
                new AvatarImageListener(owner.getGender())
        );
        holder.avatarFrame.setImageResource(ImageUtils.getGenderIcon(owner.getGender()));
        // The avatar's tag carries the reviewer id boxed as a Long, which onClick unboxes for
        // openProfile.
        holder.headImage.setOnClickListener(this);
        holder.headImage.setTag(reviewer);

        String name = owner.getName();
        String separator = " 对您的印象: ";
        // The spans are placed by length. For example, the name "Amy" (3) plus the 8-character
        // separator gives a grey span over [3, 11) and a clickable span over [0, 3).
        String body = name + separator + review.getContent();
        SpannableString sp = new SpannableString(body);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.hint));
        sp.setSpan(colorSpan, name.length(), name.length() + separator.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ReviewerNameSpan(ReviewListAdapter.this, reviewer);
        sp.setSpan(clickableSpan, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.bodyText.setText(sp);
        // The name is drawn in this blue because ReviewerNameSpan.updateDrawState paints with the
        // view's link color.
        holder.bodyText.setLinkTextColor(context.getResources().getColor(R.color.blue));
        // LinkMovementMethod is what delivers taps on the clickable span to
        // ReviewerNameSpan.onClick.
        holder.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Setting a movement method makes a TextView focusable, clickable and long-clickable;
        // these three calls switch those back off after it.
        holder.bodyText.setFocusable(false);
        holder.bodyText.setClickable(false);
        holder.bodyText.setLongClickable(false);
        // impressions
        ArrayList<String> impressions = review.getImpressions();
        // The impressions list is dereferenced without a null check. An empty list hides the tag
        // view entirely.
        if (impressions.isEmpty()) {
            holder.impressionsView.setVisibility(View.GONE);
        } else {
            // Tags are cleared first because a recycled row may still hold the previous review's
            // impressions.
            holder.impressionsView.clearTags();
            holder.impressionsView.setVisibility(View.VISIBLE);
            for (String text : impressions) {
                Tag tag = new Tag(text);
                holder.impressionsView.addTagOfType(tag, CustomTagView.TagStyle.IMPRESSION, false);
            }
        }
        // time
        long time = review.getUpdateTime();
        // The stored time is multiplied by 1000 before formatting, so it is treated as seconds;
        // for example, 1500 becomes 1500000 ms.
        String timeText = DateUtils.formatRelativeDateTime(time * 1000);
        holder.timeText.setText(timeText);
        // status
        boolean isReviewed = review.isReviewed();
        // Reviewed rows are disabled and lose their listener, so a recycled row cannot open the
        // review screen. Unreviewed rows store their Review in the tag for onClick.
        if (isReviewed) {
            holder.statusText.setText("已互评");
            holder.statusText.setEnabled(false);
            holder.statusText.setOnClickListener(null);
        } else {
            holder.statusText.setText("去评价");
            holder.statusText.setEnabled(true);
            holder.statusText.setTag(review);
            holder.statusText.setOnClickListener(this);
        }
        return result;
    }

    @Override
    public final void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The id switch works because getView attaches this listener only to tv_review_status and
        // iv_head.
        switch (v.getId()) {
            case R.id.tv_review_status:
                // The Review comes from the tag set in getView. Its meetup id and reviewer id
                // become the meetupId and uid extras.
                Review review = (Review) v.getTag();
                Intent intent = new Intent(context, MeetupReviewActivity.class);
                intent.putExtra("meetupId", review.getMid());
                intent.putExtra("uid", review.getReviewer());
                context.startActivity(intent);
                break;
            case R.id.iv_head:
                // Unboxes the Long stored in the avatar's tag by getView.
                long reviewer = (Long) v.getTag();
                openProfile(reviewer);
        }
    }

    /**
     * Shared by avatar taps and ReviewerNameSpan. It logs the 个人信息 event before opening the
     * profile of the given user id.
     */
    final void openProfile(final long reviewer) {
        EventTracker.onEvent(context, "个人信息");
        PersonInfoActivity.start(context, reviewer);
    }

    /**
     * Caches one row's views, including the tag list, so recycled rows can be rebound without
     * another lookup.
     */
    final class ReviewViewHolder {
        TextView bodyText;
        TextView timeText;
        TextView statusText;
        ImageView headImage;
        ImageView avatarFrame;
        TagListView impressionsView;
    }
}
