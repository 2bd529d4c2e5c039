/*
 * Writes the request URL and its body on two lines under one tag, through Logger, so nothing
 * appears while logging is off.
 */
package com.jalladex.custom.utils.debug.activity;

import util.Logger;

/**
 * 调试消息：记下每个请求的地址和它的返回内容或错误。
 */
public class DebugMessageLog {

	private static final String TAG = "DebugMessage";

	public static void log(String url, String text) {
		Logger.d(TAG, url + "\n" + text);
	}
}
