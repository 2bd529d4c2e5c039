/*
 * Wraps CommonUtils for order screens. Apart from the range check in getStatusType, each method
 * passes its argument straight through, and hasValue and isNotEmpty run the same test.
 */
package util;

import app.common.CommonUtils;

/**
 * 订单金额和状态。
 */
public class OrderStatusUtil {

	/**
	 * order_status "1" 成功，"2" 失败（带 warning 提示），"3" 处理中，"4" 失败；其它值为 0。
	 */
	public static int getStatusType(String status) {
		int type = CommonUtils.toInt(status);
		if (type >= 1 && type <= 4) {
			return type;
		}
		return 0;
	}

	/**
	 * "35.00" => "35"，"35.50" => "35.5"
	 */
	public static String formatPrice(String price) {
		// The text is read as a float and then formatted exactly as formatAmount formats a number.
		return CommonUtils.formatNumber(CommonUtils.toFloat(price));
	}

	public static String formatAmount(float amount) {
		return CommonUtils.formatNumber(amount);
	}

	public static boolean isEmpty(String str) {
		return CommonUtils.isEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return CommonUtils.isNotEmpty(str);
	}

	public static boolean hasValue(String str) {
		return CommonUtils.isNotEmpty(str);
	}

	public static int toInt(String str) {
		return CommonUtils.toInt(str);
	}

	public static float toFloat(String str) {
		return CommonUtils.toFloat(str);
	}
}
