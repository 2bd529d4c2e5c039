/*
 * Hands a payment to the Alipay or UnionPay SDK and reduces the outcome to one of three result
 * codes. Alipay's blocking call runs on a worker thread, and its reply is parsed back on the UI
 * thread. UnionPay's reply comes in through handleResult. Both paths end in showResult, which
 * shows a toast and, when a Handler was given, sends the code as the message's what.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

import util.ToastUtil;

/**
 * 支付参数转 JSON 文本；也是支付宝、银联的支付帮助：pay 按支付方式把订单交给支付宝或银联支付控件，
 * 支付结果（success / fail / cancel）提示出来，有 handler 时发给它（RESULT_PAID 等）。
 * 银联的结果由界面的 onActivityResult 交给 handleResult（或 onActivityResult）。
 */
public class PayHelper {

	/**
	 * These values become Message.what in showResult, so the handler's switch must use these
	 * constants.
	 */
	public static final int RESULT_PAID = 1;
	public static final int RESULT_FAILED = 2;
	public static final int RESULT_CANCELLED = 3;

	private final Activity activity;
	private final Handler handler;

	/**
	 * handler 收支付结果，可为 null；amount、card 是充值的金额和会员卡（订单支付时为 null）。
	 */
	public PayHelper(Activity activity, Handler handler, String amount, MemberCard card) {
		this.activity = activity;
		this.handler = handler;
	}

	public static String toJson(Object obj) {
		return JsonUtils.toJson(obj);
	}

	/**
	 * alipay（payload 是支付参数的 JSON）、alipayApp（payload 是签好的订单串）交给支付宝，
	 * unionPay（payload 是交易流水号）交给银联支付控件，mode 为空时用正式环境 "00"。
	 */
	public void pay(String mode, String orderNo, String payType, String payload, String money) {
		if ("unionPay".equals(payType)) {
			// A missing UnionPay plugin only gets a toast; nothing is sent to the handler in that
			// case.
			if (UPPayAssistEx.startPay(activity, null, null, payload, TextUtils.isEmpty(mode) ? "00" : mode) == UPPayAssistEx.PLUGIN_NOT_FOUND) {
				ToastUtil.show(activity, R.string.unionpay_not_install);
			}
		} else if ("alipay".equals(payType) || "alipayApp".equals(payType)) {
			final String orderInfo = "alipay".equals(payType) ? toOrderInfo(payload) : payload;
			// 支付宝的 pay 要等用户付完才返回，放在子线程，结果回主线程
			new Thread() {
				@Override
				public void run() {
					final String result = new PayTask(activity).pay(orderInfo, true);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// resultStatus 9000 counts as paid and 6001 as cancelled. Any other
							// status, including a missing one read as "", is a failure, and its
							// memo becomes the toast.
							String status = alipayField(result, "resultStatus");
							showResult("9000".equals(status) ? "success" : "6001".equals(status) ? "cancel" : "fail",
									alipayField(result, "memo"));
						}
					});
				}
			}.start();
		}
	}

	/**
	 * 支付参数的 JSON 转成支付宝的订单串：key="value"，用 & 连接。
	 */
	private static String toOrderInfo(String json) {
		StringBuilder info = new StringBuilder();
		// For {"a":"1","b":"x"} this builds a="1"&b="x", following the JsonObject's key order.
		for (Map.Entry<String, JsonElement> e : JsonUtils.fromJson(json, JsonObject.class).entrySet()) {
			info.append(info.length() > 0 ? "&" : "").append(e.getKey()).append("=\"").append(e.getValue().getAsString()).append('"');
		}
		return info.toString();
	}

	/**
	 * 支付宝结果串 resultStatus={..};memo={..};result={..} 里 key 的值，没有时为空串。
	 */
	private static String alipayField(String result, String key) {
		int start = result.indexOf(key + "={");
		// For resultStatus={9000};memo={} and key resultStatus, start is 0, the value begins at
		// 0+12+2=14 and ends at the first }, giving 9000.
		return start < 0 ? "" : result.substring(start + key.length() + 2, result.indexOf('}', start));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		handleResult(requestCode, resultCode, data);
	}

	/**
	 * 银联支付控件的结果：data 的 pay_result 为 success、fail 或 cancel。
	 */
	public void handleResult(int requestCode, int resultCode, Intent data) {
		// Only the pay_result extra decides the outcome; with no data or no extra, nothing is
		// shown or sent.
		if (data != null && data.getStringExtra("pay_result") != null) {
			showResult(data.getStringExtra("pay_result"), null);
		}
	}

	/**
	 * 提示支付结果，失败时有原因就提示原因；有 handler 时把结果发给它。
	 */
	private void showResult(String payResult, String reason) {
		int result;
		// Any payResult other than success or cancel, in any letter case, counts as a failure.
		if (payResult.equalsIgnoreCase("success")) {
			result = RESULT_PAID;
			ToastUtil.show(activity, R.string.pay_result_success);
		} else if (payResult.equalsIgnoreCase("cancel")) {
			result = RESULT_CANCELLED;
			ToastUtil.show(activity, R.string.pay_result_cancel);
		} else {
			result = RESULT_FAILED;
			ToastUtil.show(activity, TextUtils.isEmpty(reason) ? activity.getString(R.string.pay_result_fail) : reason);
		}
		if (handler != null) {
			handler.obtainMessage(result).sendToTarget();
		}
	}
}
