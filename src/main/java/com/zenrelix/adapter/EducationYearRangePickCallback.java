package com.zenrelix.adapter;

import com.zenrelix.client.entity.Education;
import com.zenrelix.customviews.TillNowDatePickerDialog;

/**
 * Final step of the year picker. Start and end are saved together here, so backing out of the end
 * dialog leaves the stored dates unchanged.
 */
final class EducationYearRangePickCallback implements TillNowDatePickerDialog.DateSelectListener {
    final EducationAdapter adapter;
    final Education education;
    final org.b.a.b_2 startDate;

    EducationYearRangePickCallback(EducationAdapter adapter, Education education, org.b.a.b_2 startDate) {
        this.adapter = adapter;
        this.education = education;
        this.startDate = startDate;
    }

    @Override
    public void onDateSelected(org.b.a.b_2 endDate) {
        education.setStartYear(adapter.compactDateFormatter.a(startDate));
        if (endDate != null) {
            education.setEndYear(adapter.compactDateFormatter.a(endDate));
        } else {
            // A null end is stored as null, which getView displays as "今".
            education.setEndYear(null);
        }
        adapter.notifyDataSetChanged();
    }
}
