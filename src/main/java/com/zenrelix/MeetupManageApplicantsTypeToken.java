/*
 * Gson type token fixing the full type ArrayList<MeetupApplicant>, so the list elements parse as
 * applicants and not as untyped maps.
 */
package com.zenrelix;

import com.zenrelix.client.entity.MeetupApplicant;

import java.util.ArrayList;

/******************************************
    加载报名者信息时请求返回的信息类型（ArrayList<MeetupApplicant>）
******************************************/
final class MeetupManageApplicantsTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<MeetupApplicant>> {
    /**
     * Reference to the loader that created the token.
     */
    final MeetupManageActivity.MeetupManageApplicantsLoader loader;

    MeetupManageApplicantsTypeToken(MeetupManageActivity.MeetupManageApplicantsLoader meetupManageApplicantsLoader) {
        this.loader = meetupManageApplicantsLoader;
    }
}
