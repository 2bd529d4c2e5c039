package com.unionpay;

import android.content.Context;

/**
 * Stand-in for the UnionPay payment plug-in's start-pay entry (UPPayAssistEx). The plug-in is not
 * installed here: startPay starts nothing and answers PLUGIN_NOT_FOUND, so no pay_result comes back
 * and the order stays unpaid.
 */
public class UPPayAssistEx {

	public static final int PLUGIN_NOT_FOUND = -1;

	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		return PLUGIN_NOT_FOUND;
	}
}
