/*
 * Wraps one shared Gson instance for turning objects into JSON text and back. The many
 * fromJson-style and getString-style methods are aliases that delegate to the same two methods, so
 * a change to fromJson or getString changes every alias.
 */
package app.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson 封装。字段名即服务器 JSON 的键名。json 为 null 时解析结果为 null，格式错误时抛出 JsonSyntaxException。
 */
public class JsonUtils {

	/**
	 * Gson instances are thread-safe, so this one static instance serves every caller.
	 */
	private static final Gson gson = new Gson();

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static <T> T parseObject(String json, Class<T> clazz) {
		return fromJson(json, clazz);
	}

	public static <T> T fromJsonType(String json, Type type) {
		return fromJson(json, type);
	}

	public static <T> T fromJsonByType(String json, Type type) {
		return fromJson(json, type);
	}

	public static <T> T parseWithType(String json, Type type) {
		return fromJson(json, type);
	}

	public static <T> T parse(String json, Type type) {
		return fromJson(json, type);
	}

	/**
	 * 读取 JSON 对象中 key 的值：对象和数组返回其 JSON 文本，其它返回值本身的文本；
	 * 没有该 key、值为 null 或 JSON 无法解析时返回 null。
	 */
	public static String getString(String json, String key) {
		if (json == null || key == null) {
			return null;
		}
		try {
			JsonElement root = new JsonParser().parse(json);
			// A root that is an array or a primitive has no keys, so it gives null instead of an
			// error.
			if (!root.isJsonObject()) {
				return null;
			}
			JsonObject object = root.getAsJsonObject();
			JsonElement value = object.get(key);
			if (value == null || value.isJsonNull()) {
				return null;
			}
			// For {"a":1,"b":{"c":2}}, key a returns 1 as text and key b returns {"c":2}.
			if (value.isJsonPrimitive()) {
				return value.getAsString();
			}
			return value.toString();
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getField(String json, String key) {
		return getString(json, key);
	}

	public static String extractField(String json, String key) {
		return getString(json, key);
	}

	public static String getJsonField(String json, String key) {
		return getString(json, key);
	}
}
