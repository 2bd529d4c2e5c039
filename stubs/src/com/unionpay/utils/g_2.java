package com.unionpay.utils;

import android.util.Log;

/**
 * Stand-in for the UnionPay payment plug-in's log helper (obfuscated com.unionpay.utils.g): a
 * debug log line under the given tag.
 */
public class g_2 {

	public static void b(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
