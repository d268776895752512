/*
 * Keeps a conversation's message list, ordered by the id in each message's type field, and fills
 * it from local storage through ChatEventManager. When local ids have a gap, it requests the
 * missing range from ChatMessageLookup and finishes the load in HistoryLoadCallback. loadMore
 * appends newer messages and loadPrevious prepends older ones.
 */
package com.zenrelix.util;

import android.app.Activity;
import android.content.Context;

import com.zenrelix.ChatActivity;
import com.zenrelix.db.ChatMessage;
import com.zenrelix.db.RecentMessage;

import java.util.List;

public final class MessageHistoryLoader {
  public final Activity activity;
  public final List<ChatMessage> messages;
  public final long conversationId;
  public final int defaultIndex;
  public final ChatActivity.ChatMessageListener listener;

  public MessageHistoryLoader(Activity activity, List<ChatMessage> messages,
                              long conversationId, int defaultIndex,
                              ChatActivity.ChatMessageListener listener) {
    this.activity = activity;
    this.messages = messages;
    this.conversationId = conversationId;
    this.defaultIndex = defaultIndex;
    this.listener = listener;

    final int maxMsgId = totalCount();
    final int conversationMsgId = ChatEventManager.lastLocalIdBefore(conversationId, maxMsgId + 1);

    // If the returned id equals the newest id, newer messages load locally at once. Otherwise the
    // range from max(returned id, defaultIndex) to newest+1 is requested first: 90, 100 and 120
    // give 100 to 121.
    if (conversationMsgId == maxMsgId) {
      loadMore();
      listener.onMessagesLoaded(messages.size() - 1);
    } else {
      loadRange(this.activity, conversationId, conversationMsgId < defaultIndex ? defaultIndex : conversationMsgId, maxMsgId + 1, true);
    }
  }

  private void loadRange(Context context, long conversationId, int startIndex, int endIndex, boolean toEnd) {
    ChatMessageLookup.requestRange(context, conversationId, startIndex, endIndex, new HistoryLoadCallback(this, toEnd));
  }

  protected final void prependOlder() {
    int firstIndex = firstIndex();
    // Loads the run directly below the first id, and the prefetch flag requests any gap found. The
    // listener gets the last inserted index, or -1 when none were added.
    int startIndex = ChatEventManager.lastLocalIdBefore(conversationId, firstIndex) + 1;
    List<ChatMessage> newOlders = trimToContiguous(ChatEventManager.loadBefore(conversationId, startIndex), true);

    int lastIndex = newOlders.size() - 1;
    messages.addAll(0, newOlders);
    listener.onMessagesLoaded(lastIndex);
  }

  public final void loadMore() {
    int lastIndex = lastIndex();
    List<ChatMessage> trimmedMessages;

    // With an empty list, loading starts 50 ids below totalCount() and is trimmed to the newest
    // contiguous run; otherwise it continues after the last id untrimmed.
    if (messages.isEmpty()) {
      trimmedMessages = ChatEventManager.loadAfter(conversationId, totalCount() - 50);
    } else {
      trimmedMessages = ChatEventManager.loadAfter(conversationId, lastIndex);
    }

    if (messages.isEmpty()) {
      trimmedMessages = trimToContiguous(trimmedMessages, true);
    }

    messages.addAll(trimmedMessages);
  }

  // Keeps only the newest run of consecutive ids; on a gap, optionally requests the missing range.
  final List<ChatMessage> trimToContiguous(List<ChatMessage> rawList, boolean prefetch) {
    if (!rawList.isEmpty()) {
      int lastIndex = rawList.size() - 1;
      ChatMessage chatMessage = rawList.get(lastIndex);
      int contiguousStart = 0;

      for (int i = lastIndex - 1; i >= 0; i--) {
        ChatMessage msg = rawList.get(i);
        // Walks back from the newest entry until an id jumps by more than one, and equal ids count
        // as contiguous. For ids 3,4,7,8 the run starts at index 2, keeping 7,8.
        if (msg.type.intValue() + 1 < chatMessage.type.intValue()) {
          contiguousStart = i + 1;
          break;
        }
        chatMessage = msg;
      }

      if (contiguousStart > 0 && prefetch) {
        // The ids missing below the oldest kept entry are requested with no callback.
        int maxIndex = chatMessage.type;
        int minIndex = ChatEventManager.lastLocalIdBefore(conversationId, maxIndex);
        ChatMessageLookup.requestRange(activity, conversationId, minIndex, maxIndex, null);
      }

      // Returns a subList view of rawList, not a copy; an empty list comes back unchanged.
      rawList = rawList.subList(contiguousStart, lastIndex + 1);
    }
    return rawList;
  }

  public final void loadPrevious() {
    int firstIndex = firstIndex();
    int startIndex = ChatEventManager.lastLocalIdBefore(conversationId, firstIndex);
    if (startIndex + 1 == firstIndex) {
      prependOlder();
    } else {
      loadRange(activity, conversationId, startIndex, firstIndex, false);
    }
  }

  public final int lastIndex() {
    int lastServerId = this.defaultIndex;
    if (messages.size() > 0) {
      lastServerId = messages.get(messages.size() - 1).type;
    }
    return lastServerId;
  }

  final int firstIndex() {
    // With no messages the first id is one past totalCount(), so loads before it reach the newest
    // id.
    int serverId = totalCount() + 1;
    if (messages.size() > 0) {
      serverId = messages.get(0).type;
    }
    return serverId;
  }

  public final int totalCount() {
    int serverId = 0;
    RecentMessage recentMessage = RecentMessageUtils.findRecentByGroup(conversationId);
    if (recentMessage != null) {
      // The newest known id is the recent entry's type plus its unread count, or 0 without an
      // entry.
      serverId = recentMessage.type;
      serverId += recentMessage.unreadCount;
    }

    return serverId;
  }

}
