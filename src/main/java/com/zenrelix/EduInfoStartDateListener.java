package com.zenrelix;

import com.zenrelix.customviews.TillNowDatePickerDialog;

final class EduInfoStartDateListener implements TillNowDatePickerDialog.DateSelectListener {

    final EduInfoActivity activity;

    EduInfoStartDateListener(EduInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(org.b.a.b_2 date) {
        // Picking a start date refreshes the view and saves at once.
        activity.startDate = date;
        activity.refreshView();
        activity.save();
    }
}
