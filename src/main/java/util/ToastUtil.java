/*
 * Ends every variant in Toast.makeText with a short duration, except showLong. The overloads
 * without a Context take the context from AppContext.getInstance(), and the showToast and showText
 * names only forward to show or showRes.
 */
package util;

import android.content.Context;
import android.widget.Toast;

import com.jalladex.custom.application.AppContext;

/**
 * Toast 提示。不带 Context 的方法使用应用的 Context。
 */
public class ToastUtil {

	/**
	 * Toast.makeText needs a thread with a Looper, such as the main thread.
	 */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showText(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void show(String text) {
		show(AppContext.getInstance().getContext(), text);
	}

	public static void showRes(int resId) {
		show(AppContext.getInstance().getContext(), resId);
	}

	public static void showToast(String text) {
		show(text);
	}

	public static void showToast(int resId) {
		showRes(resId);
	}
}
