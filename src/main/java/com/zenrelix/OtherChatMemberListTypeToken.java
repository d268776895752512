/*
 * Gson type token fixing the full type ArrayList<GroupMemberInfo>, so the member list from
 * OtherChatMemberActivity.LoadMembersTask parses element by element.
 */
package com.zenrelix;

import com.zenrelix.client.entity.GroupMemberInfo;

import java.util.ArrayList;

/******************************************
    加载聊天成员信息时请求返回的信息类型（ArrayList<GroupMemberInfo>）
******************************************/
final class OtherChatMemberListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<GroupMemberInfo>> {
    final OtherChatMemberActivity.LoadMembersTask task;

    OtherChatMemberListTypeToken(OtherChatMemberActivity.LoadMembersTask loadMembersTask) {
        this.task = loadMembersTask;
    }
}
