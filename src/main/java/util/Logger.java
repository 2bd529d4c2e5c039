/*
 * Checks LogConfig.enabled on every call, then writes to android.util.Log at one level. debug and
 * error go through d and e, so they share the same check.
 */
package util;

import android.util.Log;

/**
 * 日志工具：所有方法都是 (tag, msg)，LogConfig.enabled 关闭时不输出。
 */
public class Logger {

	public static void d(String tag, String msg) {
		if (LogConfig.enabled) {
			// String.valueOf turns a null message into the text "null" instead of passing null on.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (LogConfig.enabled) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (LogConfig.enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void log(String tag, String msg) {
		if (LogConfig.enabled) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		if (LogConfig.enabled) {
			Log.w(tag, String.valueOf(msg));
		}
	}
}
