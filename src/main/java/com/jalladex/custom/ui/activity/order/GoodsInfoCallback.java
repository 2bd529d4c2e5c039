/*
 * Handles the goods-info response for OrderConfirmActivity. On success it parses MaipinInfos,
 * shows the cinema goods name, and then either binds the goods list or hides the goods section. On
 * failure it shows the server message as a toast.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.entity.MaipinInfos;

import app.common.JsonUtils;

import app.network.ApiRequest;
import app.network.HttpResult;

import util.Logger;
import util.ToastUtil;

class GoodsInfoCallback implements ApiRequest.ResponseCallback {
	final OrderConfirmActivity activity;

	GoodsInfoCallback(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrl, HttpResult result) {
		activity.hideLoading();
		if (result.isSuccess()) {
			Logger.e("result", result.data);
			activity.maipinInfos = JsonUtils.fromJson(result.data, MaipinInfos.class);
			activity.cinemaGoodsNameText.setText(activity.maipinInfos.cinema_goods_name);
			// A null or "0" total_page_num means there are no goods, so the whole goods layout is
			// hidden instead of binding an empty list.
			if (activity.maipinInfos.total_page_num != null && !activity.maipinInfos.total_page_num.equals("0")) {
				OrderConfirmActivity.goodsData = activity.maipinInfos.goods_data;
				// With exactly one goods entry the section title is hidden and only the item is
				// shown.
				if (OrderConfirmActivity.goodsData.size() == 1) {
					activity.setViewVisible(false, activity.goodsTitleView);
				}
				activity.bindGoods(OrderConfirmActivity.goodsData);
				activity.goodsAdapter.notifyDataSetChanged();
			} else {
				activity.setViewVisible(false, activity.goodsLayout);
			}
		} else {
			ToastUtil.show(activity.getApplicationContext(), result.message);
		}
	}
}
