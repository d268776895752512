/*
 * Reports the current connection type from ConnectivityManager. Wi-Fi is checked before mobile, so
 * a device with both connections reports Wi-Fi.
 */
package com.zenrelix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

public final class NetworkUtils {

    /**
     * Check the current network type
     *
     * @return 0: Not Connected 1: WiFi 2: Mobile Data
     */
    public static int getNetworkType(final Context context) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // A network that is still connecting counts as connected. Any exception here, such as
            // null network info, ends the check and returns 0.
            State wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .getState();

            if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
                return 1;
            }

            State mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .getState();

            if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
                return 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
