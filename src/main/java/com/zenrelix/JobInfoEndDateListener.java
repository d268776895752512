/*
 * End-date callback for JobInfoActivity's picker; unlike the start callback it leaves the Career
 * untouched, so the new end reaches the entry only at the next save(), at the latest when the save
 * button is pressed.
 */
package com.zenrelix;

import com.zenrelix.customviews.TillNowDatePickerDialog;

import org.joda.time.DateTime;

final class JobInfoEndDateListener implements TillNowDatePickerDialog.DateSelectListener {

    final JobInfoActivity activity;

    JobInfoEndDateListener(JobInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(DateTime date) {
        activity.endDate = date;
        // A null date marks the end as now; the view refreshes, but nothing is saved here.
        activity.endIsNow = (date == null);
        activity.refreshView();
    }
}
