/*
 * Updates remainingCountView after every edit with the number of description characters still
 * allowed: MeetSendActivity.MAX_DESC minus the text length.
 */
package com.zenrelix;

import android.text.Editable;
import android.text.TextWatcher;

/******************************************
    编辑框监听类：显示剩余可输入字数
******************************************/
final class MeetupModifyTextWatcher implements TextWatcher {
    final MeetupModifyActivity activity;

    MeetupModifyTextWatcher(MeetupModifyActivity meetupModifyActivity) {
        this.activity = meetupModifyActivity;
    }

    /**
     * Only afterTextChanged does any work; this callback and beforeTextChanged are empty.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // With a limit of 200 and 150 characters typed, this shows 50; text longer than the limit
        // gives a negative number.
        this.activity.remainingCountView.setText(String.valueOf(MeetSendActivity.MAX_DESC - s.length()));
    }
}
