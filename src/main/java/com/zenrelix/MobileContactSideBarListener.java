/*
 * Scrolls the contact list to the section of the letter under the finger on the side bar.
 */
package com.zenrelix;

import com.zenrelix.customviews.SideBar;

/******************************************
    联系人列表右侧字母栏
******************************************/
final class MobileContactSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final MobileContactActivity activity;

    MobileContactSideBarListener(MobileContactActivity mobileContactActivity) {
        this.activity = mobileContactActivity;
    }

    @Override
    public final void onTouchingLetterChanged(int s) {
        // Touches that arrive before the adapter is set are ignored.
        if (this.activity.adapter != null) {
            // s is an index into the adapter's sections list; the value stored there is passed to
            // getPositionForSection to get the first row of that section.
            int position = this.activity.adapter.getPositionForSection(this.activity.adapter.sections.get(s).intValue());
            this.activity.listView.setSelection(position);
        }
    }
}
