/*
 * Handles the start pick of a career's two-step period picker. It chooses which end date to
 * preselect and opens the end picker; that picker's CareerYearRangePickCallback carries this start
 * date forward. Nothing is written to the career here, so the stored period changes only when both
 * picks are made. For example, a new career with start picked as 2015-03 opens the end picker at
 * 2016-03.
 */
package com.zenrelix.adapter;

import android.text.TextUtils;

import com.zenrelix.client.entity.Career;
import com.zenrelix.customviews.TillNowDatePickerDialog;

import org.joda.time.DateTime;

/**
 * Gets the value from the first picker and opens the second one, which stays bound to the same
 * career.
 */
final class CareerStartYearPickCallback implements
        TillNowDatePickerDialog.DateSelectListener {
    final CareerAdapter adapter;
    final Career career;
    CareerStartYearPickCallback(CareerAdapter adapter, Career career) {
        this.adapter = adapter;
        this.career = career;
    }
    @Override
    public void onDateSelected(final DateTime startDate) {
        final DateTime defEndDate;
        String endYear = career.getEndYear();
        // The default for the second picker is the stored end year if there is one. If no start
        // year is stored yet, it is startDate.plusYears(1). Otherwise it is null.
        if (!TextUtils.isEmpty(endYear)) {
            // Uses the adapter's parseFormatter, the same one the range callback writes with, so
            // stored values parse back.
            defEndDate = adapter.parseFormatter.parseDateTime(endYear);
        } else if (TextUtils.isEmpty(career.getStartYear())) {
            defEndDate = startDate.plusYears(1);
        } else {
            defEndDate = null;
        }
        TillNowDatePickerDialog endDateDialog = new TillNowDatePickerDialog(adapter.activity, new CareerYearRangePickCallback(
                adapter, career, startDate), defEndDate, true);
        endDateDialog.setTitle("离职时间");
        // Only year and month are offered, matching the stored form, which has no day.
        endDateDialog.hideDayPicker();
        // The second pick cannot go earlier than the first.
        endDateDialog.setMinDate(startDate);
    }
}
