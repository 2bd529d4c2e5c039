/*
 * Handles the member card list screen's server replies. Every reply first hides the loading
 * indicator, and a failure goes to showError. The card list reply is parsed from its card_data
 * field into MemberCard objects and shown. Any other successful reply reloads the list through
 * loadData.
 */
package com.jalladex.custom.ui.activity.card;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import com.google.gson.reflect.TypeToken;
import util.ToastUtil;

import java.util.List;

/**
 * 会员卡列表的返回显示出来；设默认卡、解绑成功后提示并重新加载列表。
 */
class MyCardListResponseListener implements ApiRequest.ResponseCallback {
	final MyCardListActivity activity;

	MyCardListResponseListener(MyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		activity.hideLoading();
		if (!result.isSuccess()) {
			activity.showError(1, url, result);
		} else if (url.equals("http://api.example/card/get-user-cinema-card")) {
			List<MemberCard> list = JsonUtils.fromJson(JsonUtils.getString(result.data, "card_data"),
					new TypeToken<List<MemberCard>>() {
					}.getType());
			activity.showCards(list);
		} else {
			if (url.equals("http://api.example/user/set-default-card")) {
				ToastUtil.show(activity, R.string.card_default_set);
				activity.sendLocalBroadcast("MEMBER_CARD_DEFAULT", 0, null);
			}
			// Every successful reply other than the list reply lands here, not only set-default,
			// so each one reloads the list.
			activity.loadData();
		}
	}
}
