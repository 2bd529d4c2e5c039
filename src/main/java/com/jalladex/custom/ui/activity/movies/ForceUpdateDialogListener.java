/*
 * Handles MoviesListActivity's update dialog. Positive opens updateInfo.url in a viewing app and
 * then exits, negative exits at once, and neutral does nothing.
 */
package com.jalladex.custom.ui.activity.movies;

import android.content.Intent;
import android.net.Uri;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

import app.common.AppExit;

/**
 * 必须更新：点更新用浏览器下载新版本，点退出退出应用；两种都不能再用当前版本。
 */
class ForceUpdateDialogListener implements DialogUtil.DialogListener {

	final MoviesListActivity activity;
	final ClientUpdateInfo updateInfo;

	ForceUpdateDialogListener(MoviesListActivity activity, ClientUpdateInfo updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onPositive(int requestCode) {
		// The view intent is requested before AppExit.exit, so the download is handed off before
		// the app closes.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.url)));
		AppExit.exit();
	}

	@Override
	public void onNegative(int requestCode) {
		AppExit.exit();
	}

	@Override
	public void onNeutral(int requestCode) {
	}
}
