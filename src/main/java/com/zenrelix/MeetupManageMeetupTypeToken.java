/*
 * Gson type token fixing the generic argument to Meetup, so MeetupManageActivity's meetup loader
 * can parse its response.
 */
package com.zenrelix;

import com.zenrelix.client.entity.Meetup;

/******************************************
    加载活动信息时请求返回的信息类型（Meetup）
******************************************/
final class MeetupManageMeetupTypeToken extends com.google.gson.reflect.TypeToken<Meetup> {
    final MeetupManageActivity.MeetupManageMeetupLoader loader;

    MeetupManageMeetupTypeToken(MeetupManageActivity.MeetupManageMeetupLoader meetupManageMeetupLoader) {
        this.loader = meetupManageMeetupLoader;
    }
}
