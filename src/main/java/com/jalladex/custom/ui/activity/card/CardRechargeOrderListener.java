/*
 * Handles the response to creating a card recharge order and starts payment through the channel
 * chosen in payTypeView. Each channel reads its own key from the response data: Alipay, Alipay app
 * and UnionPay payloads go through the PayHelper, while WeChat builds a WxPayRequest from the
 * parsed order and sends it through payManager. The order number and amountText shared with the
 * activity feed both the payment and the result screen.
 */
package com.jalladex.custom.ui.activity.card;

import android.util.Log;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.WxPayOrder;

import app.common.CommonUtils;
import app.common.PayHelper;
import app.common.JsonUtils;
import app.common.Navigator;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.ToastUtil;
import wxpay.WxPayRequest;

/**
    处理http请求的返回结果
*/
class CardRechargeOrderListener implements ApiRequest.ResponseCallback{
    /**
     * Screen whose amount, card, pay type view and payment objects this listener reads and writes.
     */
    final CardRechargeActivity activity;

    CardRechargeOrderListener(CardRechargeActivity activity) {
        this.activity = activity;
    }
    	
	/**
	 * On success, stores order_no on the card and builds a new pay helper for the current amount
	 * before paying with the selected type, then opens the recharge result screen (not when WeChat
	 * is missing). An unknown pay type starts no payment, and failures go to handleResult.
	 */
	@Override
	public void onResult(final String url, final HttpResult result) {
		// Runs on every response, success or not, before anything else.
		activity.hideLoading();
		if(result.isSuccess()) {
			Log.e("result.data=====",result.data+"");
			String orderId = JsonUtils.getString(result.data, "order_no"); 
			String weixinApp = JsonUtils.getString(result.data, "weixinApp");

			// Set before the PayHelper is built, so the card it receives already carries this
			// order number.
			activity.memberCard.rechargeOrderId = orderId;
			activity.payHelper = new PayHelper(activity, null, activity.amountText, activity.memberCard);
			//alipay
			if(activity.payTypeView.getPayType().equals("alipay")) {
				String alipay = JsonUtils.getString(result.data, "alipay"); 
        		// An empty value or the empty JSON array "[]" means no Alipay payload, so no
        		// payment starts.
        		if( CommonUtils.isNotEmpty(alipay) && !alipay.equals("[]") ) {
                	activity.alipayOrder = JsonUtils.fromJson(alipay, AlipayOrder.class);
                	// The parsed AlipayOrder is re-serialized with PayHelper.toJson, whereas the
                	// alipayApp branch passes its raw string unchanged.
                	activity.payHelper.pay("", orderId, "alipay", PayHelper.toJson(activity.alipayOrder), "");
                }
	        }else if(activity.payTypeView.getPayType().equals("alipayApp")) {
	            String alipayApp = JsonUtils.getString(result.data, "alipayApp"); 
        		if( CommonUtils.isNotEmpty(alipayApp) && !alipayApp.equals("[]") ) {
        		    Log.e("alipayApp","----alipayApp = "+alipayApp);
	                activity.payHelper.pay("", orderId, "alipayApp", alipayApp, "");
                }

	        }else if(activity.payTypeView.getPayType().equals("unionPay")) {
	            String unionPay = JsonUtils.getString(result.data, "unionPay"); 
        		// Only emptiness is checked here, not "[]".
        		if( CommonUtils.isNotEmpty(unionPay) ) {
                    activity.payHelper.pay("", orderId, "unionPay", unionPay, "");
                }
	        }else if(activity.payTypeView.getPayType().equals("weixinApp")) {
                if(CommonUtils.isNotEmpty(weixinApp)) {      
                                        
                    if (!activity.payManager.isInstalled()) { 
                        ToastUtil.show(activity, R.string.weixin_not_install);  
                        return;  
                    }
                    activity.wxPayOrder = JsonUtils.fromJson(weixinApp, WxPayOrder.class);
                    WxPayRequest request = new WxPayRequest();  
                    // The app id comes from the activity's static field, and the other signed
                    // fields are copied one for one from the server's WxPayOrder.
                    request.appId = CardRechargeActivity.appId;
                    request.partnerId = activity.wxPayOrder.partnerid;  
                    request.prepayId = activity.wxPayOrder.prepayid;  
                    request.packageValue = activity.wxPayOrder.pack;  
                    request.nonceStr = activity.wxPayOrder.noncestr;  
                    request.timeStamp = activity.wxPayOrder.timestamp;  
                    request.sign = activity.wxPayOrder.sign;  
                    request.extData = "app data";
                    activity.payManager.sendRequest(request);
                }
	        }
	        // Reached even when the chosen channel had an empty payload and started no payment.
	        Navigator.openRechargeResult(activity, activity.memberCard, activity.amountText);
		}else {
		    activity.handleResult(result);
	    }
	}
}
