/*
 * Shows a confirm dialog anchored at the bottom of the screen with a title, a message and two
 * buttons, using a custom window animation. showBottomDialog builds and shows the dialog, then
 * swaps in a custom layout. It wires the cancel and confirm buttons to CancelClickListener and
 * ConfirmClickListener, which log the button text, dismiss the dialog and report to the optional
 * DialogCallback.
 */
package com.zenrelix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrelix.R;

public final class BottomDialogUtil {
    public interface DialogCallback {
        void onCancel();

        void onConfirm();
    }

    public static void showBottomDialog(Context context, String title, String confirmMessage, String cancelText, String confirmText, DialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is touched because AlertDialog installs its own
        // layout when first shown, and that layout would replace a content view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_bottom);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_style);
        // Zero decor padding lets the layout reach the screen edges instead of keeping the default
        // inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog spans the full width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView titleText = (TextView) window.findViewById(R.id.title);
        TextView contentText = (TextView) window.findViewById(R.id.content);
        TextView cancelButton = (TextView) window.findViewById(R.id.cancel);
        TextView confirmButton = (TextView) window.findViewById(R.id.confirm);

        // A null or empty title or message hides that view.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        if (TextUtils.isEmpty(confirmMessage)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(confirmMessage);
        }
        // The button text is also the event name each listener records.
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(new CancelClickListener(context, cancelText, dialog, callback));
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(new ConfirmClickListener(context, confirmText, dialog, callback));
    }
}
