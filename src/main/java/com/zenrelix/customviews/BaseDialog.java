// A dialog with a content layout, a positive and a cancel button and an optional text input.
// The layout holds R.id.btn_positive and R.id.btn_cancel, and R.id.et_input when it has an input.
package com.zenrelix.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelix.R;

public class BaseDialog {
    protected final Dialog dialog;
    /** the input box, null when the layout has none */
    public final EditText editText;
    private final TextView positiveButton;
    private final TextView cancelButton;

    public BaseDialog(Context context, String positiveText, String cancelText, int layoutResId) {
        dialog = new Dialog(context);
        // Must come before setContentView; Android refuses window features requested after content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResId);
        // Looked up after the layout is set; a layout without btn_positive or btn_cancel makes the
        // setText calls below throw.
        editText = (EditText) dialog.findViewById(R.id.et_input);
        positiveButton = (TextView) dialog.findViewById(R.id.btn_positive);
        positiveButton.setText(positiveText);
        cancelButton = (TextView) dialog.findViewById(R.id.btn_cancel);
        cancelButton.setText(cancelText);
        // Default cancel action, replaced only when show gets a non-null onCancel.
        cancelButton.setOnClickListener(v -> close());
    }

    /** Sets the button actions (a null cancel keeps "close") and shows the dialog. */
    public void show(View.OnClickListener onPositive, View.OnClickListener onCancel) {
        // Replaced on every show; a null onPositive removes the previous action.
        positiveButton.setOnClickListener(onPositive);
        if (onCancel != null) {
            cancelButton.setOnClickListener(onCancel);
        }
        // The same Dialog and views are reused, so show may be called again after close.
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }
}
