/*
 * Receives Baidu location results and either counts a failed fix or stores a usable one. A result
 * counts as failed when its type is TypeCriteriaException or its address is null or empty. A
 * usable fix is kept in BaseApplication.location, its coordinates are saved as strings in
 * preferences, and the shared client is stopped, so one good fix ends the updates.
 */
package com.zenrelix;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zenrelix.util.LogUtils;
import com.zenrelix.util.PrefUtil;

final class LocationReceiver implements BDLocationListener {

    final Context context;

    LocationReceiver(final Context context) {
        this.context = context;
    }

    @Override
    public final void onReceiveLocation(final BDLocation bdLocation) {
        LogUtils.logDebug(BaseApplication.TAG, "onReceiveLocation, retCode: " + bdLocation.getLocType());
        // 返回码62或地址为空时视为定位失败，有限次数内继续等待
        if (bdLocation.getLocType() == BDLocation.TypeCriteriaException || bdLocation.getAddrStr() == null || "".equals(bdLocation.getAddrStr())) {
            // The static retry count is never reset in this method. Once it has reached 10, the
            // next failure stops the client instead of incrementing the count; for example, a
            // count of 9 becomes 10 on one failure, and the failure after that stops the client.
            if (BaseApplication.locationRetryCount < 10) {
                BaseApplication.locationRetryCount++;
            } else {
                LogUtils.logError(BaseApplication.TAG, "定位失败！");
                BaseApplication.locationClient.stop();
            }
        } else {
            final double latitude = bdLocation.getLatitude();
            final double lontitude = bdLocation.getLongitude();
            LogUtils.logInfo(BaseApplication.TAG, "get new location\nlatitude = " + latitude + "\nlontitude = " + lontitude + "\nradius = " + bdLocation.getRadius() + "\naddress: " + bdLocation.getAddrStr());
            BaseApplication.location = bdLocation;
            // 保存到本地
            PrefUtil.putString(context, "latitude", String.valueOf(latitude));
            PrefUtil.putString(context, "lontitude", String.valueOf(lontitude));
            BaseApplication.locationClient.stop();
        }
    }
}
