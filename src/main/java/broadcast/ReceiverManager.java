/*
 * Turns a ReceiverListener into a BroadcastReceiver that unpacks EventBus's code and Bundle
 * extras, and registers or unregisters it with the process-local LocalBroadcastManager. Callers
 * must keep the receiver returned by createReceiver, because unregisterReceiver needs that same
 * instance.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 注册和注销应用内广播（EventBus 发出的）的接收器。
 */
public class ReceiverManager {

	/**
	 * 收到广播时回调：action、发送时的整数和 Bundle（没有时为 null）。
	 */
	public interface ReceiverListener {
		void onReceive(String action, int code, Bundle data);
	}

	private final LocalBroadcastManager manager;

	public ReceiverManager(Context context) {
		manager = LocalBroadcastManager.getInstance(context);
	}

	public BroadcastReceiver createReceiver(final ReceiverListener listener) {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The code falls back to 0 when the intent has no EVENT_CODE extra, and the Bundle
				// is null when EventBus.post was given none.
				listener.onReceive(intent.getAction(), intent.getIntExtra(EventBus.EXTRA_CODE, 0),
						intent.getBundleExtra(EventBus.EXTRA_DATA));
			}
		};
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		manager.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}
}
