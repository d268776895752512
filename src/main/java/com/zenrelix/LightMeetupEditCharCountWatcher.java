/*
 * Keeps LightMeetupEditActivity's character counter in step with the invitation field; it only
 * writes countView and does not limit the text, which submit() checks.
 */
package com.zenrelix;

import android.text.Editable;
import android.text.TextWatcher;

final class LightMeetupEditCharCountWatcher implements TextWatcher {

    final LightMeetupEditActivity activity;

    LightMeetupEditCharCountWatcher(LightMeetupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the characters left out of 70, so 65 typed shows 5; going over the limit shows a
        // negative number.
        int count = LightMeetupEditActivity.MAX_LENGTH - s.length();
        activity.countView.setText(String.valueOf(count));
    }

}
