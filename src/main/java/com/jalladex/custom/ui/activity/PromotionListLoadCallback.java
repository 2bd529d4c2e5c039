/*
 * Handles the promotion-list response. On success it parses "promotion_data" into a list of
 * PromotionData and uses an empty list when that yields null. It then either shows the empty hint
 * with its image or feeds the list to the adapter, and in both cases starts the activity's
 * LoadTask. On failure it shows the same empty hint without touching the list or adapter.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.jalladex.custom.R;

import java.util.ArrayList;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.Logger;

class PromotionListLoadCallback implements ApiRequest.ResponseCallback {
    final PromotionListActivity activity;

    PromotionListLoadCallback(PromotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, HttpResult result) {
        this.activity.hideLoading();
        if (result.isSuccess()) {
            String promotionData = JsonUtils.getString(result.data, "promotion_data");
            Logger.e("==============================", "" + result.data);
            this.activity.hideErrorPage(this.activity.listView);
            // PromotionListTypeToken supplies the generic List<PromotionData> type that the parser
            // needs to build typed elements.
            this.activity.promotions = JsonUtils.parseWithType(promotionData, new PromotionListTypeToken(this).getType());
            if (this.activity.promotions == null) {
                // From here on the list is never null, so the size check below and the adapter
                // always get a list.
                this.activity.promotions = new ArrayList();
            }
            if (this.activity.promotions == null || this.activity.promotions.size() <= 0) {
                // The hint overwrites result.message, and messageText displays that value.
                result.message = this.activity.getString(R.string.promotion_list_empty_hint);
                // Move the empty hint down when a banner is shown above it
                if (!(this.activity.advertLoader == null || this.activity.advertLoader.getBanner() == null)) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.activity.errorImage.getLayoutParams();
                    // Example: on a screen 1920 pixels high, the hint image is pushed 384 pixels
                    // down.
                    lp.topMargin = this.activity.screenHeight / 5;
                    this.activity.errorImage.setLayoutParams(lp);
                }
                this.activity.errorImage.setVisibility(View.VISIBLE);
                this.activity.messageText.setVisibility(View.VISIBLE);
                this.activity.messageText.setText(result.message);
            } else {
                this.activity.adapter.setData(this.activity.promotions);
                this.activity.adapter.notifyDataSetChanged();
            }
            // Started whether or not the list was empty.
            this.activity.new LoadTask().execute(new Void[0]);
            return;
        }
        this.activity.errorImage.setVisibility(View.VISIBLE);
        this.activity.messageText.setVisibility(View.VISIBLE);
        this.activity.messageText.setText(this.activity.getString(R.string.promotion_list_empty_hint));
    }
}
