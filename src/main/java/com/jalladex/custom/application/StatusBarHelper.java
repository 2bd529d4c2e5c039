/*
 * Adds one view, as tall as the system status bar, to the top of the activity's decor view;
 * callers toggle its visibility and set its color and alpha. The view starts hidden, so nothing
 * shows until tint is enabled.
 */
package com.jalladex.custom.application;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下的状态栏着色：在窗口顶部放一块状态栏高度的 View。
 */
public class StatusBarHelper {

	private final View tintView;

	public StatusBarHelper(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		tintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
		// FrameLayout params with top gravity pin the view to the top edge of the decor view.
		params.gravity = Gravity.TOP;
		tintView.setLayoutParams(params);
		tintView.setVisibility(View.GONE);
		decorView.addView(tintView);
	}

	public void setTintEnabled(boolean enabled) {
		tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		setTintEnabled(enabled);
	}

	public void setTintColor(int color) {
		tintView.setBackgroundColor(color);
	}

	public void setTintAlpha(float alpha) {
		tintView.setAlpha(alpha);
	}

	private static int getStatusBarHeight(Resources res) {
		// Reads the platform dimension by name; if it is not found the height is 0 and the view
		// takes no space.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
