/*
 * Handles both server replies of the bind-new-mobile screen, told apart by URL. A successful
 * set-phone saves the new number and closes the screen. A successful send-message starts the
 * resend countdown. Any failure goes to showError.
 */
package com.jalladex.custom.ui.activity.account;

import app.network.AccountApi;
import app.network.ApiRequest;
import app.network.HttpResult;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.UserData;

import util.ToastUtil;

class BindNewMobileResponseListener implements ApiRequest.ResponseCallback {
	final BindNewMobileActivity activity;

	BindNewMobileResponseListener(final BindNewMobileActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onResult(String url, HttpResult result) {
    	// Runs for every reply, so the loading view closes even when the URL matches neither
    	// branch.
    	activity.hideLoading();
        if (result.isSuccess()) {
            if (url.equals("http://api.example/user/set-phone")) {
                ToastUtil.show(activity, R.string.bind_new_mobile_toast);
                UserData userData = AppContext.getInstance().session.userData;
                // Writes the number into the shared session object, then persists it both in the
                // user data and in the separate mobile preference.
                userData.mobile = activity.mobile;
                AppContext.getInstance().preferences.setUserData(userData);
                AppContext.getInstance().preferences.setMobile(activity.mobile);
                // 通知个人账号页面更新手机号
                activity.sendLocalBroadcast("BIND_NEW_MOBILE", 0, null);
                activity.finish();
             // 获取短信
            } else if(url.equals("http://api.example/user/send-message")){
        		// BindNewMobileCountdown reads this value and keeps the button disabled until it
        		// reaches zero.
        		activity.countdown = 60;
        		activity.getCodeButton.setEnabled(false);
        		activity.handler.post(activity.countdownTask);
                ToastUtil.show(activity.getBaseContext(), R.string.code_send);
            }
        } else {
            activity.showError(1, url, result);
        }
    }
}
