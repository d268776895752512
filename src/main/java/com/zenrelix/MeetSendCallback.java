/*
 * Date-time picker listener that stores the chosen Joda DateTime as MeetSendActivity's meetDate
 * and then calls updateDisplay.
 */
package com.zenrelix;

import com.zenrelix.customviews.DateTimePickerDialog;

import org.joda.time.DateTime;

final class MeetSendCallback implements DateTimePickerDialog.DateTimeSelectListener {

    final MeetSendActivity activity;

    MeetSendCallback(MeetSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateTimeSelected(DateTime date) {
        activity.meetDate = date;
        activity.updateDisplay();
    }
}
