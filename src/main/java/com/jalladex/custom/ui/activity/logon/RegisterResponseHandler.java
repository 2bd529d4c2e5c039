/*
 * Handles results on the registration screen, and hides loading first in every case. A successful
 * registration broadcasts REGISTER_FINISHED with the parsed session id and the mobile, then closes
 * the screen. A successful SMS send starts a 60-second countdown on the code button. Any failure
 * is shown through the activity.
 */
package com.jalladex.custom.ui.activity.logon;

import android.os.Bundle;

import com.jalladex.custom.R;

import app.network.ApiRequest;
import app.network.HttpResult;
import app.network.SessionParser;

import util.ToastUtil;

class RegisterResponseHandler implements ApiRequest.ResponseCallback {

	final RegisterActivity activity;

	RegisterResponseHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		activity.hideLoading();

		if (result.isSuccess()) {
			if (url.equals("http://api.example/user/reg")) {
				// 用户注册结果返回
				String session_id = SessionParser.parseSessionId(result.data);
				Bundle bundle = new Bundle();
				bundle.putString("SESSION_ID", session_id);
				bundle.putString("MOBILE", activity.mobile);
				activity.sendLocalBroadcast("REGISTER_FINISHED", 0, bundle);
				activity.finish();
			} else if (url.equals("http://api.example/user/send-message")) {
				// countdown must be set before the task is posted, because SmsCountdownTask reads
				// it on its first run to choose the button label.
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
