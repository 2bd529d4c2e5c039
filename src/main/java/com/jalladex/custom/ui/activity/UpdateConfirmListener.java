/*
 * Dialog listener for an optional update: the positive button opens info.url through an
 * ACTION_VIEW intent, and the other two buttons do nothing, so the app keeps running.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

/**
 * 可选更新：点更新用浏览器下载新版本。
 */
class UpdateConfirmListener implements DialogUtil.DialogListener {

	final MainActivity activity;
	final ClientUpdateInfo info;

	UpdateConfirmListener(MainActivity activity, ClientUpdateInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onPositive(int id) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
	}

	@Override
	public void onNegative(int id) {
	}

	@Override
	public void onNeutral(int id) {
	}
}
