/*
 * Makes YinDaoActivity's page indicator and enter button visible when run.
 */
package com.zenrelix;

import android.view.View;

final class YinDaoShowRunnable implements Runnable {

	@Override
	public void run() {
		activity.pageIndicator.setVisibility(View.VISIBLE);
		activity.enterButton.setVisibility(View.VISIBLE);
	}
	
	YinDaoShowRunnable(YinDaoActivity activity) {
		this.activity = activity;
	}

	final YinDaoActivity activity;
}
