/*
 * Handles the order-creation response for OrderConfirmActivity. On success it stores the parsed
 * OrderCreate on the activity and moves on to payment. Code 700 broadcasts PROMO_CHANGED and shows
 * the order failure dialog, and code 205 with a live session raises a non-cancelable login-expired
 * alert. Any other failure shows a toast.
 */
package com.jalladex.custom.ui.activity.order;

import android.text.TextUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.OrderCreate;
import com.jalladex.custom.ui.DialogUtil;

import app.common.JsonUtils;

import app.network.ApiRequest;
import app.network.HttpResult;

import util.Logger;
import util.ToastUtil;

class OrderCreateCallback implements ApiRequest.ResponseCallback {
	final OrderConfirmActivity activity;
	
	OrderCreateCallback(OrderConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String requestUrl, HttpResult result) {
		activity.hideLoading();
		if (result.isSuccess()) {
			activity.hideErrorPage(null);
			Logger.e(activity.logTag, "result = " + result.data);
			activity.orderCreateResult = JsonUtils.fromJson(result.data, OrderCreate.class);
			Logger.e("orderCreate", ""+result.data);
			// orderCreateResult is assigned before goToPayment, so the parsed result is already on
			// the activity when that call runs.
			activity.goToPayment();
		} else if (result.code == 700) {
			activity.sendLocalBroadcast("PROMO_CHANGED", 0, null);
			activity.showOrderMakeFailureDialog(result.message);
		} else if (result.code == 205) {
			// With an empty session id, a 205 response shows nothing at all.
			if (!TextUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
				DialogUtil.showAlertDialog(activity, 0, activity.getString(R.string.warm_tip), activity.getString(R.string.login_expire_tip), activity.getString(R.string.common_ok), 0, new LoginExpiredLogoutListener(this)).setCancelable(false);
			}
		} else {
			ToastUtil.show(activity.getApplicationContext(), result.message);
		}
	}
	
}
