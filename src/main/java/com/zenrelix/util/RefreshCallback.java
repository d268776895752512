/*
 * When a remote request completes, appends newer local messages and notifies the listener with -1.
 */
package com.zenrelix.util;

public final class RefreshCallback implements ChatMessageLookup.Callback {
  final MessageHistoryLoader loader;

  public RefreshCallback(MessageHistoryLoader loader) {
    this.loader = loader;
  }

  @Override
  public final void onLoaded() {
    loader.loadMore();
    loader.listener.onMessagesLoaded(-1);
  }
}
