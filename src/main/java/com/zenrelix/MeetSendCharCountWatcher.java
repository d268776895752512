/*
 * Text watcher that shows how many description characters MeetSendActivity has left after each
 * edit, computed as MAX_DESC minus the current length.
 */
package com.zenrelix;

import android.text.Editable;
import android.text.TextWatcher;

final class MeetSendCharCountWatcher implements TextWatcher {

    final MeetSendActivity activity;

    MeetSendCharCountWatcher(MeetSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Example: a MAX_DESC of 140 with 25 characters typed shows 115; text longer than MAX_DESC
        // gives a negative count.
        int count = MeetSendActivity.MAX_DESC - s.length();
        activity.charCountView.setText(String.valueOf(count));
    }

}
