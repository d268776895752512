/*
 * Runnable that hides the soft keyboard for the window holding the date-time picker's view,
 * reaching the activity and view through its outer reference. The picker posts it from its
 * constructor with a 100 ms delay.
 */
package com.zenrelix.customviews;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏键盘的任务
 */
/* package */final class HideKeyboardTask implements Runnable {

    final DateTimePickerDialog outer;

    /* package */HideKeyboardTask(DateTimePickerDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) outer.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(outer.view.getWindowToken(), 0);
    }

};
