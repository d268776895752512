/*
 * Forwards taps on the Baidu map to the fragment's selectLocation with the tapped point and true.
 * Taps on points of interest return false, so they are reported as not handled.
 */
package com.zenrelix;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

final class MapClickListener implements BaiduMap.OnMapClickListener {

    final BusinessMapFragment owner;

    MapClickListener(final BusinessMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        owner.selectLocation(latLng, true);
    }

    @Override
    public final boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
