/*
 * Handles the three items of DiscoverContactActivity's contact action dialog. Item 0 logs an event
 * and opens ChatActivity with the contact's uid, item 1 runs IgnoreContactTask and item 2 runs
 * BlockContactTask, each for the held contact. Any other index does nothing.
 */
package com.zenrelix;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.zenrelix.db.Contact;
import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

final class ContactActionDialogListener implements DialogInterface.OnClickListener {

    final DiscoverContactActivity activity;

    final Contact contact;

    ContactActionDialogListener(DiscoverContactActivity activity, Contact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            // 发送信息（进入单人聊天详情）
            EventTracker.onEvent(activity, "发送消息");
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("uid", contact.getUid());
            activity.startActivity(intent);
            break;
        case 1:
            // 忽略联系人
            EventTracker.onEvent(activity, "忽略");
            DiscoverContactActivity.IgnoreContactTask ignoreTask = activity.new IgnoreContactTask(contact);
            Void[] ignoreParams = new Void[0];
            // An AsyncTask is started through NBSAsyncTaskInstrumentation so the agent can trace
            // it; the direct execute branch handles any other type.
            if (!(ignoreTask instanceof AsyncTask)) {
                ignoreTask.execute(ignoreParams);
                break;
            }
            NBSAsyncTaskInstrumentation.execute((AsyncTask) ignoreTask, ignoreParams);
            break;
        case 2:
            // 屏蔽联系人
            EventTracker.onEvent(activity, "屏蔽");
            DiscoverContactActivity.BlockContactTask blockTask = activity.new BlockContactTask(contact);
            Void[] blockParams = new Void[0];
            // The block task is started the same way as the ignore task, with an empty parameter
            // array.
            if (!(blockTask instanceof AsyncTask)) {
                blockTask.execute(blockParams);
                break;
            }
            NBSAsyncTaskInstrumentation.execute((AsyncTask) blockTask, blockParams);
            break;
        }
    }
}
