/*
 * Gson type token fixing the generic argument to Meetup for parsing the response of
 * MeetupDetailActivity.LoadMeetupTask.
 */
package com.zenrelix;

import com.zenrelix.client.entity.Meetup;

/******************************************
    请求返回的数据类型（Meetup）
******************************************/
final class MeetupDetailMeetupTypeToken extends com.google.gson.reflect.TypeToken<Meetup> {
    final MeetupDetailActivity.LoadMeetupTask task;

    MeetupDetailMeetupTypeToken(MeetupDetailActivity.LoadMeetupTask loadMeetupTask) {
        this.task = loadMeetupTask;
    }
}
