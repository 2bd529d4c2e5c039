/*
 * Handles the password change result and hides loading in either case. On success it reads
 * session_id from the response, stores it as the current session, shows a toast and closes the
 * screen. Failures go to the activity's error display.
 */
package com.jalladex.custom.ui.activity.logon;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;

import util.ToastUtil;

class ResetPasswordResponseHandler implements ApiRequest.ResponseCallback {

	final ResetPasswordActivity activity;

	ResetPasswordResponseHandler(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		activity.hideLoading();

		if (result.isSuccess()) {
			if (url.equals("http://api.example/user/change-pd")) {
				// 设置成功
				String session_id = JsonUtils.getField(result.data, "session_id");
				AppContext.getInstance().session.setSessionId(session_id);
				ToastUtil.show(activity, R.string.update_success);
				activity.finish();
			}
		} else {
			activity.showError(1, url, result);
		}
	}
}
