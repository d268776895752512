// Reviews the user received (extra "meetupId", an int or a long; 0 for all meetups): the
// impressions in total, then each review, whose status opens the review back.
package com.zenrelix;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrelix.adapter.ReviewListAdapter;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.Impression;
import com.zenrelix.client.entity.Response;
import com.zenrelix.client.entity.ReviewRecvData;
import com.zenrelix.util.ActionBarHelper;

public class MeetupReviewRecvActivity extends BaseActivity {
    int meetupId;
    ListView list;
    TextView statsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetupId = (int) MeetupDetailActivity.idExtra(getIntent(), "meetupId");
        setContentView(R.layout.activity_meetup_review_recv);
        ActionBarHelper.setupActionBar(this, "收到的评价");
        list = (ListView) findViewById(R.id.lv_reviews);
        list.setEmptyView(findViewById(R.id.tv_empty));
        statsView = (TextView) findViewById(R.id.tv_stats);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Again on return, since a review sent back changes the rows' status.
        new LoadTask().execute();
    }

    final class LoadTask extends ApiTask {
        LoadTask() {
            super(MeetupReviewRecvActivity.this, "加载失败");
        }

        @Override
        protected Response run() {
            return MeetupApi.getReceivedReviews(context, meetupId);
        }

        @Override
        protected void ok(Response response) {
            // The whole ReviewRecvData is parsed from getResult, unlike the other screens here,
            // which read getData.
            ReviewRecvData data = new Gson().fromJson(response.getResult(), ReviewRecvData.class);
            StringBuilder stats = new StringBuilder("大家对您的印象：");
            for (Impression impression : data.getImpressions()) {
                // For example, impressions "A" ×3 and "B" ×1 give "大家对您的印象：A ×3  B ×1  ".
                stats.append(impression.getName()).append(" ×").append(impression.getCount()).append("  ");
            }
            // With no impressions, the stats line is blank rather than showing the heading alone.
            statsView.setText(data.getImpressions().isEmpty() ? "" : stats);
            list.setAdapter(new ReviewListAdapter(MeetupReviewRecvActivity.this, data));
        }
    }
}
