/*
 * Handles the goods list response. On success it clears the error page over the content view,
 * parses the goods_data field and hands the list to the goods adapter. On failure it shows the
 * error with flag 2.
 */
package com.jalladex.custom.ui.activity;

import java.util.List;

import com.jalladex.custom.net.entity.Goods;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;

class GoodsResultHandler implements ApiRequest.ResponseCallback
{
	final GoodsActivity activity;
	
	GoodsResultHandler(GoodsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result)
	{
		activity.hideLoading();
		if (result.isSuccess())
		{
			activity.hideErrorPage(activity.contentView);

			String json = JsonUtils.extractField(result.data, "goods_data");
			List<Goods> data = JsonUtils.fromJson(json, new GoodsListTypeToken(this).getType());
			activity.goodsAdapter.setGoods(data);
			activity.goodsAdapter.notifyDataSetChanged();
		}
		else
		{
			activity.showError(2, url, result);
		}
	}
}
