/*
 * Passes the complaint layout to BaseDialog, finds the spinner in the window of the inherited
 * dialog, fills it with the given complaint strings and starts on the first one. The first entry
 * acts as a prompt: getSelectedComplain returns null while it is chosen, and the entry's text
 * otherwise.
 */
package com.zenrelix.customviews;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zenrelix.R;

public final class ComplainDialog extends BaseDialog {
    private final Spinner spinner;
    private final ArrayAdapter<String> adapter;

    public ComplainDialog(Context context, String positive, String cancel, String[] complains) {
        super(context, positive, cancel, R.layout.dialog_complain);
        spinner = (Spinner) dialog.getWindow().findViewById(R.id.sp_type);
        adapter = new ArrayAdapter<String>(context, R.layout.spinner_item_left, complains);
        adapter.setDropDownViewResource(R.layout.complain_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
    }

    public String getSelectedComplain() {
        if (spinner.getSelectedItemPosition() == 0) return null;
        else return (String) spinner.getSelectedItem();
    }
}
