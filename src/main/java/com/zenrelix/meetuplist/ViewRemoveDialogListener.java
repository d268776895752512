/*
 * Handles the choice for one row view of a ScrollListFragment. Choice 0 detaches the view and
 * reports it removed, and choice 1 passes it to the owner's option handler. Other choices do
 * nothing.
 */
package com.zenrelix.meetuplist;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表项操作对话框的回调
 */
final class ViewRemoveDialogListener implements DialogInterface.OnClickListener {
    final ScrollListFragment      owner;
    final View   view;

    ViewRemoveDialogListener(final ScrollListFragment owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (which) {
            case 0:
                // 删除
                ((ViewGroup) this.view.getParent()).removeView(this.view);
                // The view is already out of its parent when the owner is told. Both casts require
                // the row view, and its parent, to be ViewGroups.
                this.owner.onItemRemoved((ViewGroup) this.view);
                break;
            case 1:
                this.owner.onItemOptionSelected((ViewGroup) this.view);
                break;
        }
    }
}
