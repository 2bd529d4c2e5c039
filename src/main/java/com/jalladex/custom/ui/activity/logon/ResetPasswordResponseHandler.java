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
	public void onResponse(String url, HttpResult result) {
		activity.dismissLoading();

		if (result.isSuccess()) {
			if (url.equals("http://api.example/user/change-pd")) {
				// 设置成功
				String session_id = JsonUtils.getField(result.body, "session_id");
				AppContext.getInstance().sessionStore.setSessionId(session_id);
				ToastUtil.show(activity, R.string.update_success);
				activity.finish();
			}
		} else {
			activity.handleRequestError(1, url, result);
		}
	}
}
