/*
 * Handles the order payment response for the card fragment. A successful response is routed by
 * order_status: 1 opens the order screen and posts PAY_TIME_OUT_ACTIVITY, 2 shows the server
 * warning, and any other value hands the payload matching the selected payment type to PayHelper
 * or to a WeChat payment request. Failures show the login-expired dialog for code 205, or a toast
 * with the message.
 */
package app.ui.movie;

import android.text.TextUtils;
import android.util.Log;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.WxPayOrder;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;

import app.common.CommonUtils;
import app.common.PayHelper;
import app.common.JsonUtils;
import app.common.Navigator;
import app.network.ApiRequest;
import app.network.HttpResult;
import wxpay.WxPayRequest;

class PayResultCallback implements ApiRequest.ResponseCallback {

	final CardFragment owner;

	PayResultCallback(CardFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		owner.hideLoading();
		// isSuccess is called before any null check, so result must be non-null here.
		if (result.isSuccess()) {
			owner.orderStatus = JsonUtils.getString(result.data, "order_status");
			if ((CommonUtils.isNotEmpty(owner.orderStatus))
					&& (owner.orderStatus.equals("1"))) {
				Navigator.openOrder(owner.getActivity(),
						BaseFragment.order, "2");
				AppContext
						.getInstance()
						.getEventBus()
						.post("PAY_TIME_OUT_ACTIVITY", 0, null);
			} else if ((CommonUtils.isNotEmpty(owner.orderStatus))
					&& (owner.orderStatus.equals("2"))) {
				String warning = JsonUtils.getString(result.data, "warning");
				owner.payActivity.showErrorDialog(warning);
			} else {

				// The fragment is stored in the shared static payFragment before any payment
				// starts.
				BaseFragment.payFragment = owner;
				String unionPay = JsonUtils.getString(result.data, "unionPay");
				String alipay = JsonUtils.getString(result.data, "alipay");
				String weixinApp = JsonUtils.getString(result.data, "weixinApp");
				// An Alipay payload of [] counts as absent; if the selected type has no usable
				// payload, nothing is started and the loading indicator stays hidden.
				if ((owner.selectedPayment.getPayType().equals("alipay"))
						&& (CommonUtils.isNotEmpty(alipay))
						&& (!alipay.equals("[]"))) {

					owner.alipayOrder = JsonUtils.fromJson(alipay,
							AlipayOrder.class);
					owner.payHelper.pay("",
							BaseFragment.orderId, "alipay",
							PayHelper.toJson(owner.alipayOrder), owner.discountMoney);
				} else if ((owner.selectedPayment.getPayType().equals("unionPay"))
						&& (CommonUtils.isNotEmpty(unionPay))) {
					owner.payHelper.pay("",
							BaseFragment.orderId, "unionPay",
							unionPay, owner.discountMoney);
				} else if ((owner.selectedPayment.getPayType().equals("weixinApp"))
						&& (CommonUtils.isNotEmpty(weixinApp))) {

					owner.wxPayOrder = JsonUtils.fromJson(
							weixinApp, WxPayOrder.class);

					Log.e("mWxPayOrder", owner.wxPayOrder.appid + "----"
							+ owner.wxPayOrder.pack + "----"
							+ owner.wxPayOrder.timestamp);
					// The request takes its fields from the server's WxPayOrder, except appId,
					// which comes from OrderPaymentActivity.wxAppId, and extData, which is fixed.
					WxPayRequest request = new WxPayRequest();
					request.appId = OrderPaymentActivity.wxAppId;
					request.partnerId = owner.wxPayOrder.partnerid;
					request.prepayId = owner.wxPayOrder.prepayid;
					request.packageValue = owner.wxPayOrder.pack;
					request.nonceStr = owner.wxPayOrder.noncestr;
					request.timeStamp = owner.wxPayOrder.timestamp;
					request.sign = owner.wxPayOrder.sign;
					request.extData = "app data";
					owner.payActivity.startPayment(request);
				}

			}

		} else if ((result != null)
				&& (result.code == 205)) {
			// The login-expired dialog appears only while a session id is stored; with no session,
			// a 205 is ignored.
			if (!TextUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
				owner.showLoginExpiredDialog();
			}
		} else if ((result != null)
				&& (!TextUtils.isEmpty(result.message))) {
			owner.showToast(result.message);
		}
	}
}
