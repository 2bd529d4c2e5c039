/*
 * Loads goods pages for MoreActivity and copies each successful page into the shared static
 * goodsList, then refreshes the adapter. If more pages remain it advances the activity's page
 * counter and starts a new LoadTask, so loads keep chaining until total_page_num is reached. On
 * failure the server message is shown as a toast.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.entity.MaipinInfos;
import com.jalladex.custom.entity.maipinInfo;

import java.util.List;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.ToastUtil;

class MoreGoodsCallback implements ApiRequest.ResponseCallback {
    final MoreActivity moreActivity;

    MoreGoodsCallback(MoreActivity activity) {
        this.moreActivity = activity;
    }

    @Override
    public void onResult(String url, HttpResult httpResult) {
        if (httpResult.isSuccess()) {
            MaipinInfos info = JsonUtils.parseObject(httpResult.data, MaipinInfos.class);
            List<maipinInfo> mMaipin = info.goods_data;
            for (int i = 0; i < mMaipin.size(); i++) {
                // Each item is rebuilt field by field with its selected count (setMaipinShu) reset
                // to 0, instead of adding the parsed object itself.
                maipinInfo goods = new maipinInfo();
                goods.setMaipinId(mMaipin.get(i).getMaipinId());
                goods.setMaipinNameStr(mMaipin.get(i).getMaipinNameStr());
                goods.setMaipinTypeStr(mMaipin.get(i).getMaipinTypeStr());
                goods.setMaipinPriceStr(mMaipin.get(i).getMaipinPriceStr());
                goods.setMaipinYuanJiaStr(mMaipin.get(i).getMaipinYuanJiaStr());
                goods.setPicUrl(mMaipin.get(i).getPicUrl());
                goods.setGoods_inventory(mMaipin.get(i).getGoods_inventory());
                goods.setMaipinShu(0);
                MoreActivity.goodsList.add(goods);
            }
            this.moreActivity.adapter.notifyDataSetChanged();
            // total_page_num arrives as a string. Example: page 1 of "3" moves to page 2 and
            // starts another load; at page 3 the chain stops.
            if (this.moreActivity.page < Integer.parseInt(info.total_page_num)) {
                this.moreActivity.page = this.moreActivity.page + 1;
                this.moreActivity.new LoadTask().execute(new Void[0]);
            }
            return;
        }
        ToastUtil.showShort(this.moreActivity.getApplicationContext(), httpResult.message);
    }
}
