/*
 * Keeps the local chat tables in step with the server and serves pages of stored messages to the
 * chat screens. Reads go through inChat, the rows whose groupId equals chatId, and are ordered on
 * the seq property. Writes come from sync(), onGroupMessage() and clearChat(), each of which ends
 * by notifying ChatNotifier so that observers reload. sync() is synchronized, and checkConnection
 * also sends it through the single chat-sync thread, so two pulls never interleave. The stored
 * MaxMessageSeq is the cursor: each pull starts at it and raises it to the highest seq seen.
 */
package com.zenrelix.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrelix.BaseApplication;
import com.zenrelix.client.api.GroupApi;
import com.zenrelix.client.api.MessageApi;
import com.zenrelix.client.entity.GroupInfo;
import com.zenrelix.client.entity.GroupMessage;
import com.zenrelix.client.entity.Message;
import com.zenrelix.client.entity.OfflineMessages;
import com.zenrelix.client.entity.Response;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.ChatMessageDao;
import com.zenrelix.db.CommonInfo;
import com.zenrelix.db.Contact;
import com.zenrelix.db.GroupChat;
import com.zenrelix.db.MessageDirection;
import com.zenrelix.db.MessageStatus;
import com.zenrelix.db.RecentMessage;
import com.zenrelix.db.RelationStatus;
import com.zenrelix.db.SystemMessage;
import com.zenrelix.db.SystemMessageDao;
import com.zenrelix.service.XMPPBackgroundService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * The local chat store and what changes it. A ChatMessage row keeps the server seq in type, the
 * body in attr, the packet id in msg, the attr JSON in remark, the direction in seq, the status in
 * createTime, the send time in extraStatus and the group id in fk1 (null in a private chat); the
 * "local ids" of a chat are these seqs.
 * <p>
 * sync() pulls the user's message queue, GET /msg/list from the stored "MaxMessageSeq":
 * {"data": [Message], "senders": {uid: Contact}, "groupLast": [GroupMessage], "ts": int}, where a
 * Message is {seq, sourceId, receiverId, type, body, packetId, attr: {..}, createTime}; type 0 is
 * a private chat message, any other type a system notice (db.MessageType code). It writes
 * ChatMessage, SystemMessage, Contact, GroupChat and RecentMessage rows and notifies the chats URI.
 */
public final class ChatEventManager {

    /**
     * Only one listener is held at a time; setListener replaces it, and null removes it.
     */
    public interface ChatEventListener {
        /** The messages of the open chat were removed or replaced. */
        void onClear();
    }

    /** Highest message format ("v" in a message's attr) this client shows. */
    private static final int MAX_VERSION = 1;
    /**
     * The size of a page for loadBefore.
     */
    private static final int PAGE = 20;
    private static final String MAX_SEQ = "MaxMessageSeq";
    /**
     * One daemon worker, so queued pulls run one after another and never keep the process's JVM
     * alive.
     */
    private static final ExecutorService SYNC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-sync");
        t.setDaemon(true);
        return t;
    });
    /**
     * At most one pull waits in the queue. The flag is cleared when the job starts, so a check
     * made during a running pull queues one more.
     */
    private static volatile boolean syncQueued;
    private static volatile ChatEventListener listener;

    public static void setListener(ChatEventListener l) {
        listener = l;
    }

    static ChatMessageDao dao() {
        return BaseApplication.getDaoSession().chatMessageDao;
    }

    static QueryBuilder<ChatMessage> inChat(long chatId) {
        // A private chat stores a null groupId, so inChat(0) matches only rows holding 0, never
        // the null ones.
        return dao().queryBuilder().where(ChatMessageDao.Properties.groupId.eq(chatId));
    }

    /** Highest local id of chatId below localId; 0 when there is none. */
    public static int lastLocalIdBefore(long chatId, int localId) {
        // Takes the row with the highest seq property below localId and returns its type value;
        // with no lower row the answer is 0.
        List<ChatMessage> last = inChat(chatId).where(ChatMessageDao.Properties.seq.lt(localId))
                .orderDesc(ChatMessageDao.Properties.seq).limit(1).list();
        return last.isEmpty() ? 0 : last.get(0).type;
    }

    /** Up to a page of the messages below localId, oldest first. */
    public static List<ChatMessage> loadBefore(long chatId, int localId) {
        // Sorting descending with a limit picks the newest PAGE rows below localId, and reversing
        // them gives oldest first. For example, with rows 1 to 50 and localId 45, the query gives
        // 44 down to 25, returned as 25 to 44.
        List<ChatMessage> page = new ArrayList<ChatMessage>(inChat(chatId)
                .where(ChatMessageDao.Properties.seq.lt(localId))
                .orderDesc(ChatMessageDao.Properties.seq).limit(PAGE).list());
        Collections.reverse(page);
        return page;
    }

    /** All messages above localId, oldest first. */
    public static List<ChatMessage> loadAfter(long chatId, int localId) {
        // No limit: every newer row is returned.
        return inChat(chatId).where(ChatMessageDao.Properties.seq.gt(localId))
                .orderAsc(ChatMessageDao.Properties.seq).list();
    }

    /** The private chat with uid, in the order stored. */
    public static List<ChatMessage> getMessagesWithUser(long uid) {
        QueryBuilder<ChatMessage> q = dao().queryBuilder().where(ChatMessageDao.Properties.ownerId.eq(uid));
        // Both null and 0 mark a private chat, so either is accepted.
        q.whereOr(ChatMessageDao.Properties.groupId.isNull(), ChatMessageDao.Properties.groupId.eq(0));
        return q.orderAsc(ChatMessageDao.Properties.id).list();
    }

    /** Removes the stored messages of group chatId and tells the open chat. */
    public static void clearChat(Context context, long chatId) {
        // One transaction for all rows; the notice and the listener follow only after it.
        dao().deleteInTx(inChat(chatId).list());
        ChatNotifier.notifyChatChanged(context, chatId);
        ChatEventListener l = listener;
        if (l != null) {
            l.onClear();
        }
    }

    /** Seq of the newest message taken from the user's queue. */
    public static int getMaxSeq() {
        try {
            // A null or non-numeric value throws NumberFormatException and gives 0, so the pull
            // starts from the beginning.
            return Integer.parseInt(CommonInfoHelper.getOrCreateCommonInfo(MAX_SEQ).value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isVersionSupported(String v) {
        // A missing version counts as shown. "1" and " 1 " pass, while "2" and "x" do not.
        if (TextUtils.isEmpty(v)) {
            return true;
        }
        try {
            return Integer.parseInt(v.trim()) <= MAX_VERSION;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Runs while the push connection is down: reconnects it, and meanwhile pulls the queue over
     * HTTP so no message waits for the push channel.
     */
    public static void checkConnection(final XMPPBackgroundService service) {
        // reconnect checks its own conditions, so extra calls are harmless.
        if (!service.isOnline()) {
            XMPPBackgroundService.reconnect(service);
        }
        if (!syncQueued) {
            syncQueued = true;
            SYNC.execute(() -> {
                syncQueued = false;
                sync(service);
            });
        }
    }

    /** Pulls and stores the queue (see the class comment); returns the new incoming messages. */
    public static synchronized List<ChatMessage> sync(Context context) {
        List<ChatMessage> incoming = new ArrayList<ChatMessage>();
        Response response = MessageApi.getMessages(context, getMaxSeq());
        // On failure nothing is written and the cursor stays, so the next pull asks again from the
        // same seq.
        if (response.getNegativeStatus() != 0 || response.getResult() == null) {
            return incoming;
        }
        OfflineMessages all = new Gson().fromJson(response.getResult(), OfflineMessages.class);
        // Senders are stored before the messages, so each message's contact row already exists.
        for (Map.Entry<Long, Contact> e : all.getSenders().entrySet()) {
            storeSender(e.getValue(), e.getKey());
        }
        long me = BaseApplication.getUserSession().getUid();
        if (all.getMessages() != null) {
            // Starts from the stored cursor so a batch with lower seqs never moves it back. For
            // example, stored 120 with seqs 121, 119 and 125 saves 125.
            int maxSeq = getMaxSeq();
            for (Message message : all.getMessages()) {
                ChatMessage m = storeQueued(message, me);
                if (m != null) {
                    incoming.add(m);
                }
                maxSeq = Math.max(maxSeq, message.seq);
            }
            // Saved once, after every message of the batch is stored.
            setInfo(MAX_SEQ, maxSeq);
        }
        // Unknown groups are fetched in one request first, so store() seldom has to fetch them one
        // at a time.
        fetchGroups(context, all.getGroupLast());
        for (GroupMessage gm : all.getGroupLast()) {
            ChatMessage m = store(context, gm, true);
            // Counts a group row as new incoming when its seq property holds INCOMING - 1, which
            // store() returns only for rows it just inserted.
            if (m != null && m.seq == MessageDirection.INCOMING - 1) {
                incoming.add(m);
            }
        }
        // A ts of 0 leaves the stored value as it was.
        if (all.getTs() != 0) {
            setInfo("LastGroupMessageTs", all.getTs());
        }
        // One notice after all the writes.
        ChatNotifier.notifyChatsChanged(context);
        return incoming;
    }

    /** Stores the groups of these messages that are not stored yet, read in one request. */
    private static void fetchGroups(Context context, List<GroupMessage> messages) {
        ArrayList<Long> unknown = new ArrayList<Long>();
        for (GroupMessage gm : messages) {
            // Each unknown gid is asked for once, even when several messages share it.
            if (GroupInfo.getGroupInfo(gm.getGid()) == null && !unknown.contains(gm.getGid())) {
                unknown.add(gm.getGid());
            }
        }
        if (unknown.isEmpty()) {
            return;
        }
        Response response = GroupApi.getGroups(context, unknown);
        // Data that is not an array is ignored; those groups stay unknown, and store() then
        // fetches them one at a time.
        if (response.getNegativeStatus() == 0 && response.getData() != null && response.getData().isJsonArray()) {
            ArrayList<GroupInfo> groups = new Gson().fromJson(response.getData(), new GroupInfoListToken().getType());
            for (GroupInfo info : groups) {
                info.createOrUpdateGroupChat();
            }
        }
    }

    /** Stores one pushed group message; returns it when it is new and from someone else. */
    public static ChatMessage onGroupMessage(Context context, GroupMessage gm) {
        ChatMessage m = store(context, gm, true);
        ChatNotifier.notifyChatChanged(context, gm.getGid());
        return m != null && m.seq == MessageDirection.INCOMING - 1 ? m : null;
    }

    /**
     * Stores a group message unless it is already stored (own messages sent from here are
     * updated with their seq). live = the newest of its group: it also moves the group's seq end
     * and its recent-chat entry, which history pages must not do.
     */
    static ChatMessage store(Context context, GroupMessage gm, boolean live) {
        long gid = gm.getGid();
        if (live) {
            GroupInfo info = GroupInfo.getGroupInfo(gid);
            // When the group cannot be fetched either, the message is dropped and null is
            // returned.
            if (info == null) {
                info = fetchGroup(context, gid);
            }
            if (info == null) {
                return null;
            }
            GroupChat chat = BaseApplication.getDaoSession().groupChatDao.load(gid);
            // muted and pinned are raised to the message's seq and read seq but never lowered,
            // with null counted as 0. For example, muted 10 with seq 12 becomes 12, and pinned 8
            // with readSeq 5 stays 8. The row is written only when one of them rises.
            if (chat.muted == null || chat.muted < gm.getSeq() || chat.pinned == null
                    || chat.pinned < gm.getReadSeq()) {
                chat.muted = Math.max(gm.getSeq(), chat.muted == null ? 0 : chat.muted);
                chat.pinned = Math.max(gm.getReadSeq(), chat.pinned == null ? 0 : chat.pinned);
                BaseApplication.getDaoSession().groupChatDao.update(chat);
            }
        }
        // Checked after the bounds update, so a duplicate message still advances them.
        if (gm.isStored()) {
            return null;
        }
        ChatMessage m = gm.getChatMessage();
        dao().insertOrReplace(m);
        if (live) {
            RecentMessageUtils.updateRecentMessage(gm.getUid(), gid, gm.getBody(), gm.getCreateTime(),
                    gm.getSeq());
        }
        return m;
    }

    private static GroupInfo fetchGroup(Context context, long gid) {
        Response response = GroupApi.getGroup(context, gid);
        if (response.getNegativeStatus() != 0 || response.getData() == null) {
            return null;
        }
        // Stores the group, then reads it back; null means it is still not found.
        new Gson().fromJson(response.getData(), GroupInfo.class).createOrUpdateGroupChat();
        return GroupInfo.getGroupInfo(gid);
    }

    /** A known sender keeps its relation; a new one is stored as "no relation". */
    private static void storeSender(Contact sender, long uid) {
        // The map key is the uid; the contact body may not carry it.
        sender.setUid(uid);
        Contact known = BaseApplication.getDaoSession().contactDao.load(uid);
        if (known != null) {
            known.update(sender);
        } else {
            // uid 0 is the sender of system notices; it gets the system name and gender 2.
            if (uid == 0) {
                sender.setName("系统消息");
                sender.setGender(2);
            }
            // RelationStatus.MIN - 1 marks a sender the user has no relation with.
            sender.setRelationStatus(RelationStatus.MIN - 1);
            BaseApplication.getDaoSession().contactDao.insertOrReplace(sender);
        }
    }

    /** One Message of the queue; returns the row when it is a new incoming chat message. */
    private static ChatMessage storeQueued(Message message, long me) {
        int seq = message.seq, time = message.getTime();
        String body = message.body, attr = message.getAttrText();
        // Any nonzero type is a notice. It reaches the recent list, under contact 0 and group 0,
        // only when it is new, and it never counts as a chat message.
        if (message.type != 0) {
            if (storeNotice(message)) {
                RecentMessageUtils.updateRecentMessage(0, 0, body, time, seq);
            }
            return null;
        }
        boolean outgoing = message.sourceId == me;
        // For a message the user sent, the peer is the receiver. Without a receiverId it falls
        // back to the source, the user itself.
        long peer = outgoing && message.receiverId != null ? message.receiverId : message.sourceId;
        String pid = message.packetId;
        // Matches on the packet id when there is one, otherwise on the seq, within private-chat
        // rows only.
        QueryBuilder<ChatMessage> q = dao().queryBuilder().where(ChatMessageDao.Properties.ownerId.eq(peer),
                TextUtils.isEmpty(pid) ? ChatMessageDao.Properties.seq.eq(seq) : ChatMessageDao.Properties.pid.eq(pid));
        q.whereOr(ChatMessageDao.Properties.groupId.isNull(), ChatMessageDao.Properties.groupId.eq(0));
        List<ChatMessage> found = q.limit(1).list();
        ChatMessage m = found.isEmpty() ? null : found.get(0);
        // A row that already holds this seq was stored by an earlier pull, so nothing, not even
        // the recent entry, is updated.
        if (m != null && m.type != null && m.type == seq) {
            return null;
        }
        // An existing row, such as one matched by its packet id but not yet holding this seq,
        // keeps its body and direction; only seq, time and status are set.
        boolean added = m == null;
        if (added) {
            m = new ChatMessage();
            m.contactIdRef = peer;
            m.msg = pid;
            m.attr = body;
            m.remark = attr;
            m.seq = (outgoing ? MessageDirection.OUTGOING : MessageDirection.INCOMING) - 1;
        }
        m.type = seq;
        m.extraStatus = time;
        // Every queued message is marked as received, whether new or matched.
        m.createTime = MessageStatus.RECEIVED - 1;
        dao().insertOrReplace(m);
        RecentMessage recent = RecentMessageUtils.updateRecentMessage(peer, 0, body, time, seq);
        if (outgoing && recent != null) {
            // Sent from another device of this user: the chat is read.
            recent.unreadCount = 0;
            recent.update();
        }
        // Only a new row from someone else counts, so the user's own messages never trigger a
        // notice.
        return added && !outgoing ? m : null;
    }

    /** Stores a system notice unless one with its seq is stored; true when it was new. */
    public static boolean storeNotice(Message message) {
        SystemMessageDao notices = BaseApplication.getDaoSession().systemMessageDao;
        // Notices are told apart by seq alone.
        if (notices.queryBuilder().where(SystemMessageDao.Properties.seq.eq(message.seq)).count() > 0) {
            return false;
        }
        if (BaseApplication.getDaoSession().contactDao.load(0L) == null) {
            storeSender(new Contact(0L), 0); // the recent list's "system" row
        }
        notices.insert(new SystemMessage(null, message.sourceId, message.type, message.body, message.seq,
                message.extra != null ? message.extra : message.getAttrText(), message.getTime(), null, null, null,
                null, null));
        return true;
    }

    private static void setInfo(String key, long value) {
        CommonInfo info = CommonInfoHelper.getOrCreateCommonInfo(key);
        info.value = String.valueOf(value);
        // update, not insert: getOrCreateCommonInfo already supplied the row.
        BaseApplication.getDaoSession().commonInfoDao.update(info);
    }
}
