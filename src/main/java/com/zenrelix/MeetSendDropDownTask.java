/*
 * Runnable that shows the drop-down list of MeetSendActivity's dropDown field when it runs.
 */
package com.zenrelix;

final class MeetSendDropDownTask implements Runnable {

    final MeetSendActivity activity;

    MeetSendDropDownTask(MeetSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dropDown.showDropDown();
    }
}
