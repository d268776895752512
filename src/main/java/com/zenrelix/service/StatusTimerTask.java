package com.zenrelix.service;

import java.util.TimerTask;

/**
 * The StatusTimerTask class posts the online status check to the service
 * handler. The follow actions:<br>
 * <ul>
 * <li>Performs check connection state</li>
 * <li>Updates UserConfig data.</li>
 * <li>Reports the application status to UMeng</li>
 * </ul>
 */
final class StatusTimerTask extends TimerTask {

    /**
     * Creates timer task.
     *
     * @param service
     *            The BackgroundService instance.
     */
    StatusTimerTask(XMPPBackgroundService service) {

        super();
        this.service = service;
    }

    /**
     * Performs check connection asynchronously.
     */
    @Override
    public final void run() {

        // The timer fires on its own thread, so the work is handed to service.handler instead of
        // running here.
        service.handler.post(new OnlineStatusRunnable(this));
    }

    /**
     * The BackgroundService instance.
     */
    final XMPPBackgroundService service;
}
