/*
 * Handles a pick from a call-or-text menu for one phone number. Item 0 starts a call with a tel:
 * URI, item 1 opens a messaging screen with an smsto: URI, and other items do nothing.
 */
package com.zenrelix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/******************************************
    拨打电话 / 发送短信对话框监听类
******************************************/
final class MeetupPhoneSmsDialogListener implements DialogInterface.OnClickListener {
    final MeetupDetailActivity activity;
    final String phone;

    MeetupPhoneSmsDialogListener(MeetupDetailActivity meetupDetailActivity, String phone) {
        this.activity = meetupDetailActivity;
        this.phone = phone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // The CALL action places the call directly, which on Android requires the
                // CALL_PHONE permission.
                Intent intent = new Intent("android.intent.action.CALL");
                // trim is called on phone, so phone must be non-null here.
                Uri data = Uri.parse("tel:" + this.phone.trim());
                intent.setData(data);
                this.activity.startActivity(intent);
                break;
            case 1:
                // The number goes into this URI without trimming.
                Uri uri = Uri.parse("smsto:" + this.phone);
                Intent smsIntent = new Intent("android.intent.action.SENDTO", uri);
                this.activity.startActivity(smsIntent);
                break;
            default:
                break;
        }
    }
}
