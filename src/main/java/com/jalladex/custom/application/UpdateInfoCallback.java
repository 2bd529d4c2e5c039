package com.jalladex.custom.application;

import com.jalladex.custom.net.entity.ClientUpdateInfo;

import app.common.CommonUtils;
import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;

/**
 * 启动时的版本检查：记下版本信息、客服电话（service_phone）和返回里的支付方式列表（pay_type），然后发 INIT_FINISHED。
 */
class UpdateInfoCallback implements ApiRequest.ResponseCallback {

	final AppContext appContext;

	UpdateInfoCallback(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		if (result.isSuccess()) {
			appContext.updateInfo = JsonUtils.fromJson(result.data, ClientUpdateInfo.class);
			appContext.preferences.setServicePhone(JsonUtils.getString(result.data, "service_phone"));
			String payType = JsonUtils.getString(result.data, "pay_type");
			if (CommonUtils.isNotEmpty(payType)) {
				appContext.preferences.setPayType(payType);
			}
		}
		appContext.getEventBus().post("INIT_FINISHED", 0, null);
	}
}
