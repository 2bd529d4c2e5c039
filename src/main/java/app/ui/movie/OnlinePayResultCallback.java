/*
 * Handles the server reply to a pay-order request sent by PayConfirmDialogListener. On success it
 * reads order_status: "1" opens the order screen and posts PAY_TIME_OUT_ACTIVITY, "2" shows the
 * server warning, and any other value starts a payment on the channel selected in the fragment's
 * PayTypeLayout, using that channel's field from the reply. Failures branch on the result code:
 * 700 shows a pay-error dialog, 205 asks the user to log in again, and others show the server
 * message as a toast.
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
import app.network.ApiRequest;
import app.network.HttpResult;
import app.common.CommonUtils;
import app.common.PayHelper;
import app.common.JsonUtils;
import app.common.Navigator;
import wxpay.WxPayRequest;

class OnlinePayResultCallback implements ApiRequest.ResponseCallback {

    final PayOnlineFragment fragment;

    OnlinePayResultCallback(PayOnlineFragment payOnlineFragment) {
        fragment = payOnlineFragment;
    }

    public void onResult(String url, HttpResult result) {

        // Runs first on every reply, ending the loading state that PayConfirmDialogListener starts
        // before sending the request.
        fragment.hideLoading();

        Log.e("appid====", "appid = " + OrderPaymentActivity.wxAppId);
        if (result.isSuccess()) {
            fragment.orderStatus = JsonUtils
                    .getString(result.data, "order_status");
            Log.e("result.data====", "" + result.data);
            // Copies the totals into order_money and order_fee on the shared static order before
            // branching, so the order screen opened for status "1" reads the total values.
            BaseFragment.order.order_money = BaseFragment.order.total_money;
            BaseFragment.order.order_fee = BaseFragment.order.total_fee;
            if (CommonUtils.isNotEmpty(fragment.orderStatus)
                    && fragment.orderStatus.equals("1")) {
                Navigator.openOrder(fragment.getActivity(), BaseFragment.order, "2");
                AppContext.getInstance().getEventBus()
                        .post("PAY_TIME_OUT_ACTIVITY", 0, null);

            } else if (CommonUtils.isNotEmpty(fragment.orderStatus)
                    && fragment.orderStatus.equals("2")) {
                String warning = JsonUtils.getString(result.data, "warning");
                fragment.activity.showErrorDialog(warning);
            } else {
                // This is set before a channel is chosen, so it stays set even when none of the
                // branches below matches.
                BaseFragment.payFragment = fragment;
                String unionPay = JsonUtils.getString(result.data,
                        "unionPay");
                String alipay = JsonUtils.getString(result.data, "alipay");
                String alipayApp = JsonUtils.getString(result.data,
                        "alipayApp");
                String weixinApp = JsonUtils.getString(result.data,
                        "weixinApp");
                // Each branch needs both the selected channel and a non-empty field for it; the
                // Alipay fields also reject the literal "[]", an empty JSON array. If nothing
                // matches, no payment starts and no message is shown.
                if (fragment.payTypeView.getPayType().equals("alipay")
                        && CommonUtils.isNotEmpty(alipay)
                        && !alipay.equals("[]")) {
                    // The web Alipay field is parsed into an AlipayOrder and re-serialised with
                    // PayHelper.toJson before reaching payHelper, while the alipayApp and unionPay
                    // fields are passed on as raw strings.
                    fragment.alipayOrder = JsonUtils.fromJson(alipay,
                            AlipayOrder.class);
                    fragment.payHelper.pay("", BaseFragment.orderId, "alipay",
                            PayHelper.toJson(fragment.alipayOrder), BaseFragment.order.total_money);
                } else if (fragment.payTypeView.getPayType().equals("alipayApp")
                        && CommonUtils.isNotEmpty(alipayApp)
                        && !alipayApp.equals("[]")) {
                    Log.e("alipayApp", alipay + "----alipayApp = "
                            + alipayApp);

                    fragment.payHelper.pay("", BaseFragment.orderId, "alipayApp",
                            alipayApp, BaseFragment.order.total_money);
                } else if (fragment.payTypeView.getPayType().equals("unionPay")
                        && CommonUtils.isNotEmpty(unionPay)) {
                    fragment.payHelper.pay("", BaseFragment.orderId, "unionPay",
                            unionPay, BaseFragment.order.total_money);
                } else if (fragment.payTypeView.getPayType().equals("weixinApp")
                        && CommonUtils.isNotEmpty(weixinApp)) {
                    // WeChat Pay bypasses payHelper: the reply's prepay fields are copied into a
                    // WxPayRequest, with the app id taken from OrderPaymentActivity.wxAppId rather
                    // than the reply, and the activity starts it.
                    fragment.wxPayOrder = JsonUtils.fromJson(weixinApp,
                            WxPayOrder.class);
                    Log.e("mWxPayOrder",
                            fragment.wxPayOrder.appid + "----" + fragment.wxPayOrder.pack
                                    + "----" + fragment.wxPayOrder.timestamp);
                    Log.e("mWxPayOrder", fragment.wxPayOrder + "----");
                    WxPayRequest wxRequest = new WxPayRequest();
                    wxRequest.appId = OrderPaymentActivity.wxAppId;
                    wxRequest.partnerId = fragment.wxPayOrder.partnerid;
                    wxRequest.prepayId = fragment.wxPayOrder.prepayid;
                    wxRequest.packageValue = fragment.wxPayOrder.pack;
                    wxRequest.nonceStr = fragment.wxPayOrder.noncestr;
                    wxRequest.timeStamp = fragment.wxPayOrder.timestamp;
                    wxRequest.sign = fragment.wxPayOrder.sign;
                    wxRequest.extData = "app data";
                    fragment.activity.startPayment(wxRequest);
                }
            }
        } else if (result.code == 700) {
            // showPayError falls back to a built-in message when this one is empty.
            fragment.showPayError(result.message);
        } else if (result != null
                && result.code == 205) {
            // login expired: ask the user to log in again
            if (!TextUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
                // Shown only while the session still holds an id; setCancelable(false) leaves OK,
                // handled by LogoutDialogListener, as the only way out.
                DialogUtil
                        .showAlertDialog(
                                fragment.getActivity(),
                                0,
                                fragment.getString(R.string.warm_tip),
                                fragment.getString(R.string.login_expire_tip),
                                fragment.getString(R.string.common_ok),
                                0,
                                new LogoutDialogListener(OnlinePayResultCallback.this)
                        ).setCancelable(false);
            }
        } else if (result != null
                && !TextUtils.isEmpty(result.message)) {
            // A failure with a message ends as a toast; one without a message is dropped without
            // feedback.
            Log.e("result.msg====", "" + result.message);
            fragment.showToast(result.message);
        }
    }
}
