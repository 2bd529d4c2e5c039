/*
 * When run, it only calls checkAppUpdate on the stored activity.
 */
package com.jalladex.custom.ui.activity;

/**
 * 首页建好后：启动时的版本检查（INIT_FINISHED）可能在首页注册广播之前就已完成，这里再看一次要不要提示更新。
 */
class InitRunnable implements Runnable {

	final MainActivity activity;

	InitRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkAppUpdate();
	}
}
