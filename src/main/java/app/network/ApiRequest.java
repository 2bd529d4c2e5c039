/*
 * Builds a Volley request for the app's API. The constructor turns the caller's sorted parameters
 * plus session fields into a query string, signs it when asked, and sends it as GET or POST with
 * high priority and gzip accepted. Responses are gunzipped when the server says so, decoded with
 * the header charset, wrapped in an HttpResult and handed to the ResponseCallback together with
 * the base URL. Failures, including parse errors raised here, go through RequestErrorListener,
 * which reports them to the same callback as a coded HttpResult. A positive per-URL cache lifetime
 * replaces Volley's header-derived expiry.
 */
package app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.CacheData;
import com.android.volley.CacheUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.SessionInfo;
import com.jalladex.custom.utils.debug.activity.DebugMessageLog;

import util.HashUtils;
import util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

public class ApiRequest extends Request<HttpResult> {
	/**
	 * Form fields for the request body; null unless setHeadImg was called, and getParams returns
	 * them as is.
	 */
	private Map<String, String> params;
	String baseUrl;
	/**
	 * Receives both parsed results and coded errors; it has package access so RequestErrorListener
	 * can reach it.
	 */
	ResponseCallback listener;

	public static final String VERSION_1 = "1.0";
	public static final String VERSION_2 = "2.0";
	private CacheData cacheData;
	/**
	 * Cache lifetime in milliseconds; it stays 0 unless a cache entry with a numeric
	 * cache_valid_time is found, and only a positive value turns on Volley caching and the ttl
	 * override in parseNetworkResponse.
	 */
	private int cacheTtl;
	private Response.ErrorListener errorListener;
	public ApiRequest(boolean post, String baseUrl, boolean sign, SortedMap<String, String> params, ResponseCallback listener) {
		// The URL is built before the try below, so failures in buildUrl or the session lookup
		// reach the caller, and the caller's params map is changed in place. Volley gets no error
		// listener here because deliverError is overridden.
		super(post ? Method.POST : Method.GET, buildUrl(baseUrl, sign, params), null);

		try {
			this.listener = listener;
			Logger.error("LYRequest", " url = " + baseUrl);

			this.baseUrl = baseUrl;
			Logger.error("LYRequest", " mBaseUrl = " + baseUrl);

			errorListener = new RequestErrorListener(this);
			cacheData = AppContext.getInstance().cacheManager.getCache(baseUrl);
			// Cache lookup is disabled: the fetched entry is discarded
			cacheData = null;

			if (cacheData != null) {
				try {
					// cache_valid_time is in seconds, so "30" gives 30000 ms; a non-numeric value
					// leaves caching off.
					cacheTtl = Integer.valueOf(cacheData.cache_valid_time) * 1000;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					cacheTtl = 0;
				}
			}

			if (cacheTtl > 0) {
				setShouldCache(true);
				Logger.error("LYRequest", " 缓存 = mBaseUrl = " + baseUrl);

				// refreshMap keeps one entry per base URL, stamped with the time it was first
				// added, so later requests for the same URL leave it unchanged.
				if (CacheUtils.refreshMap.containsKey(baseUrl) == false) {
					Logger.error("LYRequest", " =====不包含该url 添加到内存= " + baseUrl);
					CacheData cached = AppContext.getInstance().cacheManager.getCache(baseUrl);
					Logger.error("LYRequest", " =====不包含该url 添加到内存= " + cached);
					if (cached != null) {
						cached.createTime = System.currentTimeMillis();
						CacheUtils.refreshMap.put(baseUrl, cached);
					} else {
						Logger.error("LYRequest", " init 接口还没有返回 ");
					}
				} else {
					CacheData cached = AppContext.getInstance().cacheManager.getCache(baseUrl);
					Logger.error("LYRequest", " ---------包含该url = " + baseUrl + " cacheData = " + cached);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHeadImg(String url) {
		params = new HashMap<String, String>();
		params.put("head_img", url);
	}

	/**
	 * Joins the params as key=value pairs in sorted key order, with values appended as given. For
	 * example, base "u" with only {a=1} plus the common fields gives "u?a=1&city_id=...", with
	 * ".sig" placed first when signing.
	 */
	private static String buildUrl(String baseUrl, boolean sign, SortedMap<String, String> params) {
		if (params == null) {
			params = new TreeMap<String, String>();
		}
		addCommonParams(sign, params);

		StringBuilder url = new StringBuilder();
		if (params != null && !params.isEmpty()) {
			Iterator<Entry<String, String>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				try {
					url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
				} catch (Exception e) {

				}
			}
		}
		// Drops the trailing '&'. addCommonParams always adds fields, so the builder is never
		// empty at this point.
		url.delete(url.length() - 1, url.length());
		return new StringBuilder().append(baseUrl).append("?").append(url.toString()).toString();
	}

	public void setListener(ResponseCallback listener) {
		this.listener = listener;
	}

	@Override
	protected Response<HttpResult> parseNetworkResponse(NetworkResponse response) {
		Response<HttpResult> result;

		try {
			byte[] data;
			if (isGzipResponse(response)) {
				data = unGzip(response.data);
				Logger.error("LYRequest", " isGzipResponse = true");
			} else {
				data = response.data;
				Logger.error("LYRequest", " isGzipResponse = false");
			}

			// Any exception in this block becomes a ParseError, which RequestErrorListener reports
			// as code 5. This includes the NullPointerException raised when unGzip returns null.
			String json = new String(data, HttpHeaderParser.parseCharset(response.headers));
			DebugMessageLog.log(getUrl(), json);
			HttpResult httpResult = new HttpResult(json);

			Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);

			Logger.error("LYRequest", " entry = " + entry);

			// With a per-URL lifetime, expiry is set to now plus cacheTtl and softTtl is set to
			// the same instant, so Volley treats the entry as fresh until then with no
			// stale-but-usable window.
			if (cacheTtl > 0 && entry != null) {
				entry.ttl = System.currentTimeMillis() + cacheTtl;
				entry.softTtl = entry.ttl;
			}

			result = Response.success(httpResult, entry);

		} catch (Exception e) {
			result = Response.error(new ParseError(e));
		}

		return result;
	}

	/**
	 * The header is looked up by the exact key "Content-Encoding" and its value is compared
	 * case-insensitively. A null headers map or a null value ends in the catch and yields false.
	 */
	public static boolean isGzipResponse(NetworkResponse response) {
		Map<String, String> headers = response.headers;
		try {
			return headers.containsKey("Content-Encoding") &&
					headers.get("Content-Encoding").toLowerCase().contains("gzip");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 解压缩
	 *
	 * @param data
	 *            待解压数据
	 * @return byte[] 解压缩后的数据
	 */
	public static byte[] unGzip(byte[] data) {
		// Inflates in 1024-byte chunks until read reports no more data; returns null if the input
		// is not valid gzip or any read fails.
		byte[] b = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			GZIPInputStream gis = new GZIPInputStream(bis);
			byte[] buffer = new byte[1024];
			int len = 0;
			int count = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = gis.read(buffer, 0, buffer.length)) > 0) {
				bos.write(buffer, 0, len);
				count += len;
				Logger.error("LYRequest", "unGzip len = " + len + " count = " + count);
			}
			gis.close();
			bis.close();
			bos.close();
			b = bos.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError error) {
		DebugMessageLog.log(getUrl(), error.toString());
		return error;
	}

	@Override
	protected void deliverResponse(HttpResult response) {
		deliverResult(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		errorListener.onErrorResponse(error);
	}

	protected void deliverResult(HttpResult response) {
		// Unlike the error path, this has no null check, so a listener must be set before a
		// successful response is delivered.
		listener.onResult(baseUrl, response);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley encodes these as the POST form body; null means no body.
		return params;
	}

	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

	/**
	 * Adds session fields to the caller's map, replacing source, group, ver, session_id and
	 * client_id but keeping a caller's city_id. Nulls become empty strings so neither the URL nor
	 * the signature contains "null". Signing comes last so it covers every field.
	 */
	private static void addCommonParams(boolean sign, SortedMap<String, String> map) {
		SessionInfo sessionInfo = AppContext.getInstance().session;
		String source = sessionInfo.source;
		String group = sessionInfo.group;
		String ver = sessionInfo.version;
		String sessionID = sessionInfo.getSessionId();
		String cityID = sessionInfo.getCityId();
		map.put("source", source);
		map.put("group", group);
		if (!map.containsKey("pver")) {
			map.put("pver", VERSION_1);
		}

		// This overrides whatever pver the lines above left, so every request carries pver 4.0.
		map.put("pver", "4.0");
		map.put("ver", ver);
		map.put("session_id", sessionID);
		map.put("client_id", sessionInfo.getClientId());
		if (!map.containsKey("city_id")) {
			map.put("city_id", cityID);
		}

		for (Entry<String, String> entry : map.entrySet()) {
			if (entry.getValue() == null) {
				entry.setValue("");
			}
		}

		// .sig is added after signing, so it is not part of its own input; because '.' sorts
		// before letters, it ends up first in the query string.
		if (sign !=  false) {
			String code = sign(map);
			map.put(".sig", code);
		}
	}

	/**
	 * Hashes the URL-decoded key=value&... string of the sorted map, then hashes that digest with
	 * a fixed suffix appended. The SortedMap fixes the key order, so the same params always give
	 * the same input.
	 */
	private static String sign(SortedMap<String, String> map) {
		StringBuilder builder = new StringBuilder();
		Iterator<Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			builder.append(entry.getKey());
			builder.append("=");
			builder.append(entry.getValue());
			builder.append("&");
		}

		builder.delete(builder.length() - 1, builder.length());

		String sig = HashUtils.hash(URLDecoder.decode(builder.toString()));
		sig = HashUtils.hash(sig + "YOUR_SIGN_SECRET");
		return sig;
	}

	@Override
	public String getCacheKey() {
		return super.getCacheKey();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Builds a fresh map on each call; sending Accept-Encoding gzip is why isGzipResponse and
		// unGzip are needed.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Charset", "UTF-8");

		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("Connection", "Keep-Alive");
		headers.put("Accept-Encoding", "gzip");
		return headers;
	}

	/**
	 * Receives the base URL without its query, together with either the parsed result or a coded
	 * error result.
	 */
	public interface ResponseCallback {
		void onResult(String baseUrl, HttpResult result);
	}

}
