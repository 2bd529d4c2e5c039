/*
 * On a successful cinema-list reply, sends the bind request with the selected cinema id, card
 * number, password and trimmed verify code; on failure hides loading and shows the error.
 */
package com.jalladex.custom.ui.activity.card;

import app.network.AccountApi;
import app.network.ApiRequest;
import app.network.HttpResult;

/**
 * 点绑定后的影院列表返回：发出绑卡请求（影院、卡号、密码和验证码），结果交给 bindResultCallback。
 */
class CinemaDataListener implements ApiRequest.ResponseCallback {
	final BindMemberCardActivity activity;

	CinemaDataListener(BindMemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		if (result.isSuccess()) {
			// Loading is not hidden on success, since the bind request is still running.
			AccountApi.bindCard(activity.mCinemaData.id, activity.cardNum, activity.cardPwd,
					activity.etMobileVertifyCode.getText().toString().trim(), activity.bindResultCallback);
		} else {
			activity.hideLoading();
			activity.showError(1, url, result);
		}
	}
}
