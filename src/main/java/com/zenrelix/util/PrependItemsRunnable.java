/*
 * Inserts a batch of items at the front of the loader's message list, then scrolls to the last
 * inserted item: 5 items scroll to index 4.
 */
package com.zenrelix.util;

import java.util.List;

final class PrependItemsRunnable implements Runnable {
	final MessageHistoryLoader owner;
	final List items;

	PrependItemsRunnable(MessageHistoryLoader loader, List list) {
		this.owner = loader;
		this.items = list;
	}

	public final void run() {
		this.owner.messages.addAll(0, this.items);
		this.owner.listener.scrollTo(-1 + this.items.size());
	}
}
