/*
 * Receives the startup version-check response, stores its fields in AppContext and AppCache,
 * starts loading the popup image and then announces that startup is done.
 */
package com.jalladex.custom.application;

import android.graphics.Bitmap;
import android.view.View;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.common.CommonUtils;
import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;

/**
 * 启动时的版本检查：记下版本信息、客服电话（service_phone）和返回里的支付方式列表（pay_type），然后发 INIT_FINISHED。
 * 返回里的首页弹框图片（pop_img_url）和链接（pop_wap_url）也记下，图片下载完发 POP_IMAGE_DOWNLOAD_FINISH。
 */
class UpdateInfoCallback implements ApiRequest.ResponseCallback {

	final AppContext appContext;

	UpdateInfoCallback(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		// On failure nothing is stored, but INIT_FINISHED below is still posted, so listeners are
		// not left waiting on a failed check.
		if (result.isSuccess()) {
			appContext.updateInfo = JsonUtils.fromJson(result.data, ClientUpdateInfo.class);
			appContext.preferences.setServicePhone(JsonUtils.getString(result.data, "service_phone"));
			String payType = JsonUtils.getString(result.data, "pay_type");
			// pay_type replaces the stored value only when it is not empty, while service_phone
			// and the popup fields are written whatever the response holds.
			if (CommonUtils.isNotEmpty(payType)) {
				appContext.preferences.setPayType(payType);
			}
			appContext.preferences.setPopImage(JsonUtils.getString(result.data, "pop_img_url"));
			appContext.preferences.setPopWapUrl(JsonUtils.getString(result.data, "pop_wap_url"));
			// The image URI is read back from AppCache, so it is the value just saved, and the
			// finish broadcast goes out only when loading completes.
			ImageLoader.getInstance().loadImage(appContext.preferences.getPopImage(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					appContext.getEventBus().post("POP_IMAGE_DOWNLOAD_FINISH", 0, null);
				}
			});
		}
		appContext.getEventBus().post("INIT_FINISHED", 0, null);
	}
}
