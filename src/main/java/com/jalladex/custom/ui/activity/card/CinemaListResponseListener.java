/*
 * Parses cinema_data from the city's cinema list, replaces mCinemaData with the entry whose id
 * matches it, and then calls checkMobileVerify; loading is hidden on both paths.
 */
package com.jalladex.custom.ui.activity.card;

import com.jalladex.custom.net.entity.CinemaData;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;

import java.util.List;

/**
 * 城市影院列表返回：用列表里同一影院的数据更新所选影院，再按它是否要求手机验证显示验证码一行。
 */
class CinemaListResponseListener implements ApiRequest.ResponseCallback {
	final BindMemberCardActivity activity;

	CinemaListResponseListener(BindMemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		activity.hideLoading();
		if (result.isSuccess()) {
			// Parsed with BindCardCinemaListTypeToken's list type.
			List<CinemaData> cinemas = JsonUtils.fromJson(JsonUtils.getString(result.data, "cinema_data"),
					new BindCardCinemaListTypeToken(this).getType());
			for (CinemaData cinema : cinemas) {
				// No match leaves mCinemaData and the verify row as they were; a repeated id runs
				// checkMobileVerify again.
				if (cinema.id.equals(activity.mCinemaData.id)) {
					activity.mCinemaData = cinema;
					activity.checkMobileVerify();
				}
			}
		} else {
			activity.showError(1, url, result);
		}
	}
}
