/*
 * Handles the order-status response on the recharge success screen, and both branches end by
 * calling showOrderResult. Success parses the OrderResult and the balance, writes the balance onto
 * the member card and broadcasts the card; failure shows the server message as a toast.
 */
package com.jalladex.custom.ui.activity.card;

import android.os.Bundle;

import com.jalladex.custom.net.entity.OrderResult;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.Logger;
import util.ToastUtil;

/**
    处理http请求的返回结果
*/
    class CardRechargeSuccessOrderListener implements ApiRequest.ResponseCallback{
        final CardRechargeSuccessActivity activity;

    	CardRechargeSuccessOrderListener(CardRechargeSuccessActivity activity) {
    		this.activity = activity;
    	}
    	
		@Override
		public void onResult(final String url, final HttpResult result) {
			activity.hideLoading();
			if (result.isSuccess()) {
    			activity.hideErrorPage(null);
    			activity.orderResult = JsonUtils.fromJson(result.data, OrderResult.class);
    			// 余额
				activity.rechargeBalance = JsonUtils.getString(result.data, "balance");
    			Logger.e("HttpResultListener", "order_status:" + activity.orderResult.order_status+" mCardMoney = "+activity.rechargeBalance );
    			
    			Bundle data = new Bundle(); 
    			// The balance is written onto memberCard before the card goes into the bundle, so
    			// CARD_BANLANCE receivers get the new value.
    			activity.memberCard.balance = activity.rechargeBalance;
    			data.putSerializable("MCARD_BANLANCE", activity.memberCard);
    			activity.sendLocalBroadcast("CARD_BANLANCE", 0, data);
    			activity.showOrderResult();
    		} else {
    		    ToastUtil.show(activity.getApplicationContext(), result.message);
    			// An earlier orderResult is kept; only when none exists is a fallback made with
    			// order_status "3", so showOrderResult has something to show.
    			if (activity.orderResult == null) {
    				activity.orderResult = new OrderResult();
    				activity.orderResult.order_status = "3";
    			}
    			activity.showOrderResult();
    		}
		}
	}
