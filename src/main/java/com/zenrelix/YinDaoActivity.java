/*
 * Decides at launch whether to show the guide pager or skip it, and builds the pager from two
 * parallel arrays: one centered text page per entry of PAGES, with the background from COLORS at
 * the same index. The page-change listener and a runnable posted 500 ms later both receive this
 * activity. The enter button and the skip path both end in enter(). enter() checks the session off
 * the main thread and then stores the current version code, so the next launch skips the guide
 * unless ForceShowGuide is set again.
 */
package com.zenrelix;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.zenrelix.adapter.ViewPagerAdapter;
import com.zenrelix.client.api.TokenApi;
import com.zenrelix.util.DeviceUtil;
import com.zenrelix.util.PrefKeyUtil;
import com.zenrelix.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the guide pages on first start, when "ForceShowGuide" is set and after an update
 * (the version stored under PrefKeyUtil.getAppVersionKey() is not this one), with the page
 * indicator, a swipe hint on the last page and the enter button; later starts go straight on.
 * Entering gets a trial session when there is none, then opens MainActivity.
 */
public class YinDaoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * PAGES and COLORS are read with the same index, so COLORS needs at least as many entries as
     * PAGES; any extra colors are ignored.
     */
    private static final String[] PAGES = { "认识同行业的人", "约见面，聊工作", "关系链里找到对的人", "开始吧" };
    private static final int[] COLORS = { 0xFF3F7FBF, 0xFF3FA57F, 0xFFBF7F3F, 0xFF7F5FBF };

    /**
     * These fields are package-visible rather than private, so helpers built with this activity
     * can reach them.
     */
    View pageIndicator;
    View enterButton;
    View swipeHint;
    Animation swipeHintAnimation;
    /**
     * Set once by the first call to enter() and never reset, because the activity finishes
     * afterwards.
     */
    private boolean entering;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // The guide is skipped only when ForceShowGuide is stored as false and the stored version
        // equals this build's. On a first install the flag defaults to true and the stored version
        // is null, so the guide shows. If "12" is stored and this build is 12 with the flag false,
        // enter() runs before any layout is set.
        if (!PrefUtil.getBoolean(this, "ForceShowGuide", true) && String.valueOf(DeviceUtil.getVersionCode(this))
                .equals(PrefUtil.getString(this, PrefKeyUtil.getAppVersionKey(), null))) {
            enter();
            return;
        }
        setContentView(R.layout.activity_yindao);
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < PAGES.length; i++) {
            TextView page = new TextView(this);
            page.setText(PAGES[i]);
            page.setTextSize(24);
            page.setTextColor(Color.WHITE);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(COLORS[i]);
            pages.add(page);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(pages));
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new YinDaoPageChangeListener(this));
        pageIndicator = indicator;
        enterButton = findViewById(R.id.btn_enter);
        enterButton.setOnClickListener(this);
        swipeHint = findViewById(R.id.tv_swipe_hint);
        // Slides from 0.3 of its own width right to 0.3 left, with no vertical move. It is built
        // here but not started here.
        swipeHintAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, -0.3f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        swipeHintAnimation.setDuration(800);
        swipeHintAnimation.setRepeatCount(Animation.INFINITE);
        pager.postDelayed(new YinDaoShowRunnable(this), 500);
    }

    @Override
    public void onClick(View v) {
        enter();
    }

    /** The guide is done: a user with no session gets a trial one, then the main screen opens. */
    void enter() {
        // A second tap while the background task is still running would otherwise start a second
        // task and open MainActivity twice.
        if (entering) {
            return;
        }
        entering = true;
        // The flag is cleared at once, but the version key is only written once the task finishes.
        DeviceUtil.setForceShowGuide(this, false);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // An empty refresh token means there is no session yet, so a trial one is
                // registered on the worker thread before the main screen opens.
                if (TextUtils.isEmpty(BaseApplication.getUserSession().getRt())) {
                    TokenApi.registerTrial(getApplicationContext());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                PrefUtil.putString(YinDaoActivity.this, PrefKeyUtil.getAppVersionKey(),
                        String.valueOf(DeviceUtil.getVersionCode(YinDaoActivity.this)));
                // Forwards the launch intent's extras to MainActivity. finish() keeps the guide
                // out of the back stack.
                startActivity(new Intent(YinDaoActivity.this, MainActivity.class).putExtras(getIntent()));
                finish();
            }
        }.execute();
    }
}
