/*
 * Runnable that forwards one timer tick to the owner of the UiThreadTimerTask it was built with.
 */
package com.zenrelix;

final class TimerTickRunnable implements Runnable {

    final UiThreadTimerTask task;
    
    TimerTickRunnable(UiThreadTimerTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        // Calls the owner's onTimerTick on whichever thread runs this.
        this.task.owner.onTimerTick();
    }
}
