package com.zenrelix;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 通过类型选择约会地点
 */
public class LightMeetupLocationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView businessTab, regionTab, locationTab;
    private int currentIndex = -1;
    private final Fragment[] fragments = new Fragment[3];
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_light_meetup_location);

        Intent intent = getIntent();
        // A saved city takes precedence over the intent extra, so a recreated screen keeps the
        // city it showed.
        if (savedInstanceState != null) {
            cityName = savedInstanceState.getString("city");
        } else {
            cityName = intent.getStringExtra("city");
        }

        // A missing or empty city falls back to the application's current city.
        if (TextUtils.isEmpty(cityName)) {
            cityName = BaseApplication.getCurrentCity();
        }

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        businessTab = (TextView) findViewById(R.id.tv_business);
        businessTab.setOnClickListener(this);
        regionTab = (TextView) findViewById(R.id.tv_region);
        regionTab.setOnClickListener(this);
        locationTab = (TextView) findViewById(R.id.tv_location);
        locationTab.setOnClickListener(this);

        // After recreation the restored fragments are found again by tag, so only missing ones are
        // added. This avoids stacking duplicates in the same container.
        FragmentManager manager = getFragmentManager();
        fragments[0] = manager.findFragmentByTag("business");
        fragments[1] = manager.findFragmentByTag("region");
        fragments[2] = manager.findFragmentByTag("location");

        FragmentTransaction transaction = manager.beginTransaction();
        if (fragments[0] == null) {
            fragments[0] = BusinessFragment.newInstance(cityName);
            transaction.add(R.id.pager, fragments[0], "business");
        }
        if (fragments[1] == null) {
            fragments[1] = RegionFragment.newInstance(cityName);
            transaction.add(R.id.pager, fragments[1], "region");
        }
        if (fragments[2] == null) {
            fragments[2] = LocationFragment.newInstance(cityName);
            transaction.add(R.id.pager, fragments[2], "location");
        }
        // The add transaction is committed before selectTab's hide/show transaction, so the hide
        // and show apply to fragments that are already added.
        transaction.commit();
        // On recreation onRestoreInstanceState later switches to the saved tab. Because
        // currentIndex is already 0 by then, a saved 0 changes nothing.
        selectTab(0);
    }

    /**
     * Shows only the fragment at index, hides the other two, and marks the matching tab as
     * selected.
     */
    private void selectTab(int index) {
        // Indexes outside 0..2 are ignored, including the initial -1.
        if (index < 0 || index >= fragments.length) {
            return;
        }
        // Selecting the current tab again does nothing, which keeps redundant transactions away.
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index) {
                transaction.hide(fragments[i]);
            } else {
                transaction.show(fragments[i]);
            }
        }
        transaction.commit();

        businessTab.setSelected(false);
        regionTab.setSelected(false);
        locationTab.setSelected(false);
        switch (index) {
        case 0:
            businessTab.setSelected(true);
            break;
        case 1:
            regionTab.setSelected(true);
            break;
        case 2:
            locationTab.setSelected(true);
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("city", cityName);
        // This value is read back in onRestoreInstanceState to reselect the same tab.
        outState.putInt("currentFragmentIndex", currentIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, so the first tab is used.
        int index = savedInstanceState.getInt("currentFragmentIndex");
        selectTab(index);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
        case R.id.iv_back:
            EventTracker.onEvent(this, "返回");
            finish();
            break;
        case R.id.tv_business:
            EventTracker.onEvent(this, "楼宇");
            selectTab(0);
            break;
        case R.id.tv_region:
            EventTracker.onEvent(this, "商圈");
            selectTab(1);
            break;
        case R.id.tv_location:
            EventTracker.onEvent(this, "地图");
            selectTab(2);
            break;
        }
    }
}
