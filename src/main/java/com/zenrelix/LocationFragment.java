// Tab "地图" of LightMeetupLocationActivity: asks for a position fix when first shown and then shows
// the map around it (BusinessMapFragment); without a fix in time it stops with a timeout message.
package com.zenrelix;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zenrelix.meetuplist.BaseFragment;
import com.zenrelix.util.GeoUtils;

import java.util.Timer;

/**
 * Registers itself with the shared location client while waiting for a fix and unregisters in
 * stopLoading.
 */
public class LocationFragment extends BaseFragment implements BDLocationListener {

    /** how long to wait for a fix before giving up */
    static long timeoutMs = 15000;

    Activity activity;
    /**
     * Read from the "city" argument and passed on to BusinessMapFragment.
     */
    private String city;
    private TextView statusView;
    /**
     * Non-null only while waiting for a fix; onReceiveLocation ignores fixes without it, and
     * onHiddenChanged starts no second wait while it is set.
     */
    private Timer timer;
    /**
     * Once true, showing the tab again neither asks again nor shows the retry text.
     */
    private boolean located;

    /**
     * The city name is read back from the "city" argument in onCreateView.
     */
    public static Fragment newInstance(String cityName) {
        return BusinessListFragment.withArgs(new LocationFragment(), cityName, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        city = getArguments().getString("city");
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        statusView = (TextView) view.findViewById(R.id.tv_status);
        // The status view is disabled while a fix is pending and enabled again by stopLoading, so
        // taps only retry after a failure.
        statusView.setOnClickListener(v -> startLoading());
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Asks only when shown, not yet located and not already waiting.
        if (!hidden && !located && timer == null) {
            startLoading();
        }
    }

    /** Uses the last fix if there is one, else asks the location client and starts the timeout. */
    void startLoading() {
        BDLocation last = BaseApplication.getLocation();
        // A cached, valid fix shows the map at once without waiting.
        if (last != null && GeoUtils.hasValidLocation()) {
            showMap(last);
            return;
        }
        statusView.setText("正在定位…");
        statusView.setEnabled(false);
        BaseApplication.locationClient.registerLocationListener(this);
        BaseApplication.updateLocation();
        timer = new Timer();
        // The timeout task gets this fragment and fires after timeoutMs, 15000 ms by default, 15
        // s.
        timer.schedule(new TimeoutTimerTask(this), timeoutMs);
    }

    /** Stops waiting for a fix; without one a tap on the status asks again. */
    void stopLoading() {
        if (timer != null) {
            timer.cancel();
            // Nulled so late fixes are ignored and a later show or tap can start a new wait.
            timer = null;
        }
        BaseApplication.locationClient.unRegisterLocationListener(this);
        // statusView is null before onCreateView has run.
        if (!located && statusView != null) {
            statusView.setText("定位失败，点击重试");
            statusView.setEnabled(true);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes without a position (type 62) are left to LocationReceiver's retries and the timeout.
        if (timer != null && GeoUtils.isValidCoordinate(location.getLongitude(), location.getLatitude())) {
            showMap(location);
        }
    }

    private void showMap(BDLocation location) {
        // Set before stopLoading so it does not show the retry text.
        located = true;
        stopLoading();
        // A fix can come in after the fragment was detached; then no map is shown.
        if (!isAdded()) {
            return;
        }
        statusView.setVisibility(View.GONE);
        // replace keeps a single map in the container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.map_container, BusinessMapFragment.newInstance(city, location.getLatitude(), location.getLongitude()))
                .commit();
    }

    @Override
    public void onDestroy() {
        // Stops the timer and unregisters the listener, so the location client no longer calls
        // back into a destroyed fragment.
        stopLoading();
        super.onDestroy();
    }
}
