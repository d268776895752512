/*
 * Text watcher that treats a typed line break as a search submit. It removes every newline from
 * the field, trims the remaining text and starts a BusinessFragment BusinessLoader with it. Edits
 * without a newline do nothing.
 */
package com.zenrelix;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

final class MultilineTrimWatcher implements TextWatcher {

    final BusinessFragment owner;

    MultilineTrimWatcher(BusinessFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        boolean hasLinebreak = s.toString().indexOf('\n') >= 0;
        if (hasLinebreak) {
            int pos;
            // Each pass re-reads the text and deletes the first newline it finds; for example,
            // "ab\n\n" loses both newlines before the query "ab" is built.
            while ((pos = s.toString().indexOf('\n')) >= 0) {
                s.delete(pos, pos + 1);
            }
            String input = s.toString().trim();
            BusinessFragment.BusinessLoader loader = owner.new BusinessLoader(input);
            Void[] params = new Void[0];
            // The loader is started through NBSAsyncTaskInstrumentation when it is an AsyncTask
            // and directly otherwise.
            if (!(loader instanceof AsyncTask)) {
                loader.execute(params);
                return;
            }
            NBSAsyncTaskInstrumentation.execute((AsyncTask) loader, params);
        }
    }

}
