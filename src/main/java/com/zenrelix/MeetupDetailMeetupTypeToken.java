package com.zenrelix;

import com.zenrelix.client.entity.Meetup;

/******************************************
    请求返回的数据类型（Meetup）
******************************************/
final class MeetupDetailMeetupTypeToken extends com.google.a.c.a_2<Meetup> {
    /**
     * Meetup is fixed as the superclass type argument, kept readable despite erasure.
     */
    final MeetupDetailActivity.LoadMeetupTask task;

    MeetupDetailMeetupTypeToken(MeetupDetailActivity.LoadMeetupTask loadMeetupTask) {
        this.task = loadMeetupTask;
    }
}
