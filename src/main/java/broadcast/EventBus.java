/*
 * Wraps the LocalBroadcastManager so a caller posts an action, a code and an optional Bundle in
 * one call.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播：经 LocalBroadcastManager 发出 action，附带一个整数和一个 Bundle。
 * ReceiverManager 建的接收器按同样的 extra 取回它们。
 */
public class EventBus {

	/**
	 * Package-private so ReceiverManager reads the extras under the same names.
	 */
	static final String EXTRA_CODE = "EVENT_CODE";
	static final String EXTRA_DATA = "EVENT_DATA";

	private final LocalBroadcastManager manager;

	public EventBus(Context context) {
		manager = LocalBroadcastManager.getInstance(context);
	}

	/**
	 * data 为 null 时接收方拿到的也是 null。
	 */
	public void post(String action, int code, Bundle data) {
		Intent intent = new Intent(action);
		// The code is always attached, so the receiver's fallback of 0 applies only to intents
		// that lack this extra.
		intent.putExtra(EXTRA_CODE, code);
		if (data != null) {
			intent.putExtra(EXTRA_DATA, data);
		}
		manager.sendBroadcast(intent);
	}
}
