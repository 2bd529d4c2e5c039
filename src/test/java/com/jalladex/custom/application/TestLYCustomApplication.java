package com.jalladex.custom.application;

import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

/**
 * Robolectric runs each test with this in place of LYCustomApplication. A process keeps its one
 * LocalBroadcastManager, but a test's process is new only in name: this drops the one the last
 * test left, with the receivers of its screens, before the app starts.
 */
public class TestLYCustomApplication extends LYCustomApplication {

	@Override
	public void onCreate() {
		try {
			Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
