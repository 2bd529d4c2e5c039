package com.unionpay.utils;

import android.util.Log;

/**
 * Stand-in for the UnionPay payment plug-in's log helper (obfuscated com.unionpay.utils.g, its
 * method b): debug writes a debug log line under the given tag.
 */
public class LogUtils {

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
