/*
 * On success, disables the code button, sets the count to 60 and calls runnableSMS directly so the
 * first number shows at once. On failure it calls showError.
 */
package com.jalladex.custom.ui.activity.card;

import com.jalladex.custom.R;

import app.network.ApiRequest;
import app.network.HttpResult;
import util.ToastUtil;

/**
 * 绑卡验证码已发到卡的手机：提示，并开始 60 秒倒计时，期间不能再次获取。
 */
class VerifyCodeListener implements ApiRequest.ResponseCallback {
	final BindMemberCardActivity activity;

	VerifyCodeListener(BindMemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		activity.hideLoading();
		if (result.isSuccess()) {
			ToastUtil.show(activity, R.string.code_send);
			activity.tvGetCode.setEnabled(false);
			// Set before run(), which reads it; the button stays disabled until the count reaches
			// 0.
			activity.mPendingCount = 60;
			activity.runnableSMS.run();
		} else {
			activity.showError(1, url, result);
		}
	}
}
