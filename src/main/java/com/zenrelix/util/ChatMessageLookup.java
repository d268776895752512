/*
 * Fills gaps in a group's chat history. fetchRange asks the server for the messages between two
 * seqs and stores those in range through ChatEventManager. It then answers from the local store,
 * not from the response, so the result also holds messages that were already stored. requestRange
 * runs the same work on one shared background thread and reports on the main thread.
 */
package com.zenrelix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenrelix.client.api.GroupApi;
import com.zenrelix.client.entity.GroupMessage;
import com.zenrelix.client.entity.Response;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.ChatMessageDao;
import com.zenrelix.db.MessageStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Group history paging: fetches the messages of a group between two seqs (both excluded) from the
 * server (GET /group/{gid}/messages?minSeq&maxSeq) and stores the ones missing locally.
 */
public final class ChatMessageLookup {

    public interface Callback {
        /** Called on the UI thread when the range is stored. */
        void onLoaded();
    }

    /**
     * Posts to the main looper, so onLoaded runs on the UI thread whichever thread finished the
     * load.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One worker runs loads one after another, so two ranges are never stored at the same time; as
     * a daemon it does not keep the process alive.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-history");
        t.setDaemon(true);
        return t;
    });

    /** Blocking; returns the range as stored afterwards, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<ChatMessage> fetchRange(Context context, long chatId, int from, int to) {
        Response response = GroupApi.getMessages(context, chatId, from, to);
        // On an error status or empty data nothing is stored, but the method still returns what is
        // stored locally.
        if (response.getNegativeStatus() == 0 && response.getData() != null) {
            ArrayList<GroupMessage> page = (ArrayList<GroupMessage>) JsonEngine.parseJson(
                    response.getData(), new GroupMessageListToken().getType());
            for (GroupMessage gm : page) {
                if (gm.getGid() == 0) {
                    gm.setGid(chatId);
                }
                // Both ends are excluded and to <= 0 means no upper bound: from 10, to 20 stores
                // seqs 11 to 19; from 10, to 0 stores everything above 10.
                if (gm.getSeq() > from && (to <= 0 || gm.getSeq() < to)) {
                    ChatEventManager.store(context, gm, false);
                }
            }
        }
        List<ChatMessage> stored = ChatEventManager.loadAfter(chatId, from);
        int end = 0;
        // Cuts the oldest-first list at the first message whose type, which holds the seq, reaches
        // to; the result is a view of stored.
        while (end < stored.size() && (to <= 0 || stored.get(end).type < to)) {
            end++;
        }
        return stored.subList(0, end);
    }

    /** Runs fetchRange in the background, then tells callback (may be null). */
    public static void requestRange(final Context context, final long chatId, final int from,
            final int to, final Callback callback) {
        LOADER.execute(() -> {
            try {
                fetchRange(context, chatId, from, to);
            } catch (RuntimeException e) {
                LogUtils.logError("ChatMessageLookup", "history not loaded", e);
            }
            if (callback != null) {
                MAIN.post(callback::onLoaded);
            }
        });
    }

    /**
     * The stored copy of a message this user sent to group gid, by packet id, brought up to the
     * server's seq and time (the caller saves it); null when there is none.
     */
    public static ChatMessage findGroupMessage(long gid, long uid, String pid, int seq, int ts) {
        List<ChatMessage> found = ChatEventManager.dao().queryBuilder().where(
                ChatMessageDao.Properties.groupId.eq(gid), ChatMessageDao.Properties.ownerId.eq(uid),
                ChatMessageDao.Properties.pid.eq(pid)).limit(1).list();
        if (found.isEmpty()) {
            return null;
        }
        ChatMessage m = found.get(0);
        m.type = seq;
        m.extraStatus = ts;
        m.createTime = MessageStatus.RECEIVED - 1;
        return m;
    }
}
