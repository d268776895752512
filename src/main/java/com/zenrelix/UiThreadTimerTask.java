/*
 * Timer task that posts a TimerTickRunnable onto the owning fragment activity's UI thread each
 * time the timer fires.
 */
package com.zenrelix;

import java.util.TimerTask;

final class UiThreadTimerTask extends TimerTask {

    final BusinessMapFragment owner;

    UiThreadTimerTask(final BusinessMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.runOnUiThread(new TimerTickRunnable(this));
    }
}
