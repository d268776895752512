package com.zenrelix.db;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Codes are sparse and grouped by hundreds, so they differ from ordinal(). For example,
 * kMeetupNeedReview has ordinal 12 but code 20.
 */
public enum MessageType {
    kSystem(0),
    kMeetupHasApplicant(1),  // 有人申请了我的约局
    kMeetupApplyAccepted(2),  // 我申请的约局通过了
    kMeetupHasComment(3),  // 有人评论了我的约局
    kCommentHasReply(4),  // 有人回复了我的评论
    kMeetupNeedConfirmMember(5),  // 需要确认一个人是否参加了约局
    kMeetupNoApplicant(6),  // 这个约局没有人申请
    kMeetupIsComing(7),  // 约局即将开始
    kMeetupNeedEvaluate(8),  //  需要评价这个约局的参与者
    kMeetupInvitation(9),  // 约局邀请
    kFriendHasMeetup(10),
    kMeetupFailed(11), // 约局流局
    kMeetupNeedReview(20),  // 需要点评这个约局
    kMeetupHasNewReview(21),  // 有新人参与评论这个约局
    kSomebodyJoinHuihui(101),  // 有好友加入
    kApplyMakeFriend(102),  // 申请添加好友
    kHasNewFriend(103),  // 有人成为你的新朋友
    kTagRecommended(201),  // 标签被推荐审核
    kTagApproved(202),  // 标签被审核通过
    kGroupUpdated(301), // 群组消息更新
    kLightMeetupHasApplicant(401);

    private int code;
    private MessageType(int code) { this.code = code; }

    private static Map<Object, MessageType> lookupByCode = new HashMap<Object, MessageType>();
    static {
        // Each type can be found both by its code and by its lower-case name
        for (MessageType t : MessageType.values()) {
            // Integer and String keys never collide, so one map holds both lookups.
            lookupByCode.put(t.code, t);
            lookupByCode.put(t.name().toLowerCase(Locale.US), t);
        }
    }

    /**
     * Looks up a type by its code.
     */
    public static MessageType fromCode(int code) {
        // Returns null for a code no constant has, e.g. 12.
        return lookupByCode.get(code);
    }

    @Override
    public final String toString() {
        // Matches the lower-case keys stored in the lookup map.
        return this.name().toLowerCase(Locale.US);
    }
}
