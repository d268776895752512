/*
 * Runnable that, for the two listed usernames only, opens an intent built from
 * WeixinShare.wxEntryClass with jumpToBiz set and the username attached.
 */
package com.zenrelix.util;

import android.content.Intent;
import android.text.TextUtils;

final class UsernameJumpTask implements Runnable {
    final String username;
    final WebInterface webInterface;

    UsernameJumpTask(WebInterface webInterface, String username) {
        this.webInterface = webInterface;
        this.username = username;
    }

    @Override
    public final void run() {
        // Any other username, including null, does nothing.
        if (TextUtils.equals(this.username, "acme-official") || TextUtils.equals(this.username, "acme-daily")) {
            Intent intent = new Intent(WeixinShare.wxEntryClass);
            intent.putExtra("jumpToBiz", true);
            intent.putExtra("username", this.username);
            this.webInterface.mActivity.startActivity(intent);
        }
    }
}
