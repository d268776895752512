/*
 * Text watcher that enables ChatActivity's send button when the input holds at least one character
 * and disables it when the input is empty. Only afterTextChanged acts.
 */
package com.zenrelix;

import android.text.Editable;
import android.text.TextWatcher;

final class InputEnableWatcher implements TextWatcher {

    final ChatActivity activity;

    InputEnableWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace counts as text, so a single space enables sending.
        if (s.length() > 0) {
            activity.sendButton.setEnabled(true);
        } else {
            activity.sendButton.setEnabled(false);
        }
    }
}
