/*
 * Gson type token fixing the generic argument to CommentDatas, so the response of
 * MeetupDetailActivity.LoadCommentsTask parses into that type.
 */
package com.zenrelix;

import com.zenrelix.client.entity.CommentDatas;

/******************************************
    请求返回的数据类型（CommentDatas）
******************************************/
final class MeetupDetailCommentsTypeToken extends com.google.gson.reflect.TypeToken<CommentDatas> {
    /**
     * Reference to the creating task.
     */
    final MeetupDetailActivity.LoadCommentsTask task;

    MeetupDetailCommentsTypeToken(MeetupDetailActivity.LoadCommentsTask loadCommentsTask) {
        this.task = loadCommentsTask;
    }
}
