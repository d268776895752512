/*
 * Content observer that, on each change it is notified of, asks ContactCache to load again. It
 * passes false, the fragment's context, and the fragment's reloadCallback. The Handler given to
 * the constructor decides which thread onChange runs on.
 */
package com.zenrelix.meetuplist;

import android.database.ContentObserver;
import android.os.Handler;

import com.zenrelix.util.ContactCache;

/**
 * 数据库联系人变化，重新加载
 */
final class ContentChangeObserver extends ContentObserver {
    final ContactListFragment fragment;

    ContentChangeObserver(final ContactListFragment fragment, final Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        ContactCache.load(this.fragment.context, false, this.fragment.reloadCallback);
    }
}
