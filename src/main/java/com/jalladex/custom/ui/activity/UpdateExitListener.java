/*
 * Dialog listener for a required update: the positive button opens info.url with ACTION_VIEW and
 * then calls AppExit.exit, the negative one only exits, and the neutral one does nothing.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

import app.common.AppExit;

/**
 * 必须更新：点更新用浏览器下载新版本，点退出退出应用；两种都不能再用当前版本。
 */
class UpdateExitListener implements DialogUtil.DialogListener {

	final MainActivity activity;
	final ClientUpdateInfo info;

	UpdateExitListener(MainActivity activity, ClientUpdateInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onPositive(int id) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
		// Exit comes after the intent, so the viewer is launched before the app quits.
		AppExit.exit();
	}

	@Override
	public void onNegative(int id) {
		AppExit.exit();
	}

	@Override
	public void onNeutral(int id) {
	}
}
