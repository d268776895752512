/*
 * ContactCache callback that reloads DiscoverContactActivity's contact list when the cache calls
 * onReload.
 */
package com.zenrelix;

final class DiscoverContactRefreshCallback implements com.zenrelix.util.ContactCache.Callback {

    final DiscoverContactActivity activity;

    DiscoverContactRefreshCallback(DiscoverContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.reloadContacts();
    }
}
