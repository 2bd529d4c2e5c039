package app.common;

/**
 * 支付参数转 JSON 文本。
 */
public class GsonUtils {

	public static String toJson(Object obj) {
		return JsonUtils.toJson(obj);
	}
}
