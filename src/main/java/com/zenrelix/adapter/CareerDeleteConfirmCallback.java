/*
 * Links a bottom confirm dialog to CareerAdapter: the callback is made with the row position when
 * the dialog opens, and confirming asks the adapter to remove the career at that index.
 */
package com.zenrelix.adapter;

import com.zenrelix.util.BottomDialogUtil;

/**
 * Holds the position from when the dialog opened. Confirm removes that index; cancel does nothing.
 */
final class CareerDeleteConfirmCallback implements
        BottomDialogUtil.DialogCallback {

    final CareerAdapter adapter;
    final int position;

    CareerDeleteConfirmCallback(CareerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCancel() {
        // No-operation
    }

    @Override
    public void onConfirm() {
        adapter.removeCareer(position);
    }
}
