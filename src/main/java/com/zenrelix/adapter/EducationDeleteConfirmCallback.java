/*
 * Links a bottom confirm dialog to EducationAdapter: built with the row's position when the dialog
 * opens, the callback asks the adapter to remove that item on confirm.
 */
package com.zenrelix.adapter;

import com.zenrelix.util.BottomDialogUtil;

/**
 * Removes the entry at the position captured when the confirm dialog opened. Cancelling changes
 * nothing.
 */
final class EducationDeleteConfirmCallback implements BottomDialogUtil.DialogCallback {
    final EducationAdapter adapter;
    final int position;

    EducationDeleteConfirmCallback(EducationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        adapter.removeItem(position);
    }
}
