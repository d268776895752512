/*
 * Handles a pick from the comment action menu. Item 0 logs a delete-comment event and runs
 * DeleteCommentTask for the stored comment; any other item does nothing.
 */
package com.zenrelix;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zenrelix.client.entity.Comment;
import com.zenrelix.util.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

/******************************************
    评论操作菜单监听类
******************************************/
final class MeetupCommentDeleteListener implements DialogInterface.OnClickListener {
    final MeetupDetailActivity activity;
    final Comment comment;

    MeetupCommentDeleteListener(MeetupDetailActivity meetupDetailActivity, Comment comment) {
        this.activity = meetupDetailActivity;
        this.comment = comment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped menu item, and only index 0 acts, so the delete entry
        // has to stay first in the menu.
        switch (which) {
            case 0:
                EventTracker.onEvent(this.activity, "删除评论");
                MeetupDetailActivity.DeleteCommentTask task = this.activity.new DeleteCommentTask(this.comment);
                // The task takes no call parameters; the comment reaches it through its
                // constructor.
                Void[] params = new Void[0];
                // The task runs through NBSAsyncTaskInstrumentation.execute when it is an
                // AsyncTask, and through its own execute otherwise, with the same empty params.
                if (!(task instanceof AsyncTask)) {
                    task.execute(params);
                    break;
                }
                NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
                break;
            default:
                break;
        }
    }
}
