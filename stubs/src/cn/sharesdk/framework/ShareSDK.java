package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK. A test may set shareOutcome to decide
 * how the next shares end (default success) and read lastPlatform / lastShare.
 */
public class ShareSDK {

	public static final int OUTCOME_COMPLETE = 0;
	public static final int OUTCOME_ERROR = 1;
	public static final int OUTCOME_CANCEL = 2;

	/** How a share ends: OUTCOME_COMPLETE, OUTCOME_ERROR or OUTCOME_CANCEL. */
	public static volatile int shareOutcome = OUTCOME_COMPLETE;
	/** The name of the platform last shared to, null before any share. */
	public static volatile String lastPlatform;
	/** The parameters last shared, null before any share. */
	public static volatile Platform.ShareParams lastShare;

	/**
	 * The platform of that name, null for a name the SDK does not know.
	 */
	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat();
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		} else if (QQ.NAME.equals(name)) {
			return new QQ();
		} else if (QZone.NAME.equals(name)) {
			return new QZone();
		}
		return null;
	}

	/**
	 * The SDK's usage statistics: nothing to record here.
	 */
	public static void logDemoEvent(int type, Platform platform) {
	}
}
