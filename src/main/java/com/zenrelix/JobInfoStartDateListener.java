/*
 * Start-date callback for JobInfoActivity's picker: save() here only copies the fields, with dates
 * as yyyyMM, into the activity's Career object, which is sent to the server only from the save
 * button.
 */
package com.zenrelix;

import com.zenrelix.customviews.TillNowDatePickerDialog;

import org.joda.time.DateTime;

/**
 * Picking a start date refreshes the view and saves at once.
 */
final class JobInfoStartDateListener implements TillNowDatePickerDialog.DateSelectListener {

    final JobInfoActivity activity;

    JobInfoStartDateListener(JobInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(DateTime date) {
        activity.startDate = date;
        activity.refreshView();
        activity.save();
    }
}
