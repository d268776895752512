package com.zenrelix;

import android.database.ContentObserver;
import android.os.Handler;

import com.zenrelix.util.ContactCache;

final class DiscoverContactObserver extends ContentObserver {

    final DiscoverContactActivity activity;

    DiscoverContactObserver(DiscoverContactActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Any content change reloads the contact cache (marking new relations as seen), then the
        // activity's contacts.
        ContactCache.load(activity, true, new DiscoverContactRefreshCallback(activity));
    }
}
