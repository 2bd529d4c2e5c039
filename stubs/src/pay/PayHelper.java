package pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.jalladex.custom.net.entity.MemberCard;

/**
 * Stand-in for the pay helper that hands an order to the Alipay SDK (app "alipayApp" or web
 * "alipay") or to the UnionPay plug-in ("unionPay"). No payment client is installed here: pay()
 * says so and the order stays unpaid. A payment's outcome comes back through handleResult, called
 * from the activity's onActivityResult with the plug-in's "pay_result" extra (success, fail or
 * cancel); only a test's own call to it can report a payment paid. The outcome is shown as a toast
 * and, when a handler was given, sent to it (what: 1 paid, 2 failed, 3 cancelled).
 */
public class PayHelper {

	public static final int RESULT_PAID = 1;
	public static final int RESULT_FAILED = 2;
	public static final int RESULT_CANCELLED = 3;

	/** The pay type and order number last passed to pay(), null before any. */
	public static volatile String lastPayType, lastOrderNo;

	private final Activity activity;
	private final Handler handler;

	public PayHelper(Activity activity, Handler handler, String amount, MemberCard card) {
		this.activity = activity;
		this.handler = handler;
	}

	public void pay(String mode, String orderNo, String payType, String payload, String money) {
		lastPayType = payType;
		lastOrderNo = orderNo;
		String client = payType != null && payType.startsWith("alipay") ? "支付宝" : "银联支付控件";
		Toast.makeText(activity, "未安装" + client + "，无法支付", Toast.LENGTH_SHORT).show();
	}

	public void handleResult(int requestCode, int resultCode, Intent data) {
		if (data == null || data.getStringExtra("pay_result") == null) {
			return;
		}
		String payResult = data.getStringExtra("pay_result");
		int result;
		String text;
		if (payResult.equalsIgnoreCase("success")) {
			result = RESULT_PAID;
			text = "支付成功";
		} else if (payResult.equalsIgnoreCase("cancel")) {
			result = RESULT_CANCELLED;
			text = "支付已取消";
		} else {
			result = RESULT_FAILED;
			text = "支付失败";
		}
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		if (handler != null) {
			handler.obtainMessage(result).sendToTarget();
		}
	}
}
