/*
 * Handles the rename reply. On success it stores the new nickname in the session and preferences,
 * broadcasts USER_DATA_CHANGE and closes the screen. On failure it shows the error and the screen
 * stays open.
 */
package com.jalladex.custom.ui.activity.account;

import app.network.ApiRequest;
import app.network.HttpResult;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.UserData;

import util.ToastUtil;

class UpdateNameListener implements ApiRequest.ResponseCallback {
	final UpdateNameActivity activity;

	UpdateNameListener(final UpdateNameActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onResult(String url, HttpResult result) {
    	activity.hideLoading();
        if (result.isSuccess()) {
            ToastUtil.show(activity, R.string.update_success);
            // Edits the shared session object in place before persisting it, so later reads of
            // session.userData see the new name.
            UserData userData = AppContext.getInstance().session.userData;
            userData.nickname = activity.name;
            AppContext.getInstance().preferences.setUserData(userData);
            // 通知个人账号页面更新昵称
            activity.sendLocalBroadcast("USER_DATA_CHANGE", 0, null);
            activity.finish();
        } else {
            activity.showError(1, url, result);
        }
    }
}
