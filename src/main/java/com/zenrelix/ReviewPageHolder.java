// One page of the review pager: the person, the impressions to pick (from the server config, plus
// any already given), a comment, the person's tags to endorse when shown, and submit.
package com.zenrelix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.adapter.ReviewPagerAdapter;
import com.zenrelix.client.entity.Impression;
import com.zenrelix.client.entity.Review;
import com.zenrelix.client.entity.ReviewData;
import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.client.entity.Tag;
import com.zenrelix.client.entity.User;
import com.zenrelix.customviews.tagview.TagView;
import com.zenrelix.image.AvatarImageListener;
import com.zenrelix.util.ToastUtils;

import java.util.LinkedHashSet;

/**
 * The constructor builds the whole page, and this holder handles every click on it. Picks change
 * the shared Review and ReviewData objects directly, so activity.submit sends whatever they hold
 * at that moment.
 */
public final class ReviewPageHolder implements View.OnClickListener {
    public final View root;
    final MeetupReviewActivity activity;
    final ReviewData data;
    final Review review;
    final EditText contentView;

    public ReviewPageHolder(MeetupReviewActivity activity, ReviewPagerAdapter adapter, ReviewData data, int position,
            ViewGroup container) {
        this.activity = activity;
        this.data = data;
        this.review = data.getReview();
        root = activity.getLayoutInflater().inflate(R.layout.activity_meetup_review_page, container, false);
        User user = data.getUser();
        ((TextView) root.findViewById(R.id.tv_name)).setText(user.getName() + "\n"
                + (user.getTitle() == null ? "" : user.getTitle()) + " " + (user.getCompany() == null ? "" : user.getCompany()));
        BaseApplication.imageLoader.displayImage(user.getAvatar(), (ImageView) root.findViewById(R.id.iv_head),
                BaseApplication.avatarOptions, new AvatarImageListener(user.getGender()));
        // The LinkedHashSet keeps the configured impressions in their order, then appends earlier
        // picks that are not configured, each shown once. For example, config A, B with review
        // picks A, C gives A, B, C, with A and C checked.
        LinkedHashSet<String> impressions = new LinkedHashSet<String>();
        for (Impression impression : ServerConfig.getImpressions()) {
            impressions.add(impression.getName());
        }
        impressions.addAll(review.getImpressions());
        LinearLayout impressionList = (LinearLayout) root.findViewById(R.id.ll_impressions);
        for (String name : impressions) {
            // The view's tag is the impression name as a String, which is how onClick recognises
            // an impression.
            impressionList.addView(choice(name, name, review.getImpressions().contains(name)));
        }
        LinearLayout tagList = (LinearLayout) root.findViewById(R.id.ll_tags);
        for (Tag tag : data.getTags()) {
            // Here the tag is the Tag object itself, which sends its clicks to data.switchTag. The
            // view starts checked when the flag is above zero.
            TagView tagView = choice(tag.getName(), tag, tag.getFlag() > 0);
            tagView.setCheckEnable(data.canSetTag());
            tagList.addView(tagView);
        }
        // The tag views are still built and filled; they are only hidden together with their
        // heading.
        if (!data.isShowTags() || data.getTags().isEmpty()) {
            tagList.setVisibility(View.GONE);
            root.findViewById(R.id.tv_tags).setVisibility(View.GONE);
        }
        contentView = (EditText) root.findViewById(R.id.et_content);
        contentView.setText(review.getContent());
        Button submit = (Button) root.findViewById(R.id.btn_submit);
        // The button's label depends on whether the review was already submitted once.
        submit.setText(review.isReviewed() ? "修改评价" : "提交评价");
        submit.setOnClickListener(this);
    }

    private TagView choice(String text, Object tag, boolean checked) {
        TagView box = new TagView(activity, null);
        box.setText(text);
        box.setChecked(checked);
        box.setTag(tag);
        box.setOnClickListener(this);
        return box;
    }

    @Override
    public void onClick(View v) {
        // The view's tag decides the action: a String toggles an impression, and a Tag toggles a
        // person tag. Any other view, which here is the submit button, submits.
        Object tag = v.getTag();
        if (tag instanceof String) {
            review.switchImpression((String) tag);
        } else if (tag instanceof Tag) {
            data.switchTag((Tag) tag);
        } else {
            // The comment text is copied into the review only on submit, so typing alone leaves
            // the review unchanged.
            review.setContent(contentView.getText().toString().trim());
            // Validity is decided by Review.isValid. An invalid review is not sent, and the toast
            // asks for an impression or some words.
            if (review.isValid()) {
                activity.submit(data);
            } else {
                ToastUtils.showShort(activity, "请选择印象或写几句评价");
            }
        }
    }
}
