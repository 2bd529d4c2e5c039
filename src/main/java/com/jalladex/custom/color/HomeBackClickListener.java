/*
 * Sends the title bar's back button through the activity's onBackPressed, so both ways out run the
 * same code.
 */
package com.jalladex.custom.color;

import android.view.View;

/**
 * 标题栏的返回：同返回键，保存编辑过的颜色后离开。
 */
class HomeBackClickListener implements View.OnClickListener {

	final SettingColorActivity activity;

	HomeBackClickListener(SettingColorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
