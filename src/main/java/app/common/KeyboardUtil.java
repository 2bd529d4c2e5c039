/*
 * Hides the soft keyboard for the window that holds a given view; hideKeyboard is an alias of
 * hide.
 */
package app.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 收起软键盘。
 */
public class KeyboardUtil {

	public static void hide(View view) {
		// getCurrentFocus() 没有焦点时为 null
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The view's window token picks the window whose keyboard is dismissed.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideKeyboard(View view) {
		hide(view);
	}
}
