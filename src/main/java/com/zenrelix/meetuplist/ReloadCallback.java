/*
 * Forwards ContactCache's onReload to reloadContacts on the ContactListFragment given at
 * construction.
 */
package com.zenrelix.meetuplist;

import com.zenrelix.util.ContactCache;

/**
 * 重新加载通讯录列表的回调
 */
final class ReloadCallback implements ContactCache.Callback {
    final ContactListFragment fragment;

    ReloadCallback(final ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReload() {
        this.fragment.reloadContacts();
    }
}
