/*
 * When run, it only tells the activity's refreshView that the refresh has finished.
 */
package com.jalladex.custom.ui.activity;

/**
 * 下拉刷新后稍等再收起一次刷新提示。
 */
class DelayedRefreshRunnable implements Runnable {

	final MainActivity activity;

	DelayedRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshView.onRefreshComplete();
	}
}
