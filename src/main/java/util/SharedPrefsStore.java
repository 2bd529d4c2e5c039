/*
 * Stores single strings in the preferences file named at construction. A list goes into its own
 * file named by the key, with each value as an entry key and its position as an int, and getMap
 * reads that file back whole. Every write uses commit, so it is stored before the call returns.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * SharedPreferences 上的字符串存储。字符串列表单独存在以 key 命名的文件中，
 * 每项为 列表值 => 下标，getMap 按同一个 key 读回。
 */
public class SharedPrefsStore {

	private final Context context;
	private final SharedPreferences prefs;

	public SharedPrefsStore(Context context, String name) {
		// Keeps the application context when there is one, so the store does not hold on to an
		// activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * 没有存过时返回 null。
	 */
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public String getStringOrDefault(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}

	public void putStringList(String key, ArrayList<String> list) {
		SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
		// Clearing first drops the items of an older, longer list. A null list leaves the file
		// empty, and duplicate values keep only their last position.
		editor.clear();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				editor.putInt(list.get(i), i);
			}
		}
		editor.commit();
	}

	public Map<String, ?> getMap(String key) {
		return context.getSharedPreferences(key, Context.MODE_PRIVATE).getAll();
	}
}
