/*
 * Handles the bind-card reply: hides loading on both paths, then on success toasts, broadcasts
 * MEMBER_CARD_DEFAULT and finishes; on failure passes the url and result to showError.
 */
package com.jalladex.custom.ui.activity.card;

import com.jalladex.custom.R;

import app.network.ApiRequest;
import app.network.HttpResult;
import util.ToastUtil;

/**
 * 绑卡结果：成功时提示，发 MEMBER_CARD_DEFAULT（支付页转到会员卡支付）并关闭本页；失败时提示服务器的原因。
 */
class BindCardResultListener implements ApiRequest.ResponseCallback {
	final BindMemberCardActivity activity;

	BindCardResultListener(BindMemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		// CinemaDataListener leaves loading on when it sends the bind request, so this is where it
		// ends.
		activity.hideLoading();
		if (result.isSuccess()) {
			ToastUtil.show(activity, R.string.bind_card_success);
			activity.sendLocalBroadcast("MEMBER_CARD_DEFAULT", 0, null);
			activity.finish();
		} else {
			activity.showError(1, url, result);
		}
	}
}
