/*
 * Receives the start from EducationStartYearPickCallback through its constructor and the end from
 * the graduation picker. It formats both with the adapter's compactDateFormatter, writes them onto
 * the education in place, and redraws the list. For example, 2012-09 to 2016-09 are both written
 * at once.
 */
package com.zenrelix.adapter;

import com.zenrelix.client.entity.Education;
import com.zenrelix.customviews.TillNowDatePickerDialog;

import org.joda.time.DateTime;

/**
 * Final step of the year picker. Start and end are saved together here, so backing out of the end
 * dialog leaves the stored dates unchanged.
 */
final class EducationYearRangePickCallback implements TillNowDatePickerDialog.DateSelectListener {
    final EducationAdapter adapter;
    final Education education;
    final DateTime startDate;

    EducationYearRangePickCallback(EducationAdapter adapter, Education education, DateTime startDate) {
        this.adapter = adapter;
        this.education = education;
        this.startDate = startDate;
    }

    @Override
    public void onDateSelected(DateTime endDate) {
        education.setStartYear(adapter.compactDateFormatter.print(startDate));
        if (endDate != null) {
            education.setEndYear(adapter.compactDateFormatter.print(endDate));
        } else {
            // A null end is stored as null, which getView displays as "今".
            education.setEndYear(null);
        }
        // The education is mutated in place, so the row only shows the new dates after this
        // refresh.
        adapter.notifyDataSetChanged();
    }
}
