// Stand-in for the Baidu location SDK's LocationClient. The position comes from the system properties
// zenrelix.latitude / zenrelix.longitude (optional zenrelix.address); start() and requestLocation()
// each deliver one fix to the listeners on the main thread, loc type 62 (failure) when unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean started;

    public LocationClient(Context context) { }

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }

    public void unRegisterLocationListener(BDLocationListener listener) { listeners.remove(listener); }

    public boolean isStarted() { return started; }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() { started = false; }

    /** 0 = request queued, 1 = client not started. */
    public int requestLocation() {
        if (!started) return 1;
        main.post(() -> {
            if (!started) return;
            BDLocation fix = currentFix();
            for (BDLocationListener l : listeners) l.onReceiveLocation(fix);
        });
        return 0;
    }

    /**
     * Reads the fix from system properties instead of locating the device as Baidu's
     * LocationClient does. Missing or unparsable values give a default BDLocation with loc type
     * 62.
     */
    static BDLocation currentFix() {
        BDLocation fix = new BDLocation();
        String lat = System.getProperty("zenrelix.latitude"), lng = System.getProperty("zenrelix.longitude");
        try {
            fix.setLatitude(Double.parseDouble(lat));
            fix.setLongitude(Double.parseDouble(lng));
            fix.setLocType(BDLocation.TypeNetWorkLocation);
            fix.setAddrStr(System.getProperty("zenrelix.address"));
        } catch (NullPointerException | NumberFormatException e) {
            fix = new BDLocation();
        }
        return fix;
    }
}
