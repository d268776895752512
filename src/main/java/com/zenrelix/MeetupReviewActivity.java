// Reviews of the people met at a meetup (extra "meetupId", an int or a long; "uid" opens that
// person's page): one page each with impressions, a comment and tags; leaving unfinished asks.
package com.zenrelix;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrelix.adapter.ReviewPagerAdapter;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.ReviewData;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.BottomDialogUtil;
import com.zenrelix.util.ToastUtils;

import java.util.ArrayList;

public class MeetupReviewActivity extends BaseActivity {
    int meetupId;
    long uid;
    ViewPager pager;
    TextView progressView;
    final ArrayList<ReviewData> reviews = new ArrayList<ReviewData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // idExtra returns a long, which is narrowed here to fit the int field.
        meetupId = (int) MeetupDetailActivity.idExtra(getIntent(), "meetupId");
        // When this uid is positive, the loader opens that person's page first.
        uid = MeetupDetailActivity.idExtra(getIntent(), "uid");
        setContentView(R.layout.activity_meetup_review);
        ActionBarHelper.setupActionBar(this, "评价");
        pager = (ViewPager) findViewById(R.id.vp_reviews);
        progressView = (TextView) findViewById(R.id.tv_progress);
        new LoadReviewsTask().execute();
    }

    /**
     * Returns the index of the first person not yet reviewed, or -1 when everyone is done.
     * onBackPressed, the loader and SubmitTask all branch on this value.
     */
    int firstOpen() {
        for (int i = 0; i < reviews.size(); i++) {
            if (!reviews.get(i).getReview().isReviewed()) {
                return i;
            }
        }
        return -1;
    }

    void showProgress() {
        // For example, three people with one of them reviewed give "已评价 1/3 人".
        int done = 0;
        for (ReviewData data : reviews) {
            done += data.getReview().isReviewed() ? 1 : 0;
        }
        progressView.setText("已评价 " + done + "/" + reviews.size() + " 人");
    }

    void submit(ReviewData data) {
        new SubmitTask(data).execute();
    }

    @Override
    public void onBackPressed() {
        if (firstOpen() >= 0) {
            // The dialog appears only while someone is still left to review; the callback decides
            // what leaving does.
            BottomDialogUtil.showBottomDialog(this, "还有人没有评价", "确定离开吗？", "离开", "继续评价", new MeetupReviewCallback(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Loads the review pages: one per person, with the review already sent to them if any. */
    final class LoadReviewsTask extends ApiTask {
        LoadReviewsTask() {
            super(MeetupReviewActivity.this, "加载失败");
        }

        @Override
        protected Response run() {
            return MeetupApi.getSentReviews(context, meetupId);
        }

        @Override
        protected void ok(Response response) {
            ArrayList<ReviewData> list = new Gson().fromJson(response.getData(), new MeetupReviewTypeToken(this).getType());
            // The list is added to rather than replaced; the task runs once from onCreate, so the
            // list starts out empty.
            reviews.addAll(list);
            // The adapter gets the same list, so marking a review as reviewed later is seen by the
            // pages without reloading.
            pager.setAdapter(new ReviewPagerAdapter(MeetupReviewActivity.this, 0, reviews));
            for (int i = 0; i < reviews.size(); i++) {
                // If several entries match, the last one wins. With no match, the pager stays on
                // page 0.
                if (reviews.get(i).getReview().getUid() == uid) {
                    pager.setCurrentItem(i);
                }
            }
            // Without a uid, the pager jumps to the first person not yet reviewed. An index of 0
            // needs no jump because the pager already starts there, and -1 (everyone done) leaves
            // it on page 0.
            if (uid <= 0 && firstOpen() > 0) {
                pager.setCurrentItem(firstOpen());
            }
            showProgress();
            if (reviews.isEmpty()) {
                ToastUtils.showShort(context, "没有可以评价的人");
            }
        }
    }

    final class SubmitTask extends ApiTask {
        final ReviewData data;

        SubmitTask(ReviewData data) {
            super(MeetupReviewActivity.this, "评价失败");
            this.data = data;
        }

        @Override
        protected Response run() {
            // Tags are sent only when the page shows them; otherwise null is passed in their
            // place.
            return MeetupApi.submitReview(context, data.getReview(), data.isShowTags() ? data.getTags() : null);
        }

        @Override
        protected void ok(Response response) {
            // The review is marked locally so that firstOpen and showProgress count it without
            // reloading.
            data.getReview().reviewed();
            ToastUtils.showShort(context, "评价成功");
            showProgress();
            int next = firstOpen();
            // After the last open review the screen closes. Otherwise the pager moves to the next
            // open one, which may be a page before the current one.
            if (next < 0) {
                finish();
            } else {
                pager.setCurrentItem(next);
            }
        }
    }
}
