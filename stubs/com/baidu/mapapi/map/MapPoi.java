// Stand-in for the Baidu map SDK's point of interest; only passed to OnMapClickListener.onMapPoiClick.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    public final String name;
    public final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }
}
