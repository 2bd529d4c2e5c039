package app.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's reply: {"code": 0, "message": "...", "data": {...}, "captcha_url": "..."}. Code 0 is
 * success; 205 login expired, 206 show the message (with a captcha), 700 price or pay warning.
 * RequestErrorListener sets the local codes 2 timeout, 3 server error, 4 network, 5 parse error.
 */
public class HttpResult {
	public int code;
	public String message;
	/** The data value as JSON text. */
	public String data;
	public String captchaUrl;

	/** A local error result, never a success. */
	public HttpResult() {
		code = -1;
	}

	public HttpResult(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		code = object.getInt("code");
		message = object.isNull("message") ? null : object.getString("message");
		data = object.isNull("data") ? null : object.get("data").toString();
		captchaUrl = object.isNull("captcha_url") ? null : object.getString("captcha_url");
	}

	public boolean isSuccess() {
		return code == 0;
	}
}
