/*
 * Gson type token fixing the full type HashMap<String, MeetupSpecialMember>, so each value in the
 * response object from LoadSpecialMembersTask parses as a MeetupSpecialMember keyed by its string.
 */
package com.zenrelix;

import com.zenrelix.client.entity.MeetupSpecialMember;

import java.util.HashMap;

/******************************************
    加载聊天成员信息时请求返回的信息类型（HashMap<String, MeetupSpecialMember>）
******************************************/
final class OtherChatMemberMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, MeetupSpecialMember>> {
    final OtherChatMemberActivity.LoadSpecialMembersTask task;

    OtherChatMemberMapTypeToken(OtherChatMemberActivity.LoadSpecialMembersTask loadSpecialMembersTask) {
        this.task = loadSpecialMembersTask;
    }
}
