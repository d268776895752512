/*
 * Runs when a remote range request completes: append mode loads newer local messages and reports
 * the last list index, otherwise older ones are prepended.
 */
package com.zenrelix.util;

final class HistoryLoadCallback implements ChatMessageLookup.Callback {
  final MessageHistoryLoader loader;
  final boolean appendMode;

  HistoryLoadCallback(MessageHistoryLoader loader, boolean appendMode) {
    this.loader = loader;
    this.appendMode = appendMode;
  }

  @Override
  public final void onLoaded() {
    if (appendMode) {
      loader.loadMore();
      loader.listener.onMessagesLoaded(loader.messages.size() - 1);
    } else {
      loader.prependOlder();
    }
  }
}
