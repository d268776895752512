/*
 * Gson type token that fixes the generic argument to Meetup, so the response of
 * MeetSendActivity.CreateMeetupTask can be parsed into that type.
 */
package com.zenrelix;

import com.zenrelix.client.entity.Meetup;

/******************************************
    请求返回的数据类型（Meetup）
******************************************/
final class MeetSendMeetupTypeToken extends com.google.gson.reflect.TypeToken<Meetup> {
    /**
     * Reference to the task that created this token.
     */
    final MeetSendActivity.CreateMeetupTask task;

    MeetSendMeetupTypeToken(MeetSendActivity.CreateMeetupTask createMeetupTask) {
        this.task = createMeetupTask;
    }
}
