/*
 * Runnable that shows a long toast about a server connection timeout in the stored context;
 * execute posts it to an Activity's UI thread.
 */
package com.zenrelix.client;

import android.content.Context;

import com.zenrelix.util.ToastUtils;

final class ConnectTimeoutToast implements Runnable {

    final Context context;

    ConnectTimeoutToast(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ToastUtils.showLong(context, "连接服务器超时，请稍候再试");
    }

}
