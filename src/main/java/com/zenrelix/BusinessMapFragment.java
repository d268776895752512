// The map of the "地图" tab: a tap on the map selects that point, and shortly after (the timer
// ticks on the UI thread, so quick taps load once) the places nearest to it are listed; a tap on one
// picks it, a tap on the point's line picks the point itself. Enter in the box searches by name.
package com.zenrelix;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenrelix.adapter.LightBusinessListAdapter;
import com.zenrelix.client.entity.Business;
import com.zenrelix.client.entity.LocationInfo;
import com.zenrelix.meetuplist.BaseFragment;
import com.zenrelix.util.EventTracker;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class BusinessMapFragment extends BaseFragment implements BusinessListLoader.BusinessListCallback,
        AdapterView.OnItemClickListener {

    /**
     * Example: taps at 0 ms and 200 ms cancel the first timer, so one load runs at about 500 ms
     * for the second point.
     */
    static final long SETTLE_MS = 300;

    Activity activity;
    private String city;
    private TextView pointView, emptyView;
    private EditText searchView;
    private ListView listView;
    /**
     * The latest selected point. The loader, pickPoint and searchKeyword all read it when they
     * run.
     */
    private LatLng selected;
    private Timer timer;
    private final ArrayList<Business> businesses = new ArrayList<Business>();

    static BusinessMapFragment newInstance(String city, double latitude, double longitude) {
        // Always passes a point, which onCreateView requires.
        return BusinessListFragment.withArgs(new BusinessMapFragment(), city, null, new double[] { latitude, longitude });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        city = getArguments().getString("city");
        View view = inflater.inflate(R.layout.fragment_business_map, container, false);
        MapView mapView = (MapView) view.findViewById(R.id.map_view);
        mapView.getMap().setOnMapClickListener(new MapClickListener(this));
        pointView = (TextView) view.findViewById(R.id.tv_point);
        pointView.setOnClickListener(v -> pickPoint());
        searchView = (EditText) view.findViewById(R.id.et_search);
        searchView.addTextChangedListener(new SearchTextWatcher(this));
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        listView = (ListView) view.findViewById(R.id.lv_business);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        double[] point = getArguments().getDoubleArray("point");
        // The start position is selected without tracking an event; only taps are tracked.
        selectLocation(new LatLng(point[0], point[1]), false);
        return view;
    }

    /** Selects the point (a tap, or the start position) and loads its neighbourhood once taps settle. */
    void selectLocation(LatLng point, boolean byTap) {
        selected = point;
        if (byTap) {
            EventTracker.onEvent(activity, "地图选点");
        }
        // Locale.US keeps a dot as decimal separator in every locale; five decimals, e.g.
        // 39.90421, 116.40739.
        pointView.setText(String.format(Locale.US, "选定位置 %.5f, %.5f（点击使用此位置）", point.latitude, point.longitude));
        emptyView.setText("正在加载…");
        // Cancels a pending load from an earlier tap, so only the last point of a burst is loaded.
        if (timer != null) {
            timer.cancel();
        }
        // A fresh Timer each time, because a cancelled java.util.Timer cannot schedule again.
        timer = new Timer();
        timer.schedule(new UiThreadTimerTask(this), SETTLE_MS);
    }

    void onTimerTick() {
        if (timer != null) {
            // Cancelling ends the timer's thread once the load is started.
            timer.cancel();
            timer = null;
        }
        // The fragment may have been removed while the timer waited.
        if (isAdded()) {
            // An empty keyword lists all places near the point, nearest first. selected is read
            // now, so it is the last tapped point.
            new BusinessListLoader(activity, "", city, selected.latitude, selected.longitude, this).execute();
        }
    }

    @Override
    public void onBusinessesLoaded(ArrayList<Business> result) {
        // A late result after removal is dropped.
        if (!isAdded()) {
            return;
        }
        businesses.clear();
        if (result != null) {
            businesses.addAll(result);
        }
        emptyView.setText(result == null ? "加载失败" : "附近没有地点");
        // Distances are measured from the selected point, which the adapter fixes when it is made.
        listView.setAdapter(new LightBusinessListAdapter(activity, businesses, selected.latitude, selected.longitude));
    }

    /** Shows the search by name over the map, nearest to the selected point. */
    void searchKeyword(String keyword) {
        // replace keeps at most one search list in the container, so a new search replaces the
        // previous one.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.search_container, BusinessSearchFragment.newInstance(city, keyword, selected.latitude, selected.longitude))
                .commit();
    }

    /** Picks the selected point itself as a custom place, named by the search text if any. */
    private void pickPoint() {
        LocationInfo place = new LocationInfo();
        String name = searchView.getText().toString().trim();
        place.setLocationName(TextUtils.isEmpty(name) ? "地图选点" : name);
        // A custom point has no street address, so its coordinates serve as one.
        place.setAddress(String.format(Locale.US, "%.5f, %.5f", selected.latitude, selected.longitude));
        place.setLatitude(selected.latitude);
        place.setLongitude(selected.longitude);
        BusinessListFragment.pick(activity, "location", place);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BusinessListFragment.pick(activity, "business", businesses.get(position));
    }

    @Override
    public void onDestroy() {
        // Stops a pending load so no tick arrives after destruction.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
