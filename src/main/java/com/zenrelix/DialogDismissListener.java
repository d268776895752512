/*
 * Click listener that records the click with the NBS event tracer and closes the InputCountDialog,
 * so typed text is not submitted; the ChatManageActivity reference is not used here.
 */
package com.zenrelix;

import android.view.View;

import com.zenrelix.customviews.InputCountDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class DialogDismissListener implements View.OnClickListener {

    final ChatManageActivity activity;

    final InputCountDialog dialog;

    DialogDismissListener(ChatManageActivity activity, InputCountDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dialog.dismiss();
    }
}
