/*
 * Shows a year, month and day picker dialog that limits choices to between an optional minimum
 * date and today, with an optional till-now toggle. The constructor builds and shows the dialog,
 * sets the year range and starting values, then calls updatePickers. Every wheel change and every
 * toggle calls updatePickers again, which disables the wheels in till-now mode or else narrows the
 * month and day ranges around minDate and today. Confirm passes the listener either null for till
 * now or the chosen date at midnight, then closes the dialog.
 */
package com.zenrelix.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenrelix.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;

/**
 * 自定义日期选择器
 */
public final class TillNowDatePickerDialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    public interface DateSelectListener {
        /**
         * 当用户选择日期后的回调
         @param date 用户选择的日期, null表示至今
         */
        void onDateSelected(DateTime date);
    }

    private final int yearRange = 100;
    private final DateSelectListener listener;

    private String title;
    private final boolean showTillNow;
    private final Activity activity;
    private Dialog dialog;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private TextView titleView;
    private LinearLayout tillNowLayout;
    private ImageView tillNowIcon;
    private TextView confirmButton;

    /**
     * 今天
     */
    private DateTime today;

    /**
     * 最小日期, 如果没有设置, 将限制允许选择的年份在今年之前的99年以内.
     */
    private DateTime minDate;

    /**
     * 结果对象
     */
    private DateTime result;

    /**
     * 当前用户是否选择了至今
     */
    private boolean tillNow;

    public TillNowDatePickerDialog(Activity activity, DateSelectListener listener, DateTime def, boolean showTillNow) {
        this.activity = activity;
        this.listener = listener;
        title = "时间选择";
        this.showTillNow = showTillNow;
        this.tillNow = false;
        // The window is taken from the created dialog, but the layout is set only after show(),
        // which is when AlertDialog installs its own content.
        dialog = new AlertDialog.Builder(this.activity).create();
        Window win = dialog.getWindow();
        dialog.show();
        win.setContentView(R.layout.custom_date_picker_dialog);
        yearPicker = (NumberPicker) win.findViewById(R.id.year_picker);
        monthPicker = (NumberPicker) win.findViewById(R.id.month_picker);
        dayPicker = (NumberPicker) win.findViewById(R.id.day_picker);
        titleView = (TextView) win.findViewById(R.id.title);
        tillNowLayout = (LinearLayout) win.findViewById(R.id.ll_till_now);
        tillNowIcon = (ImageView) win.findViewById(R.id.iv_till_now);
        confirmButton = (TextView) win.findViewById(R.id.confirm);

        // The first child of each wheel is kept from taking focus.
        yearPicker.getChildAt(0).setFocusable(false);
        monthPicker.getChildAt(0).setFocusable(false);
        dayPicker.getChildAt(0).setFocusable(false);
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);

        titleView.setText(title);
        confirmButton.setOnClickListener(this);
        if (this.showTillNow) {
            tillNowLayout.setOnClickListener(this);
        } else {
            tillNowLayout.setVisibility(View.GONE);
        }

        // today keeps the current time of day, not midnight, so it is after any earlier instant on
        // the same date.
        today = new DateTime(DateTimeUtils.currentTimeMillis());
        this.updateYearRange();
        // Months start at 1 to 12 and days at 1 to 31, and updatePickers narrows them for the
        // chosen year and month.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);

        result = def;
        int initYear, initMonth, initDay;
        // A default that is null or not before the current instant opens on today's date and, when
        // the toggle is shown, also turns till now on. So a null default with showTillNow opens
        // with the wheels disabled, and confirm returns null unless the user unchecks the toggle.
        if (result == null || !today.isAfter(result)) {
            initYear = today.getYear();
            initMonth = today.getMonthOfYear();
            initDay = today.getDayOfMonth();

            if (this.showTillNow) {
                tillNow = true;
            }
        } else {
            // An earlier default opens on its own date, and its time of day is dropped.
            initYear = result.getYear();
            initMonth = result.getMonthOfYear();
            initDay = result.getDayOfMonth();
        }

        yearPicker.setValue(initYear);
        monthPicker.setValue(initMonth);
        dayPicker.setValue(initDay);

        // Applies the limits for the starting values, for example capping the month wheel at
        // today's month when the starting year is this year.
        updatePickers();
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    /**
     * 设置最小日期
     * @param minDate 允许选择的最小日期. 在 minDate 之后的所有日期(包含 minDate) 都可以选择.
     */
    public void setMinDate(DateTime minDate) {
        // Only the year floor changes here; the month and day floors follow at the next
        // updatePickers run, which a wheel change or the toggle triggers. Passing null restores
        // the 99-year range, which also resets the maximum to this year.
        this.minDate = minDate;
        if (this.minDate != null) {
            yearPicker.setMinValue(this.minDate.getYear());
            yearPicker.setWrapSelectorWheel(false);
        } else {
            updateYearRange();
        }
    }

    public void hideDayPicker() {
        // The hidden wheel still holds a value, and confirm reads it into the result.
        dayPicker.setVisibility(View.GONE);
    }

    /**
     * 设置年份选择范围, 限制在99年前至今年的范围内
     */
    private void updateYearRange() {
        // If today is in year Y, the range is Y - 99 to Y, which is 100 years.
        DateTime min = today.minusYears(99);
        yearPicker.setMinValue(min.getYear());
        yearPicker.setMaxValue(today.getYear());
        yearPicker.setWrapSelectorWheel(false);
    }

    /**
     * 更新所有的滚轮选择器(可用范围与启用状态).
     */
    private void updatePickers() {
        if (this.tillNow) {
            // if tillNow is selected, disable all pickers
            this.yearPicker.setEnabled(false);
            this.monthPicker.setEnabled(false);
            this.dayPicker.setEnabled(false);

            tillNowIcon.setImageResource(R.drawable.checkbox_checked);
        } else {
            // otherwise, enable pickers
            yearPicker.setEnabled(true);
            monthPicker.setEnabled(true);
            dayPicker.setEnabled(true);

            tillNowIcon.setImageResource(R.drawable.checkbox);

            // These are read before this pass narrows the ranges, so the new ranges may clamp the
            // wheels afterwards; the day limits follow the month as clamped.
            int year = yearPicker.getValue();
            int month = monthPicker.getValue();
            int day = dayPicker.getValue();
            DateTime thisMonth = new DateTime(year, month, 1, 0, 0);
            // The day is lowered against the first of the chosen month before picked is built, since
            // the day wheel can still hold a value past the month's end.
            if (thisMonth.dayOfMonth().getMaximumValue() < day) {
                // Without this, the DateTime below would throw for a day the month lacks, such as
                // day 31 in month 2, which here becomes 28 or 29.
                day = thisMonth.dayOfMonth().getMaximumValue();
            }
            DateTime picked = new DateTime(year, month, day, 0, 0);
            if (this.minDate != null) {
                // The month and day floors are raised only in minDate's year. With no minDate,
                // they keep the floor of 1 set in the constructor.
                if (year == minDate.getYear()) {
                    monthPicker.setMinValue(minDate.getMonthOfYear());

                    // The month as the new floor may have clamped it.
                    if (monthPicker.getValue() == minDate.getMonthOfYear()) {
                        dayPicker.setMinValue(minDate.getDayOfMonth());
                    } else {
                        // A later month in minDate's year starts at day 1.
                        dayPicker.setMinValue(picked.dayOfMonth().getMinimumValue());
                    }
                } else {
                    // In any other year, both floors go back to 1, the minimum values of the
                    // fields.
                    monthPicker.setMinValue(picked.monthOfYear().getMinimumValue());
                    dayPicker.setMinValue(picked.dayOfMonth().getMinimumValue());
                }
            }

            // do not allow dates after today
            if (year == today.getYear()) {
                // For example, with today on day 15 of month 3 of this year, moving the month
                // wheel to 7 caps it at 3. The wheel is clamped to 3, which in turn caps the day
                // at 15.
                monthPicker.setMaxValue(today.getMonthOfYear());

                // The month as the new ceiling may have clamped it.
                if (monthPicker.getValue() == today.getMonthOfYear()) {
                    dayPicker.setMaxValue(today.getDayOfMonth());
                } else {
                    // An earlier month of this year allows every day of picked's month.
                    dayPicker.setMaxValue(picked.dayOfMonth().getMaximumValue());
                }
            } else {
                // Past years allow all 12 months and every day of picked's month.
                monthPicker.setMaxValue(picked.monthOfYear().getMaximumValue());
                dayPicker.setMaxValue(picked.dayOfMonth().getMaximumValue());
            }

            // Wrapping is allowed only when a wheel spans the full range taken from picked. A clipped
            // range stops at its ends so it cannot wrap across a limit.
            if (monthPicker.getMinValue() == picked.monthOfYear().getMinimumValue() && monthPicker.getMaxValue() == picked.monthOfYear().getMaximumValue()) {
                // For instance, a month range of 1 to 12 wraps, while 1 to 3 in this year does
                // not.
                monthPicker.setWrapSelectorWheel(true);
            } else {
                monthPicker.setWrapSelectorWheel(false);
            }
            if (dayPicker.getMinValue() == picked.dayOfMonth().getMinimumValue() && dayPicker.getMaxValue() == picked.dayOfMonth().getMaximumValue()) {
                dayPicker.setWrapSelectorWheel(true);
            } else {
                dayPicker.setWrapSelectorWheel(false);
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Any wheel change, the year included, recomputes every range from the current values.
        updatePickers();
    }

    @Override
    public void onClick(View v) {
        // The click is handed to the event trace hook before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ll_till_now:
                // Toggling only switches the mode and refreshes the wheels; the dialog stays open.
                this.tillNow = !this.tillNow;
                updatePickers();
                break;
            case R.id.confirm:
                // In till-now mode the wheel values are ignored and the listener gets null.
                // Otherwise the date is the wheel values at midnight in the default time zone.
                if (this.tillNow) {
                    result = null;
                } else {
                    int year = yearPicker.getValue();
                    int month = monthPicker.getValue();
                    int day = dayPicker.getValue();
                    result = new DateTime(year, month, day, 0, 0);
                }
                if (listener != null) listener.onDateSelected(result);
                // The dialog closes after the listener returns, in both modes.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

}
