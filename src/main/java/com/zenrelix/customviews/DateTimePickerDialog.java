/*
 * Builds a day, hour and minute wheel view for choosing a time in 10-minute steps within the next
 * 31 days, counted from the current time plus 10 minutes. The constructor fills the wheels, sets
 * them from a default time and applies the first limits. Every day or hour change goes through
 * onValueChange to applyLimits, which raises or lifts the hour and minute floors so that on day
 * offset 0 no time before that start can be picked. When a dialog button reports a click, onClick
 * turns the three wheel values into a DateTime for the listener.
 */
package com.zenrelix.customviews;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.zenrelix.R;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateTimePickerDialog implements
        DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {

    public interface DateTimeSelectListener {
        /**
         * 当用户选择日期后的回调. 返回的时间精确到10分钟.
         @param date 用户选择的日期
         */
        void onDateTimeSelected(DateTime date);
    }

    /**
     * The day wheel holds offsets 0 to maxDays - 1, and the minute wheel holds maxMinutes /
     * minuteStep = 6 slots, each slot value times minuteStep giving the minute.
     */
    private final int maxDays = 31;
    private final int maxMinutes = 60;
    private final int minuteStep = 10;

    private final DateTimeSelectListener listener;

    public final Activity activity;
    public RelativeLayout view;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    /**
     * 当前时间
     */
    private DateTime now;

    private DateTimeFormatter formatter;

    /**
     * 结果对象
     */
    private DateTime result;

    /**
     * All six labels "00" to "50", indexed by slot.
     */
    private String[] minuteLabels;

    /**
     * The labels from now's slot up to "50", shown while the minute floor sits at now's slot, so
     * label index 0 lines up with the raised minimum.
     */
    private String[] availableMinutes;

    public DateTimePickerDialog(Activity activity, DateTimeSelectListener listener,
            DateTime def) {
        this.activity = activity;
        this.listener = listener;
        this.view = (RelativeLayout) activity.getLayoutInflater().inflate(
                R.layout.dialog_date_time_picker, null);
        dayPicker = (NumberPicker) view.findViewById(R.id.date_picker);
        hourPicker = (NumberPicker) view.findViewById(R.id.hour_picker);
        minutePicker = (NumberPicker) view.findViewById(R.id.minute_picker);

        // The first child of each wheel is kept from taking focus, and 100 ms later
        // HideKeyboardTask hides the soft keyboard for this view's window.
        dayPicker.getChildAt(0).setFocusable(false);
        hourPicker.getChildAt(0).setFocusable(false);
        minutePicker.getChildAt(0).setFocusable(false);
        dayPicker.setOnValueChangedListener(this);
        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);
        view.postDelayed(new HideKeyboardTask(this), 100L);

        // The 10 minutes added here set the earliest selectable time: at 13:27, now is 13:37, so
        // slot 3 ("30") is the first minute offered in that hour. Day labels and day offsets are
        // also counted from this value.
        now = new DateTime(DateTimeUtils.currentTimeMillis()).plusMinutes(10);
        formatter = DateTimeFormat.forPattern("MM月dd日 EE");
        fillDayPicker();
        hourPicker.setMaxValue(23);
        fillMinutePicker();

        result = def;
        // The default is shifted by 10 minutes, and its minute is then floored to a slot, so 14:35
        // gives hour 14 and slot 4, shown as "40". The day is the count of whole days from the
        // start of now's day, so a default earlier than now gives 0 or less and takes the limited
        // branches below.
        DateTime roundedResult = result.plusMinutes(10);
        int day = Days.daysBetween(now.withTimeAtStartOfDay(), roundedResult).getDays();
        dayPicker.setValue(day);
        hourPicker.setValue(roundedResult.getHourOfDay());
        minutePicker.setValue(roundedResult.getMinuteOfHour() / 10);
        if (day <= 0) {
            if (roundedResult.getHourOfDay() == now.getHourOfDay()) {
                applyLimits(LIMIT_BOTH);
            } else {
                applyLimits(LIMIT_HOUR);
            }
        } else {
            applyLimits(LIMIT_NONE);
        }
    }

    /**
     * 设置日期选择范围, 限制在30天以内.
     */
    private void fillDayPicker() {
        // Label i shows the month, day and short weekday of now plus i days, while the wheel value
        // stays the offset i, which onClick adds back to now.
        String[] dayLabels = new String[maxDays];
        for (int i = 0; i < maxDays; i++) {
            DateTime day = now.plusDays(i);
            dayLabels[i] = formatter.print(day);
        }
        dayPicker.setValue(0);
        dayPicker.setDisplayedValues(dayLabels);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(maxDays - 1);
        dayPicker.setWrapSelectorWheel(false);
    }

    /**
     * 设置分钟选择范围, 每10分钟选择一次
     */
    private void fillMinutePicker() {
        // Slots left in the current hour. For example, if now.getMinuteOfHour() is 20, count is 6 - 2 = 4,
        // giving labels 20, 30, 40 and 50.
        int count = maxMinutes / minuteStep - now.getMinuteOfHour() / minuteStep;
        minuteLabels = new String[maxMinutes / minuteStep];
        availableMinutes = new String[count];
        // Slots before now's slot are left out of availableMinutes, so its index i - slot matches
        // the value's distance from the raised minimum in LIMIT_BOTH.
        for (int i = 0; i < minuteLabels.length; i++) {
            String label = String.format(Locale.US, "%02d", i * minuteStep);
            minuteLabels[i] = label;
            if (i >= now.getMinuteOfHour() / minuteStep) {
                availableMinutes[i - now.getMinuteOfHour() / minuteStep] = label;
            }
        }
        // The wheel starts with all six labels over the range 0 to 5, and applyLimits sets the
        // floor afterwards.
        minutePicker.setDisplayedValues(minuteLabels);
        minutePicker.setMaxValue(minuteLabels.length - 1);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        // Only the day and hour wheels change limits; a minute change has no case here.
        switch (picker.getId()) {
            case R.id.date_picker:
                // Going back to offset 0 limits the minutes too only when the hour is (or is
                // clamped up to) now's hour; a later hour keeps every minute.
                if (newVal == 0) {
                    if (hourPicker.getValue() > now.getHourOfDay()) {
                        applyLimits(LIMIT_HOUR);
                    } else {
                        applyLimits(LIMIT_BOTH);
                    }
                } else {
                    applyLimits(LIMIT_NONE);
                }
                break;

            case R.id.hour_picker:
                // Hour changes on later days need nothing, since the last day change or the
                // constructor already applied LIMIT_NONE there.
                if (dayPicker.getValue() == 0) {
                    if (newVal == now.getHourOfDay()) {
                        applyLimits(LIMIT_BOTH);
                    } else {
                        applyLimits(LIMIT_HOUR);
                    }
                }
                break;
        }
    }

    /**
     * In each mode the minimum changes on the right side of setDisplayedValues. LIMIT_BOTH raises
     * the minute floor before installing the shorter availableMinutes, and the other modes install
     * the full minuteLabels before dropping the floor to 0, so the label array always has an entry
     * for every value from the minimum to 5.
     */
    private void applyLimits(int mode) {
        switch (mode) {
            // Floors both wheels at now and stops them wrapping, so scrolling cannot pass below
            // the earliest time round to the far end of the range.
            case LIMIT_BOTH:
                hourPicker.setMinValue(now.getHourOfDay());
                minutePicker.setMinValue(now.getMinuteOfHour() / minuteStep);
                minutePicker.setDisplayedValues(availableMinutes);
                hourPicker.setWrapSelectorWheel(false);
                minutePicker.setWrapSelectorWheel(false);
                break;

            // Floors only the hour; the minute wheel gets all six slots back and may wrap.
            case LIMIT_HOUR:
                hourPicker.setMinValue(now.getHourOfDay());
                minutePicker.setDisplayedValues(minuteLabels);
                minutePicker.setMinValue(0);
                hourPicker.setWrapSelectorWheel(false);
                minutePicker.setWrapSelectorWheel(true);
                break;

            // Later days: both wheels span their full ranges and wrap.
            case LIMIT_NONE:
                hourPicker.setMinValue(0);
                minutePicker.setDisplayedValues(minuteLabels);
                minutePicker.setMinValue(0);
                hourPicker.setWrapSelectorWheel(true);
                minutePicker.setWrapSelectorWheel(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so any button using this listener delivers the
        // selection. For example, now on day D at 13:37 with offset 2, hour 9 and slot 4 gives D+2
        // at 09:40, with seconds and milliseconds taken from now.
        int hour = hourPicker.getValue();
        int minute = minutePicker.getValue() * minuteStep;
        DateTime picked = now.plusDays(dayPicker.getValue());
        picked = picked.withHourOfDay(hour);
        picked = picked.withMinuteOfHour(minute);
        result = picked;
        if (listener != null) listener.onDateTimeSelected(result);
    }

    /**
     * Modes for applyLimits, chosen from the day offset and whether the hour equals now's hour.
     */
    private static final int LIMIT_BOTH = 1;
    private static final int LIMIT_HOUR = 2;
    private static final int LIMIT_NONE = 3;
}
