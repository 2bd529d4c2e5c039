/*
 * Handles the payOrder reply. On success, order_status decides: "1" opens the order screen with
 * BaseFragment.order and posts PAY_TIME_OUT_ACTIVITY, "2" shows the returned warning in an error
 * dialog, and any other value launches the third-party payment chosen in payTypeView with the
 * matching payload. Code 205 raises a login-expired dialog when a session id exists, and other
 * failures with a message show it as a toast.
 */
package app.ui.movie;

import android.text.TextUtils;
import android.util.Log;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.WxPayOrder;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;

import app.common.PayHelper;
import app.common.CommonUtils;
import app.common.JsonUtils;
import app.common.Navigator;
import app.network.ApiRequest;
import app.network.HttpResult;
import wxpay.WxPayRequest;

class PayOrderCallback implements ApiRequest.ResponseCallback {
    final PayCouponFragment owner;

    PayOrderCallback(PayCouponFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String url, HttpResult result) {
        owner.hideLoading();
        if (result.isSuccess()) {
            owner.orderStatus =  JsonUtils.getString(result.data, "order_status");
            if (CommonUtils.isNotEmpty(owner.orderStatus)&&owner.orderStatus.equals("1")) {
                Navigator.openOrder(owner.getActivity(),BaseFragment.order,"2");
                AppContext.getInstance().getEventBus().post("PAY_TIME_OUT_ACTIVITY", 0, null);
            }else if(CommonUtils.isNotEmpty(owner.orderStatus)&&owner.orderStatus.equals("2")){
                String warning = JsonUtils.getString(result.data, "warning");
                owner.activity.showErrorDialog(warning);
            }else {
                // Set before any payment is launched; PayCouponFragment.onActivityResult clears it
                // after passing the result to payHelper.
                BaseFragment.payFragment = owner;
                String unionpay = JsonUtils.getString(result.data, "unionPay");
                String alipay = JsonUtils.getString(result.data, "alipay");
                String weixin = JsonUtils.getString(result.data, "weixinApp");
                // The chosen type must have a non-empty payload, and for alipay it must also not
                // be "[]"; when no branch matches, nothing is launched and the spinner is already
                // hidden.
                if (owner.payTypeView.getPayType().equals("alipay") && CommonUtils.isNotEmpty(alipay) && !alipay.equals("[]")) {
                    owner.alipayOrder = JsonUtils.fromJson(alipay, AlipayOrder.class);
                    // The alipay payload is parsed into AlipayOrder and serialized again with
                    // PayHelper.toJson, while unionPay below passes its raw string.
                    owner.payHelper.pay("", BaseFragment.orderId, "alipay", PayHelper.toJson(owner.alipayOrder),BaseFragment.order.total_money);
                } else if (owner.payTypeView.getPayType().equals("unionPay") && CommonUtils.isNotEmpty(unionpay)) {
                    owner.payHelper.pay("", BaseFragment.orderId, "unionPay", unionpay,BaseFragment.order.total_money);
                } else if (owner.payTypeView.getPayType().equals("weixinApp") && CommonUtils.isNotEmpty(weixin)) {
                    owner.wxPayOrder = JsonUtils.fromJson(weixin, WxPayOrder.class);
                    Log.e("mWxPayOrder", owner.wxPayOrder.appid + "----" + owner.wxPayOrder.pack + "----" + owner.wxPayOrder.timestamp);
                    // The request is filled field by field from the parsed WxPayOrder, except the
                    // app id, which comes from OrderPaymentActivity.wxAppId; it goes out through
                    // the activity's startPayment.
                    WxPayRequest request = new WxPayRequest();
                    request.appId = OrderPaymentActivity.wxAppId;
                    request.partnerId = owner.wxPayOrder.partnerid;
                    request.prepayId = owner.wxPayOrder.prepayid;
                    request.packageValue = owner.wxPayOrder.pack;
                    request.nonceStr = owner.wxPayOrder.noncestr;
                    request.timeStamp = owner.wxPayOrder.timestamp;
                    request.sign = owner.wxPayOrder.sign;
                    request.extData = "app data";
                    owner.activity.startPayment(request);
                }
            }
        } else if (result != null && result.code == 205) {
            // 205: the login has expired
            if (!TextUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
                // Made non-cancelable so back presses and outside taps do not dismiss it;
                // confirming runs LoginExpireListener.
                DialogUtil.showAlertDialog(owner.getActivity(), 0, owner.getString(R.string.warm_tip), owner.getString(R.string.login_expire_tip), owner.getString(R.string.common_ok), 0,
                        new LoginExpireListener(this)).setCancelable(false);
            }
        } else if (result != null && !TextUtils.isEmpty(result.message)) {
            owner.showToast(result.message);
        }
    }
}
