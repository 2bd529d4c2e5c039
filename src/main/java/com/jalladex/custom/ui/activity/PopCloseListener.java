/*
 * Click handler that hides the main activity's full-screen popup layout.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;

/**
 * 首页弹出广告的关闭按钮。
 */
class PopCloseListener implements View.OnClickListener {

	final MainActivity activity;

	PopCloseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// GONE, unlike INVISIBLE, also frees the popup's space in the parent layout.
		activity.popFullScreenLayout.setVisibility(View.GONE);
	}
}
