/*
 * Runnable that gets the input method manager from the activity of its SuggestLoader owner and
 * asks it to show the soft keyboard for that activity's searchField, passing no flags.
 */
package com.zenrelix;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {

    final GetSuggestActivity.SuggestLoader owner;

    ShowKeyboardTask(GetSuggestActivity.SuggestLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(owner.activity.searchField, 0);
    }
}
