/*
 * Listener for the optional update dialog. The positive button opens the update URL with an
 * ACTION_VIEW intent, so the system picks an app to handle it. The negative and neutral buttons do
 * nothing.
 */
package com.jalladex.custom.ui.activity.movies;

import android.content.Intent;
import android.net.Uri;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

class AppUpdateDialogListener implements DialogUtil.DialogListener {

	final MoviesListActivity activity;
	final ClientUpdateInfo updateInfo;

	AppUpdateDialogListener(MoviesListActivity activity, ClientUpdateInfo updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onPositive(int requestCode) {
		Uri uri = Uri.parse(updateInfo.url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	@Override
	public void onNegative(int requestCode) {
	}

	@Override
	public void onNeutral(int requestCode) {
	}
}
