// Stand-in for the Baidu map SDK's MapView: a plain View that draws only a background (no tiles).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Draws only this flat colour; Baidu's MapView renders map tiles.
        setBackgroundColor(0xFFE8E4DC);
    }

    public BaiduMap getMap() { return map; }
}
