/*
 * Touch listener that hides the soft keyboard while the user drags. On each ACTION_MOVE it asks
 * the input method manager to hide input for the search view's window. Other touch actions are
 * ignored.
 */
package com.zenrelix.meetuplist;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Listener to hide the keyboard.
 */
final class HideKeyboardOnTouchListener implements View.OnTouchListener {
    final ContactListFragment fragment;

    HideKeyboardOnTouchListener(final ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            final InputMethodManager inputManager = (InputMethodManager) this.fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // A flags value of 0 requests the hide with no extra conditions.
            inputManager.hideSoftInputFromWindow(this.fragment.searchView.getWindowToken(),
                    0);
            break;
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles it
        // normally.
        return false;
    }
}
