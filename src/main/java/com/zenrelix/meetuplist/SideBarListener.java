/*
 * Maps a touched sidebar index to a list row. The index picks a key from the adapter's
 * sectionKeys, and the adapter gives that section's position.
 */
package com.zenrelix.meetuplist;

import com.zenrelix.customviews.SideBar;

/**
 * 处理侧边栏切换
 */
final class SideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final ContactListFragment fragment;

    SideBarListener(final ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTouchingLetterChanged(final int position) {
        final int key = this.fragment.adapter.sectionKeys.get(position);
        // The selected row is one past the adapter's section position; for example, a section
        // starting at 4 selects row 5.
        final int newPosition = this.fragment.adapter.getPositionForSection(key) + 1;
        if (newPosition >= 0) {
            this.fragment.listView.setSelection(newPosition);
        }
    }
}
