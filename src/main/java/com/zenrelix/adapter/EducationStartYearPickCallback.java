/*
 * Handles the start pick of an education's two-step period picker. It works out which end date to
 * preselect, then opens the graduation picker with an EducationYearRangePickCallback that carries
 * the chosen start. The education itself is not touched here. The preselected end comes from the
 * stored end if there is one, or from the degree length for an entry with no dates yet.
 */
package com.zenrelix.adapter;

import android.text.TextUtils;

import com.zenrelix.client.entity.Education;
import com.zenrelix.customviews.TillNowDatePickerDialog;
import com.zenrelix.util.DegreeUtil;

import org.joda.time.DateTime;

/**
 * Second step of the year picker: opens the graduation-date dialog for the start date just chosen.
 */
final class EducationStartYearPickCallback implements TillNowDatePickerDialog.DateSelectListener {
    final EducationAdapter adapter;
    final Education education;

    EducationStartYearPickCallback(EducationAdapter adapter, Education education) {
        this.adapter = adapter;
        this.education = education;
    }

    @Override
    public void onDateSelected(DateTime startDate) {
        DateTime endDate = null;
        final String endDateString = education.getEndYear();
        // An existing end date is preselected. A default end is derived from the degree only when
        // neither date was stored before. If a start exists but no end, endDate stays null.
        if (!TextUtils.isEmpty(endDateString)) {
            // compactDateFormatter is the same one the range callback writes with, so a stored end
            // parses back to the date that was saved.
            endDate = adapter.compactDateFormatter.parseDateTime(endDateString);
        } else {
            // No dates yet: derive a default end date from the degree
            if (TextUtils.isEmpty(education.getStartYear())) {
                // If mapDegreeCode returned 4, a start of 2012-09 would preselect 2016-09.
                final int degree = DegreeUtil.mapDegreeCode(education.getDegree());
                endDate = startDate.plusYears(degree).toDateTime();
            }
        }

        final TillNowDatePickerDialog endDialog = new TillNowDatePickerDialog(adapter.activity, new EducationYearRangePickCallback(adapter, education, startDate), endDate, true);
        endDialog.setTitle("毕业时间");
        endDialog.hideDayPicker();
        // The end date cannot be set before the chosen start.
        endDialog.setMinDate(startDate);
    }
}
