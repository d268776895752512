/*
 * Asks the owning loader's listener to scroll to index 0, the top of the message list.
 */
package com.zenrelix.util;

final class ScrollToTopRunnable implements Runnable {

	ScrollToTopRunnable(MessageHistoryLoader loader) {
		this.owner = loader;
	}

	public final void run() {
		this.owner.listener.scrollTo(0);
	}

	final MessageHistoryLoader owner;
}
