/*
 * Baidu map click listener that recenters ChatLocationActivity's map on the tapped point. POI taps
 * return false, so this listener leaves them unhandled.
 */
package com.zenrelix;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

final class LocationMapClickListener implements BaiduMap.OnMapClickListener {

    final ChatLocationActivity activity;

    LocationMapClickListener(ChatLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng point) {
        activity.updateMapCenter(point);
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }
}
