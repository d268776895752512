/*
 * Treats a newline typed into the business search box as a submit. Once the text is clean, a
 * BusinessSearchFragment.SearchTask is built on the owning fragment and started with an empty
 * parameter array.
 */
package com.zenrelix;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

/**
 * 输入换行时去掉里面的换行符，
 * 并用剩余文字开始搜索
 */
final class NewlineStripWatcher implements TextWatcher {

    final BusinessSearchFragment owner;

    NewlineStripWatcher(final BusinessSearchFragment owner) {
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
        // Only text that contains a newline triggers work, so ordinary typing starts no search.
        if (s.toString().indexOf('\n') >= 0) {
            int index;
            // The index is searched again after each delete because the text shifts left. For
            // example, "a\nb\n" loses its newline at 1 and then the one that has moved to 2, which
            // leaves "ab".
            while ((index = s.toString().indexOf('\n')) >= 0) {
                s.delete(index, index + 1);
            }
            String tag = s.toString().trim();
            BusinessSearchFragment.SearchTask task = owner.new SearchTask(tag);
            Void[] params = new Void[0];
            // A task that is an AsyncTask is started through NBSAsyncTaskInstrumentation.execute;
            // any other task runs through its own execute with the same parameters.
            if (!(task instanceof AsyncTask)) {
                task.execute(params);
                return;
            }
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }
}
