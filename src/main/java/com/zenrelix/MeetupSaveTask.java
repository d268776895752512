/*
 * Timer task that logs a debug line each time the timer fires and then calls MeetupData.save.
 */
package com.zenrelix;

import com.zenrelix.client.entity.MeetupData;
import com.zenrelix.util.LogUtils;

import java.util.TimerTask;

final class MeetupSaveTask extends TimerTask {

    @Override
    public final void run() {
        LogUtils.logDebug(BaseApplication.TAG, "save meetup task awaken");
        MeetupData.save();
    }
}
