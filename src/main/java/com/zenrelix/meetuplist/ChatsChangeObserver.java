/*
 * Content observer that, on any change notice, makes its RecentMessageFragment reload and then
 * calls onRefreshComplete on that fragment's refreshList. It runs on the Handler given to it.
 */
package com.zenrelix.meetuplist;

import android.database.ContentObserver;
import android.os.Handler;

final class ChatsChangeObserver extends ContentObserver {
    final RecentMessageFragment fragment;

    ChatsChangeObserver(final RecentMessageFragment fragment, final Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        this.fragment.reload();
        this.fragment.refreshList.onRefreshComplete();
    }
}
