package pay;

import android.content.Context;

/**
 * Stand-in for the WeChat Open SDK's WXAPIFactory.
 */
public class PayManagerFactory {

	public static PayManager create(Context context, String appId, boolean checkSignature) {
		return new PayManager(appId);
	}
}
