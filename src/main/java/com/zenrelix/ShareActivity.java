// Shares a meetup (extras "meetupId", "shareType"): the server counts the share and names its
// poster, which PosterCache downloads and keeps; the card with the poster becomes the share image
// that WXEntryActivity shares to Weixin.
package com.zenrelix;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zenrelix.client.api.MeetupApi;
import com.zenrelix.client.entity.Meetup;
import com.zenrelix.client.entity.MeetupData;
import com.zenrelix.client.entity.Response;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.EventTracker;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.PosterCache;
import com.zenrelix.util.WeixinShare;

import java.io.File;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    long meetupId;
    int shareType;
    View card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras go through MeetupDetailActivity.idExtra, which returns a long, so shareType
        // is narrowed to int here.
        meetupId = MeetupDetailActivity.idExtra(getIntent(), "meetupId");
        shareType = (int) MeetupDetailActivity.idExtra(getIntent(), "shareType");
        setContentView(R.layout.activity_share);
        ActionBarHelper.setupActionBar(this, "分享邀约");
        card = findViewById(R.id.ll_card);
        findViewById(R.id.btn_share).setOnClickListener(this);
        // A meetup already held in MeetupData fills the card at once, so a cached copy shows while
        // LoadTask asks the server for the current detail.
        Meetup cached = MeetupData.getMeetup(meetupId);
        if (cached != null) {
            MeetupDetailActivity.showMeetupTo(card, cached);
        }
        new LoadTask().execute();
    }

    @Override
    public void onClick(View v) {
        // Every tap starts a fresh ShareTask, so each tap sends its own share request.
        new ShareTask().execute();
    }

    final class LoadTask extends ApiTask {
        LoadTask() {
            super(ShareActivity.this, "加载失败");
        }

        @Override
        protected Response run() {
            return MeetupApi.getDetail(context, meetupId);
        }

        @Override
        protected void ok(Response response) {
            // The server's detail is drawn onto the same card view and replaces whatever the
            // cached copy drew.
            MeetupDetailActivity.showMeetupTo(card, MeetupDetailActivity.parseMeetup(response.getData()));
        }
    }

    final class ShareTask extends ApiTask {
        /**
         * The data object of a status-0 share reply; ok() reads the title, desc and url from it
         * later.
         */
        JsonObject share;

        ShareTask() {
            super(ShareActivity.this, "分享失败");
        }

        @Override
        protected Response run() {
            Response response = MeetupApi.shareMeetup(context, meetupId, shareType);
            // Only a status-0 reply fills share and starts the poster wait; any other reply is
            // returned unchanged.
            if (response.getStatus() == 0) {
                share = response.getData().getAsJsonObject();
                if (share.has("poster")) {
                    // The download runs on its own thread; the poster is current once it is saved.
                    // (A real wait: SystemClock.sleep does not wait under Robolectric.)
                    PosterCache cache = new PosterCache(context, share.get("poster").toString());
                    // Stored in the static field, so code that reads PosterCache.instance gets the
                    // cache now loading this poster.
                    PosterCache.instance = cache;
                    String md5 = share.getAsJsonObject("poster").get("md5").getAsString();
                    // Polls every 100 ms for at most 100 rounds, about 10 s, until the cached
                    // poster's md5 equals the md5 in the reply. On timeout the share goes on with
                    // whatever poster file exists.
                    for (int i = 0; i < 100 && !TextUtils.equals(cache.poster.getMd5(), md5); i++) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt ends the wait at once instead of starting another
                            // round.
                            break;
                        }
                    }
                }
            }
            return response;
        }

        @Override
        protected void ok(Response response) {
            // The poster comes from poster.png in the app's private files directory; if that file
            // is absent the card is captured without a poster.
            File poster = getFileStreamPath("poster.png");
            if (poster.isFile()) {
                ImageView posterView = (ImageView) findViewById(R.id.iv_poster);
                posterView.setImageBitmap(BitmapFactory.decodeFile(poster.getPath()));
                posterView.setVisibility(View.VISIBLE);
            }
            // After the next layout, so the image holds the poster.
            card.post(new Runnable() {
                @Override
                public void run() {
                    WeixinShare.setCachedBitmap(ImageUtils.captureViewAsShareImage(context, card));
                    // A missing title, desc or url becomes an empty string, so all three extras
                    // are always put on the intent.
                    String title = share.has("title") ? share.get("title").getAsString() : "";
                    String desc = share.has("desc") ? share.get("desc").getAsString() : "";
                    String url = share.has("url") ? share.get("url").getAsString() : "";
                    EventTracker.onEvent(context, "分享邀约");
                    startActivity(new Intent(WeixinShare.wxEntryClass).putExtra("title", title)
                            .putExtra("desc", desc).putExtra("url", url));
                }
            });
        }
    }
}
