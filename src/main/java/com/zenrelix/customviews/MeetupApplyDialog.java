/*
 * Shows a dialog for applying to a meetup, with a mobile number field and a note field capped at
 * 40 characters, both filled from the given MeetupApplyInfo. The constructor shows the dialog and
 * installs the layout, and afterTextChanged shows how many note characters are left. collectInfo
 * writes the trimmed field values back into that same info object for the caller to read.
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
import com.zenrelix.client.entity.MeetupApplyInfo;
import com.zenrelix.util.DeviceUtil;

public final class MeetupApplyDialog extends AlertDialog implements TextWatcher {

    private final Context context;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private final TextView countView;
    private final EditText mobileField;
    private final EditText noteField;
    private final MeetupApplyInfo info;

    public MeetupApplyDialog(Context context, MeetupApplyInfo info) {
        super(context);
        this.info = info;
        this.context = context;
        // show() runs before setContentView so the layout replaces the content AlertDialog
        // installs when first shown, and the flag changes below then let the note field receive
        // the soft keyboard.
        show();
        Window win = getWindow();
        win.setContentView(R.layout.dialog_meetup_apply);
        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        countView = (TextView) win.findViewById(R.id.text_count);
        noteField = (EditText) win.findViewById(R.id.content);
        noteField.requestFocus();
        mobileField = (EditText) win.findViewById(R.id.et_mobile);
        cancelButton = (TextView) win.findViewById(R.id.cancel);
        confirmButton = (TextView) win.findViewById(R.id.confirm);
        mobileField.setText(info.getMobile());
        // This limit of 40 must match the one in afterTextChanged. Because the watcher is attached
        // before setText, setting the note fires afterTextChanged, which gives the counter its
        // first value: a 12-character note shows 28.
        noteField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
        noteField.addTextChangedListener(this);
        noteField.setHint(info.getHint());
        noteField.setText(info.getNote());
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    @Override
    public void dismiss() {
        // Hidden before super.dismiss, while the note field is still attached to the window.
        DeviceUtil.hideSoftKeyboard(context, noteField.getWindowToken());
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
        int remaining = 40 - s.length();
        this.countView.setText(String.valueOf(remaining));
    }

    /**
     * The returned object is the one passed to the constructor, now changed in place. Surrounding
     * spaces are dropped, so a note of only spaces becomes empty.
     */
    public MeetupApplyInfo collectInfo() {
        info.setNote(noteField.getText().toString().trim());
        info.setMobile(mobileField.getText().toString().trim());
        return info;
    }
}
