/*
 * Handles a choice from a dialog about an applicant's phone number, using the adapter's context to
 * start the chosen action. Item 0 places a call with a tel: URI. Item 1 opens a message composer
 * with a smsto: URI.
 */
package com.zenrelix.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallSmsDialogListener implements DialogInterface.OnClickListener {

    final String phone;
    final ApplicantAdapter owner;

    CallSmsDialogListener(final ApplicantAdapter owner, final String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                String number = "tel:" + phone.trim();
                // ACTION_CALL dials directly rather than opening the dialer, and Android requires
                // the CALL_PHONE permission for it.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(number));
                owner.context.startActivity(callIntent);
                break;
            case 1:
                Uri uri = Uri.parse("smsto:" + phone);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                owner.context.startActivity(intent);
                // Any other which value, such as a dialog button index, does nothing.
                break;
        }
    }
}
