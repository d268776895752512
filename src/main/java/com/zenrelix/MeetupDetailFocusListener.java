/*
 * Calls MeetupDetailActivity.onInputFocusLost when the watched view loses focus; gaining focus is
 * ignored.
 */
package com.zenrelix;

import android.view.View;

/******************************************
    输入框失去焦点时
******************************************/
final class MeetupDetailFocusListener implements View.OnFocusChangeListener {
    final MeetupDetailActivity activity;

    MeetupDetailFocusListener(MeetupDetailActivity meetupDetailActivity) {
        this.activity = meetupDetailActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is false exactly when focus has just left the view.
        if (!hasFocus) {
            this.activity.onInputFocusLost();
        }
    }
}
