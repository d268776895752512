/*
 * Handles the end pick of a career's period: both dates are formatted with the adapter's
 * parseFormatter, stored on the career in place, and the list is redrawn. For example, a start of
 * 2015-03 and an end of 2018-07 are stored as 201503 and 201807.
 */
package com.zenrelix.adapter;

import com.zenrelix.client.entity.Career;
import com.zenrelix.customviews.TillNowDatePickerDialog;

import org.joda.time.DateTime;

/**
 * The only place both dates are written, and only after the second pick.
 */
final class CareerYearRangePickCallback implements TillNowDatePickerDialog.DateSelectListener {
    final CareerAdapter adapter;
    final Career career;
    final DateTime startDate;
    CareerYearRangePickCallback(CareerAdapter adapter, Career career, DateTime startDate) {
        this.adapter = adapter;
        this.career = career;
        this.startDate = startDate;
    }

    @Override
    public void onDateSelected(DateTime endDate) {
        // Written with the same formatter that reads them back, so the stored form stays "yyyyMM".
        career.setStartYear(adapter.parseFormatter.print(startDate));
        if (endDate != null) {
            career.setEndYear(adapter.parseFormatter.print(endDate));
        } else {
            // A null pick clears the end year, which the row then shows as 今.
            career.setEndYear(null);
        }
        // The career is changed in place, so the list only shows the new period after this
        // refresh.
        adapter.notifyDataSetChanged();
    }
}
