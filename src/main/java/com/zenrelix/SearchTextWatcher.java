/*
 * Treats a newline typed into the map search box as a submit: every newline is stripped from the
 * text and the trimmed remainder is passed to the fragment's searchKeyword.
 */
package com.zenrelix;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final BusinessMapFragment owner;

    SearchTextWatcher(final BusinessMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().indexOf('\n') >= 0) {
            int index;
            // Searches again after each delete because removing a character shifts the later
            // indices left.
            while ((index = s.toString().indexOf('\n')) >= 0) {
                s.delete(index, index + 1);
            }
            String keyword = s.toString().trim();
            owner.searchKeyword(keyword);
        }
    }
}
