package com.zenrelix;

import com.zenrelix.customviews.TillNowDatePickerDialog;

/**
 * Picking a start date refreshes the view and saves at once.
 */
final class JobInfoStartDateListener implements TillNowDatePickerDialog.DateSelectListener {

    final JobInfoActivity activity;

    JobInfoStartDateListener(JobInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(org.b.a.b_2 date) {
        activity.startDate = date;
        activity.refreshView();
        activity.save();
    }
}
