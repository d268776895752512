/*
 * Walks backward from the loader's earliest message id toward targetId, one batch per step. A
 * batch comes from local storage when the local ids reach right up to the current first id, else
 * from ChatMessageLookup.fetchRange. Each batch is posted to the UI thread to prepend, and a final
 * post scrolls to the top.
 */
package com.zenrelix.util;

import com.zenrelix.db.ChatMessage;

import java.util.List;

public final class BackfillTask implements Runnable {
  final MessageHistoryLoader loader;
  final int targetId;

  public BackfillTask(MessageHistoryLoader loader, int targetLimitId) {
    this.loader = loader;
    this.targetId = targetLimitId;
  }

  @Override
  public final void run() {
    int firstId;
    int firstMessageId;
    for (firstId = loader.firstIndex(); firstId > targetId; firstId = firstMessageId) {
      List<ChatMessage> messages;

      // For example, a result of 99 for firstId 100 takes the local path.
      if (ChatEventManager.lastLocalIdBefore(loader.conversationId, firstId) + 1 == firstId) {
        messages = ChatEventManager.loadBefore(loader.conversationId, firstId);
        messages = loader.trimToContiguous(messages, false);
      } else {
        messages = ChatMessageLookup.fetchRange(loader.activity, loader.conversationId, targetId - 1, firstId);
      }

      firstMessageId = firstId;
      if (messages != null) {
        if (messages.size() > 0) {
          firstMessageId = messages.get(0).type;
        }
      }

      // A null, empty or not-older batch ends the loop, so the same id is never fetched twice in a
      // row.
      if (firstMessageId < firstId) {
        loader.activity.runOnUiThread(new PrependItemsRunnable(loader, messages));
      } else {
        break;
      }
    }

    loader.activity.runOnUiThread(new ScrollToTopRunnable(loader));
  }
}
