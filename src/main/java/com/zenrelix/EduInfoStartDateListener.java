/*
 * Start-date callback for the education editor's TillNowDatePickerDialog: the picked date goes
 * into the EduInfoActivity given at construction, which is the only state this listener keeps.
 */
package com.zenrelix;

import com.zenrelix.customviews.TillNowDatePickerDialog;

import org.joda.time.DateTime;

final class EduInfoStartDateListener implements TillNowDatePickerDialog.DateSelectListener {

    final EduInfoActivity activity;

    EduInfoStartDateListener(EduInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(DateTime date) {
        // Picking a start date refreshes the view and saves at once.
        activity.startDate = date;
        activity.refreshView();
        activity.save();
    }
}
