/*
 * Shows a text-input dialog with a title, a hint, starting text and a counter of characters left
 * under a maximum length. The constructor shows the dialog at once, swaps in the custom layout and
 * wires the field. afterTextChanged keeps the counter at maxLength minus the text length, and
 * dismiss hides the soft keyboard before closing. Callers attach their own confirm and cancel
 * handlers.
 */
package com.zenrelix.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelix.R;
import com.zenrelix.util.DeviceUtil;

public final class InputCountDialog extends AlertDialog implements TextWatcher {

    private final Context ctx;
    private final String title;
    private final String hint;
    private final String text;
    private final int maxLength;

    private final TextView titleView;
    public final EditText inputField;
    private final TextView countView;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public InputCountDialog(Context ctx, String title, String text, String hint, int maxLength) {
        super(ctx);
        this.ctx = ctx;
        this.title = title;
        this.text = text;
        this.hint = hint;
        this.maxLength = maxLength;
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, and a layout set afterwards replaces it.
        show();
        Window win = getWindow();
        win.setContentView(R.layout.dialog_custom_input);
        // Clearing these flags lets the EditText take focus and the soft keyboard, and
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard at once.
        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        titleView = (TextView) win.findViewById(R.id.tv_title);
        titleView.setText(this.title);
        countView = (TextView) win.findViewById(R.id.tv_count);
        countView.setText(Integer.toString(this.maxLength));
        inputField = (EditText) win.findViewById(R.id.et_content);
        inputField.requestFocus();
        // The filter and the watcher are attached before setText, so a starting text longer than
        // maxLength is cut to that length and the counter is recomputed. With maxLength 20 and the
        // text "hello", it shows 15 rather than the 20 set above.
        inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });
        inputField.addTextChangedListener(this);
        inputField.setHint(this.hint);
        inputField.setText(this.text);
        cancelButton = (TextView) win.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) win.findViewById(R.id.tv_confirm);
    }

    /**
     * Nothing in this class dismisses on a button click; the given listener decides that.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the field still has its window token, before super.dismiss
        // removes the window.
        DeviceUtil.hideSoftKeyboard(ctx, inputField.getWindowToken());
        super.dismiss();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int remaining = maxLength - s.length();
        this.countView.setText(String.valueOf(remaining));
    }
}
