/*
 * TextWatcher that passes the search field's text to ContactListFragment.filterContacts. Only
 * onTextChanged acts; the before and after hooks are empty.
 */
package com.zenrelix.meetuplist;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 按输入框里的文字(转换为大写)过滤联系人
 */
final class ContactSearchWatcher implements TextWatcher {
    /**
     * Holds the fragment strongly for as long as the search field keeps this watcher.
     */
    final ContactListFragment fragment;

    ContactSearchWatcher(final ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(final CharSequence s,
            final int start, final int before, final int count) {
        // Runs on every keystroke. Only the filter query is upper-cased, and the field keeps the
        // text as typed.
        this.fragment.filterContacts(s.toString().toUpperCase());
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }
}
