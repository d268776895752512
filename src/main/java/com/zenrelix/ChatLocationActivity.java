// A location sent in chat (extra location, a LocationInfo): its name and address on the map, its
// distance from here; a map tap re-centres the map.
package com.zenrelix;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenrelix.client.entity.LocationInfo;
import com.zenrelix.util.ActionBarHelper;
import com.zenrelix.util.GeoUtils;

import java.util.Locale;

public class ChatLocationActivity extends BaseActivity {
    /**
     * The point last set by updateMapCenter, package-visible for the map listener.
     */
    LatLng center;
    private TextView centerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_location);
        ActionBarHelper.setupActionBar(this, "位置信息");
        LocationInfo info = (LocationInfo) getIntent().getSerializableExtra("location");
        ((TextView) findViewById(R.id.tv_location_name)).setText(info.getLocationName());
        ((TextView) findViewById(R.id.tv_location_address)).setText(info.getAddress());
        centerText = (TextView) findViewById(R.id.tv_center);
        BDLocation here = BaseApplication.getLocation();
        // The distance appears only with a valid fix; otherwise the view keeps its layout text.
        if (here != null && GeoUtils.hasValidLocation()) {
            ((TextView) findViewById(R.id.tv_distance)).setText("距离你 " + GeoUtils.formatDistance(
                    here.getLatitude(), here.getLongitude(), info.getLatitude(), info.getLongitude()));
        }
        MapView map = (MapView) findViewById(R.id.map_view);
        map.getMap().setOnMapClickListener(new LocationMapClickListener(this));
        // The map starts at the location that was sent.
        updateMapCenter(new LatLng(info.getLatitude(), info.getLongitude()));
    }

    void updateMapCenter(LatLng point) {
        center = point;
        // Locale.US keeps "." as the decimal mark on any device; five decimals turn 39.915123,
        // 116.4 into "39.91512, 116.40000".
        centerText.setText(String.format(Locale.US, "%.5f, %.5f", point.latitude, point.longitude));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the home button included, closes the screen.
        finish();
        return true;
    }
}
