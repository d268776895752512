// The friend request dialog for a light-meetup applicant: a message box, "send" runs
// SendFriendRequestTask, "cancel" closes it.
package com.zenrelix.adapter;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrelix.client.api.RelationApi;
import com.zenrelix.client.entity.LightMeetupApplicant;
import com.zenrelix.customviews.BaseDialog;
import com.zenrelix.util.ToastUtils;

/**
 * Holds only the context; each show builds a fresh dialog through
 * ContactRequestPanel.requestDialog, so the message box is prefilled the same way as in the
 * contact lists.
 */
public final class FriendApplyDialog {
    final Context context;

    public FriendApplyDialog(Context context) {
        this.context = context;
    }

    public void show(LightMeetupApplicant applicant) {
        BaseDialog dialog = ContactRequestPanel.requestDialog(context);
        dialog.show(new SendFriendRequestClickListener(this, dialog, applicant), new CloseDialogClickListener(this, dialog));
    }

    /**
     * Sends one request, by uid, with the typed message.
     */
    final class SendFriendRequestTask extends AsyncTask<Void, Void, String> {
        final long uid;
        final String message;

        SendFriendRequestTask(long uid, String message) {
            this.uid = uid;
            this.message = message;
        }

        @Override
        protected String doInBackground(Void... params) {
            // No shown contact is passed because there is no list row to update, but apply still
            // saves the returned contact to the database.
            return ContactRequestPanel.apply(RelationApi.applyRelation(context, uid, message), null, "好友申请已发送");
        }

        @Override
        protected void onPostExecute(String text) {
            // This only shows a toast, because there is no list to redraw.
            ToastUtils.showShort(context, text);
        }
    }
}
