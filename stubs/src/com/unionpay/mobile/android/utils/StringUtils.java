package com.unionpay.mobile.android.utils;

import android.text.TextUtils;

/**
 * Stand-in for the UnionPay payment plug-in's string helper (obfuscated
 * com.unionpay.mobile.android.utils.h, its test b): isEmpty is true for a null or empty string.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}
}
