// Stand-in for the Baidu map SDK's map controller: holds the click listener (there are no map taps).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private OnMapClickListener clickListener;

    public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

    public OnMapClickListener getOnMapClickListener() { return clickListener; }
}
