/*
 * ContentObserver that reloads MeetupManageActivity by calling refresh on every change
 * notification, whatever the value of selfChange.
 */
package com.zenrelix;

import android.database.ContentObserver;
import android.os.Handler;

/******************************************
    数据变化时刷新页面
******************************************/
final class MeetupManageChangeObserver extends ContentObserver {
    final MeetupManageActivity activity;

    MeetupManageChangeObserver(MeetupManageActivity meetupManageActivity, Handler handler) {
        // The Handler passed to the superclass decides which thread onChange is called on.
        super(handler);
        this.activity = meetupManageActivity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.activity.refresh();
    }
}
