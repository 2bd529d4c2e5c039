package com.unionpay.mobile.android.utils;

import android.text.TextUtils;

/**
 * Stand-in for the UnionPay payment plug-in's string helper (obfuscated
 * com.unionpay.mobile.android.utils.h): b is true for a null or empty string.
 */
public class h_2 {

	public static boolean b(String str) {
		return TextUtils.isEmpty(str);
	}
}
