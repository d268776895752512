package com.zenrelix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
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
        // show() must come before setContentView on the window, or the dialog's own layout
        // replaces this content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_bottom);
        // 80 is Gravity.BOTTOM.
        window.setGravity(80);
        window.setWindowAnimations(R.style.bottom_dialog_style);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width.
        lp.width = -1;
        lp.height = -2;
        window.setAttributes(lp);

        TextView titleText = (TextView) window.findViewById(R.id.title);
        TextView contentText = (TextView) window.findViewById(R.id.content);
        TextView cancelButton = (TextView) window.findViewById(R.id.cancel);
        TextView confirmButton = (TextView) window.findViewById(R.id.confirm);

        // A null or empty title or message hides that view (8 = GONE, 0 = VISIBLE).
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(8);
        } else {
            titleText.setVisibility(0);
            titleText.setText(title);
        }
        if (TextUtils.isEmpty(confirmMessage)) {
            contentText.setVisibility(8);
        } else {
            contentText.setVisibility(0);
            contentText.setText(confirmMessage);
        }
        cancelButton.setText(cancelText);
        // Each button's text also serves as its tracked event name.
        cancelButton.setOnClickListener(new CancelClickListener(context, cancelText, dialog, callback));
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(new ConfirmClickListener(context, confirmText, dialog, callback));
    }
}
