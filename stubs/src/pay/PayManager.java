package pay;

import wxmodel.WeixinAuth;
import wxpay.WxPayRequest;

/**
 * Stand-in for the WeChat Open SDK's IWXAPI (made by PayManagerFactory). WeChat is not installed
 * here unless a test sets {@link #installed}: every request then answers false and nothing is paid
 * or authorised. With installed set, requests are accepted and kept in lastPayRequest /
 * lastAuthRequest; no answer comes back from WeChat.
 */
public class PayManager {

	/** Whether WeChat counts as installed; a test may set it. */
	public static volatile boolean installed = false;
	/** The last payment request accepted, null before any. */
	public static volatile WxPayRequest lastPayRequest;
	/** The last login request accepted, null before any. */
	public static volatile WeixinAuth.WeixinAuthRequest lastAuthRequest;

	private final String appId;
	private String registeredAppId;

	PayManager(String appId) {
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		if (!installed) {
			return false;
		}
		registeredAppId = appId != null ? appId : this.appId;
		return true;
	}

	public boolean isInstalled() {
		return installed;
	}

	public boolean sendRequest(WxPayRequest request) {
		if (!installed || registeredAppId == null) {
			return false;
		}
		lastPayRequest = request;
		return true;
	}

	public boolean sendAuth(WeixinAuth.WeixinAuthRequest request) {
		if (!installed || registeredAppId == null) {
			return false;
		}
		lastAuthRequest = request;
		return true;
	}
}
