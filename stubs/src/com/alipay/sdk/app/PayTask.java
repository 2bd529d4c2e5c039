package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay entry (PayTask). No Alipay client is installed here: pay()
 * pays nothing and answers, in the SDK's "resultStatus={..};memo={..};result={..}" form, a failed
 * payment whose memo says so; the order stays unpaid.
 */
public class PayTask {

	/** The order info last handed to pay(), null before any. */
	public static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		lastOrderInfo = orderInfo;
		return "resultStatus={4000};memo={未安装支付宝，无法支付};result={}";
	}
}
